package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Edits ModeAction.moveDelay, ModeAction.readyDelay, a quit timer and two auto-drop flags. Only count
 * and delay are written to the store; the timer and flags live in memory.
 */
public final class AutoDiamondScreen implements Action, CommandListener {
    private final Form autoDiamondForm;
    private final TextField countField;
    private final TextField delayField;
    private final TextField autoQuitField;
    private final ChoiceGroup autoOptions;
    private final Command saveCommand;
    private final Command backCommand;
    private Display display;

    /**
     * Static, so the value outlives the screen object, but it is never saved.
     */
    private static int quitMinutes = 0;

    public AutoDiamondScreen() {
        this.autoDiamondForm = new Form("Auto Diamond");
        this.countField = new TextField(Labels.texts[7], null, 5, TextField.NUMERIC);
        this.delayField = new TextField(Labels.texts[11], null, 5, TextField.NUMERIC);
        this.autoQuitField = new TextField("Tự thoát game (phút):", null, 3, TextField.NUMERIC);
        this.autoOptions = new ChoiceGroup("Tùy chọn:", ChoiceGroup.MULTIPLE);
        this.saveCommand = new Command("Lưu", Command.OK, 1);
        this.backCommand = new Command("Quay lại", Command.BACK, 2);
        this.display = Display.getDisplay(GameMidlet.instance);

        // Auto-drop checkboxes
        autoOptions.append("Tự bỏ NHB", null);
        autoOptions.append("Tự bỏ KCX", null);

        // Add items to form
        autoDiamondForm.append(countField);
        autoDiamondForm.append(delayField);
        autoDiamondForm.append(autoQuitField);
        autoDiamondForm.append(autoOptions);
        autoDiamondForm.addCommand(saveCommand);
        autoDiamondForm.addCommand(backCommand);
        autoDiamondForm.setCommandListener(this);
    }

    public final void perform() {
        countField.setString(Integer.toString(ModeAction.moveDelay));
        delayField.setString(Integer.toString(ModeAction.readyDelay));
        autoQuitField.setString(Integer.toString(quitMinutes));

        autoOptions.setSelectedIndex(0, MessageCounter.autoFlags[0]);
        autoOptions.setSelectedIndex(1, MessageCounter.autoFlags[1]);

        display.setCurrent(autoDiamondForm);
    }

    private void showAlert(String title, String message, AlertType type) {
        Alert alert = new Alert(title, message, null, type);
        alert.setTimeout(Alert.FOREVER);
        display.setCurrent(alert);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (displayable == autoDiamondForm && command == saveCommand) {
            String countStr = countField.getString().trim();
            String delayStr = delayField.getString().trim();
            String quitStr = autoQuitField.getString().trim();

            // The quit field may be left empty here, but parsing it then throws and the save stops
            // with the number alert.
            if (countStr.length() == 0 || delayStr.length() == 0) {
                showAlert("Lỗi!", "Không được để trống!", AlertType.ERROR);
                return;
            }

            try {
                int count = Integer.parseInt(countStr);
                int delay = Integer.parseInt(delayStr);
                // This is assigned before the range checks, so a rejected count or delay still
                // changes the stored minutes.
                quitMinutes = Integer.parseInt(quitStr);

                // Count must be within 0 to 20000 and delay within 0 to 30000.
                if (count < 0 || count > 20000) {
                    showAlert("Lỗi!", Labels.texts[10], AlertType.ERROR);
                    return;
                }
                if (delay < 0 || delay > 30000) {
                    showAlert("Lỗi!", Labels.texts[12], AlertType.ERROR);
                    return;
                }

                ModeAction.moveDelay = count;
                ModeAction.readyDelay = delay;
                if (quitMinutes > 0) {
                    // With a three-digit field the largest value, 999, gives 59,940,000 ms, which
                    // still fits in an int. For 5 minutes the deadline is 300,000 ms from now.
                    PieceMatchFinder.expiryTime = System.currentTimeMillis() + quitMinutes * 60 * 1000;
                } else {
                    // A NUMERIC field accepts a minus sign, so negative input is reset to 0 and
                    // the timer is turned off.
                    quitMinutes = 0;
                    PieceMatchFinder.expiryTime = 0;
                }

                // Settings and flags are applied before the store write and stay applied if that
                // write fails.
                MessageCounter.autoFlags[0] = autoOptions.isSelected(0);
                MessageCounter.autoFlags[1] = autoOptions.isSelected(1);

                RecordStore rs = RecordStore.openRecordStore(Labels.recordNames[13], true);
                // Two placeholders let setRecord replace ids 1 and 2 in a new store.
                if (rs.getNumRecords() <= 0) {
                    rs.addRecord(new byte[1], 0, 1);
                    rs.addRecord(new byte[1], 0, 1);
                }

                byte[] countData = String.valueOf(count).getBytes();
                byte[] delayData = String.valueOf(delay).getBytes();

                rs.setRecord(1, countData, 0, countData.length);
                rs.setRecord(2, delayData, 0, delayData.length);
                rs.closeRecordStore();

            } catch (NumberFormatException e) {
                showAlert("Lỗi!", "Thời gian phải là một số nguyên!", AlertType.ERROR);
                return;
            } catch (RecordStoreException e) {
                showAlert("Lỗi!", "Không thể lưu dữ liệu cài đặt!", AlertType.ERROR);
                return;
            }

            display.setCurrent(GameCanvas.instance);
            return;
        }

        // default: back to game screen
        display.setCurrent(GameCanvas.instance);
    }
}
