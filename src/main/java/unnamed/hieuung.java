package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The helper's screen effects, each on or off, and its cosmetic pet (0 for none, 1..7 for the pets
 * of sukien.petMenu), kept in the "hieuung" record store.
 */
public final class hieuung {
    private static hieuung instance;
    public boolean fallingLeaves;
    public boolean snow;
    public boolean flowers;
    public boolean meteors;
    public boolean rain;
    public boolean fireworks;
    public boolean electricAura;
    public boolean energyRegen;
    public boolean thunder;
    public int pet;

    public static hieuung getInstance() {
        if (instance == null) {
            instance = new hieuung();
        }
        return instance;
    }

    /**
     * Reloads the settings from the record store; with no record they stay as they are.
     */
    public final void up() {
        try {
            RecordStore rms = RecordStore.openRecordStore("hieuung", true);
            if (rms.getNumRecords() != 0) {
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(rms.getRecord(1)));
                fallingLeaves = dis.readBoolean();
                snow = dis.readBoolean();
                flowers = dis.readBoolean();
                meteors = dis.readBoolean();
                rain = dis.readBoolean();
                fireworks = dis.readBoolean();
                electricAura = dis.readBoolean();
                energyRegen = dis.readBoolean();
                thunder = dis.readBoolean();
                pet = dis.readByte();
                dis.close();
            }
            rms.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public final void save() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeBoolean(fallingLeaves);
            dos.writeBoolean(snow);
            dos.writeBoolean(flowers);
            dos.writeBoolean(meteors);
            dos.writeBoolean(rain);
            dos.writeBoolean(fireworks);
            dos.writeBoolean(electricAura);
            dos.writeBoolean(energyRegen);
            dos.writeBoolean(thunder);
            dos.writeByte(pet);
            dos.close();
            byte[] bs = bos.toByteArray();
            RecordStore rms = RecordStore.openRecordStore("hieuung", true);
            if (rms.getNumRecords() == 0) {
                rms.addRecord(bs, 0, bs.length);
            } else {
                rms.setRecord(1, bs, 0, bs.length);
            }
            rms.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
