package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

import main.GameMidlet;

/**
 * The saved state of the program: whether it has run before and the checksum of the menu items.
 * Kept in the record store "2.5.0save" through GameUtils (bytes XORed with 0xFF).
 */
public final class SaveData {
    private static final String KEY = "save";
    private static SaveData instance;
    /** False until the first run has been completed and saved. */
    public static boolean firstRun;
    public static int checksum;

    public static SaveData getInstance() {
        if (instance == null) {
            instance = new SaveData();
        }
        return instance;
    }

    /** Reads the record; a missing or short record keeps the defaults. */
    public final void load() {
        byte[] data = GameUtils.loadRecord(KEY);
        if (data == null) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            firstRun = in.readBoolean();
            checksum = in.readInt();
        } catch (IOException e) {
        }
    }

    public final void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBoolean(firstRun);
            out.writeInt(checksum);
            GameUtils.saveRecord(KEY, bytes.toByteArray());
        } catch (IOException e) {
        } catch (RecordStoreException e) {
        }
    }

    /** Starts the level menu from its first entry. */
    public final void reset() {
        LevelMenu.getInstance().selectedItem = 0;
    }

    /** Saves the state and enters the level menu, loading its list when the slot has none yet. */
    public final void apply() {
        save();
        LevelMenu.getInstance().onShow();
        if (GameMidlet.entries[AvatarEditor.getInstance().slotValues[4]].length == 0) {
            LevelMenu.getInstance().onCommand(1, 0);
        }
    }
}
