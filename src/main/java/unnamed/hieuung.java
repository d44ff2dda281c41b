package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The helper's screen effects and cosmetic pet, kept in the "hieuung" record store: b1 falling
 * leaves, b2 snow, b3 flowers, b4 meteors, b5 rain, b6 fireworks, bl1 thunder, b7 electric aura,
 * b8 energy regen; pet 0 for none, 1..7 for the pets of sukien.petMenu.
 */
public final class hieuung {
    private static hieuung instance;
    public boolean b1;
    public boolean b2;
    public boolean b3;
    public boolean b4;
    public boolean b5;
    public boolean b6;
    public boolean b7;
    public boolean b8;
    public boolean bl1;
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
                b1 = dis.readBoolean();
                b2 = dis.readBoolean();
                b3 = dis.readBoolean();
                b4 = dis.readBoolean();
                b5 = dis.readBoolean();
                b6 = dis.readBoolean();
                b7 = dis.readBoolean();
                b8 = dis.readBoolean();
                bl1 = dis.readBoolean();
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
            dos.writeBoolean(b1);
            dos.writeBoolean(b2);
            dos.writeBoolean(b3);
            dos.writeBoolean(b4);
            dos.writeBoolean(b5);
            dos.writeBoolean(b6);
            dos.writeBoolean(b7);
            dos.writeBoolean(b8);
            dos.writeBoolean(bl1);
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
