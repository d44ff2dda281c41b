package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Form for a list, a count and a key, saved as three records in that order; a second form builds
 * "key:value" entries that are added to the list.
 */
public final class KeyMacroForm
implements Action, CommandListener, ItemCommandListener {
    public Display display = Display.getDisplay(GameMidlet.instance);
    private Displayable previousScreen;
    private Form mainForm = new Form(Labels.labels[0]);
    public Form entryForm = new Form(Labels.labels[1]);
    private TextField listField = new TextField(Labels.labels[2], "", 10000, 0);
    private TextField countField = new TextField(Labels.labels[3], "100", 10, TextField.NUMERIC);
    /**
     * At most three digits, default "35"; on OK it is parsed into GameCanvas.pauseKey.
     */
    private TextField keyField = new TextField(Labels.labels[4], "35", 3, TextField.NUMERIC);
    public TextField entryKeyField = new TextField(Labels.labels[5], "", 3, TextField.NUMERIC);
    public TextField entryValueField = new TextField(Labels.labels[6], "0", 100, TextField.NUMERIC);
    private Command okCommand = new Command(Labels.labels[7], Command.OK, 0);
    private Command cancelCommand = new Command(Labels.labels[8], Command.CANCEL, 1);
    private Command editCommand = new Command(Labels.labels[9], Command.ITEM, 2);

    public KeyMacroForm() {
        Ticker ticker = new Ticker("DemoPortal.example");
        this.mainForm.setTicker(ticker);
        this.mainForm.append(this.listField);
        this.mainForm.append(this.countField);
        this.mainForm.append(this.keyField);
        this.mainForm.append(Labels.labels[10]);
        this.mainForm.append(Labels.labels[11]);
        this.mainForm.append(Labels.labels[12]);
        this.mainForm.addCommand(this.okCommand);
        this.mainForm.addCommand(this.cancelCommand);
        // The emulator offers a form's own commands only, not those of its focused item.
        this.mainForm.addCommand(this.editCommand);
        this.mainForm.setCommandListener(this);
        this.listField.addCommand(this.editCommand);
        this.listField.setItemCommandListener(this);
        this.entryForm.append(this.entryKeyField);
        this.entryForm.append(this.entryValueField);
        this.entryForm.append(Labels.labels[13]);
        this.entryForm.addCommand(this.okCommand);
        this.entryForm.addCommand(this.cancelCommand);
        this.entryForm.setCommandListener(this);
        // Restore the saved fields; an incomplete store is discarded
        try {
            RecordStore store;
            // Opening with false throws a RecordStoreException when the store is missing, and the
            // catch below keeps the defaults. A store with fewer than three records is deleted, so
            // the next save recreates all three.
            if ((store = RecordStore.openRecordStore(Labels.labels[16], false)) == null || store.getNumRecords() < 3) {
                if (store != null) {
                    store.closeRecordStore();
                    RecordStore.deleteRecordStore(Labels.labels[16]);
                }
                return;
            }
            // Record ids 1, 2 and 3 hold list, count and key; this order must match the writes in
            // commandAction.
            final byte[] record = store.getRecord(1);
            final byte[] record2 = store.getRecord(2);
            final byte[] record3 = store.getRecord(3);
            this.listField.setString(new String(record));
            this.countField.setString(new String(record2));
            this.keyField.setString(new String(record3));
            store.closeRecordStore();
            return;
        } catch (NumberFormatException ex) {
            return;
        } catch (RecordStoreException ex2) {
            return;
        }
    }

    public final void perform() {
        if (KeyMacro.running) {
            GameCanvas.paused = false;
            new KeyMacro(false).perform();
        }
        // OK and Cancel always return to the game canvas, whatever screen was current before.
        this.previousScreen = GameCanvas.instance;
        this.display.setCurrent(this.mainForm);
    }

    public final void commandAction(final Command command, final Displayable displayable) {
        if (displayable == this.mainForm) {
            if (command == this.okCommand) {
                final String text = this.listField.getString().trim();
                final String string = this.countField.getString().trim();
                final String string2 = this.keyField.getString().trim();
                // All three fields are required, but only the key is parsed here; the count is
                // stored as text.
                if (text.equals("") || string.equals("") || string2.equals("")) {
                    this.display.setCurrent(new Alert(Labels.labels[14], Labels.labels[15], null, AlertType.ERROR));
                    return;
                }
                try {
                    // The key takes effect before the store is written, so it stays in use for the
                    // session even if saving fails, since that failure is swallowed.
                    GameCanvas.pauseKey = Integer.parseInt(string2);
                } catch (NumberFormatException ex) {
                    this.display.setCurrent(new Alert(Labels.labels[14], Labels.labels[15], null, AlertType.ERROR));
                    return;
                }
                try {
                    RecordStore open;
                    // A new store gets three one-byte placeholders so that setRecord on ids 1 to 3
                    // has records to replace.
                    if ((open = RecordStore.openRecordStore(Labels.labels[16], true)).getNumRecords() <= 0) {
                        for (int i = 0; i < 3; ++i) {
                            open.addRecord(new byte[1], 0, 1);
                        }
                    }
                    final byte[] bytes = text.getBytes();
                    final byte[] bytes2 = string.getBytes();
                    final byte[] bytes3 = string2.getBytes();
                    open.setRecord(1, bytes, 0, bytes.length);
                    open.setRecord(2, bytes2, 0, bytes2.length);
                    open.setRecord(3, bytes3, 0, bytes3.length);
                    open.closeRecordStore();
                } catch (RecordStoreException ex2) {
                }
                this.display.setCurrent(this.previousScreen);
                GameCanvas.showMessage(Labels.labels[17]);
            }
            if (command == this.cancelCommand) {
                this.display.setCurrent(this.previousScreen);
            }
            if (command == this.editCommand) {
                this.commandAction(command, this.listField);
            }
        }
        if (displayable == this.entryForm) {
            if (command == this.okCommand) {
                // For key 12 and value 500 this gives "12:500"; a second entry of 7 and 30 makes
                // the list "12:500,7:30".
                final String string3 = this.entryKeyField.getString().trim() + ":" + this.entryValueField.getString().trim();
                if (this.listField.getString().trim().equals("")) {
                    this.listField.setString(string3);
                } else {
                    this.listField.setString(this.listField.getString() + "," + string3);
                }
                this.display.setCurrent(this.mainForm);
            }
            if (command == this.cancelCommand) {
                this.display.setCurrent(this.mainForm);
            }
        }
    }

    public final void commandAction(final Command command, final Item item) {
        // The edit command on the list field opens a full-screen canvas; the key pressed there
        // opens the entry form with its code.
        if (command == this.editCommand) {
            this.display.setCurrent(new KeyFinderCanvas(this));
        }
    }
}
