package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import main.GameMidlet;

final class ModeAction implements Action {
    private final int mode;
    public static boolean unlocked = false;
    public static int moveDelay = 500;
    public static int readyDelay = 1000;

    public ModeAction(int mode) {
        this.mode = mode;
    }

    /**
     * Modes 1 and 2 set or clear unlocked, 3 zeroes both counters, and 4 sends the player id and
     * enters the world. Any other mode shows the choice menu.
     */
    @Override
    public final void perform() {
        switch (this.mode) {
            case 1:
                unlocked = true;
                break;
            case 2:
                unlocked = false;
                MessageCounter.hackDetected = false;
                break;
            case 3:
                MessageCounter.firstCount = 0;
                MessageCounter.secondCount = 0;
                MessageCounter.hackDetected = false;
                break;
            case 4:
                ActionSender.getInstance().sendValue(GameMidlet.player.id);
                WorldManager.getInstance().enterWorld();
                break;
            default:
                Vector items = new Vector();
                items.addElement(new MenuItem("NPC Lái Buôn", new SpeedSettings(2)));
                items.addElement(new MenuItem("NPC Thần Tài", new SpeedSettings(3)));
                items.addElement(new MenuItem(Strings.confirm, new ModeAction(4)));
                ScrollPicker.getInstance().showList(items, 2);
                break;
        }
    }

    static {
        // Loads moveDelay and readyDelay from records 1 and 2. A missing store or bad number keeps
        // the defaults 500 and 1000. If only the second record fails to parse, the first value is
        // kept.
        try {
            RecordStore store = RecordStore.openRecordStore(Labels.recordNames[13], false);
            if (store != null) {
                byte[] data1 = store.getRecord(1);
                byte[] data2 = store.getRecord(2);
                moveDelay = Integer.parseInt(new String(data1));
                readyDelay = Integer.parseInt(new String(data2));
                store.closeRecordStore();
            }
        } catch (NumberFormatException nfe) {
        } catch (RecordStoreException rse) {
        }
    }
}
