/*
 * A settings form for bikenvnsannpc4 with a numeric delay field and two choices, Ultron and Loky.
 * perform copies bikenvnsannpc4's static values into the form and shows it. On save, commandAction
 * validates the input, writes it to bikenvnsannpc4 and to a record store, returns to GameCanvas
 * and starts a new bikenvnsannpc4(true). Any other command simply returns to the canvas.
 */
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

public final class bikenvnseting implements Action, CommandListener {
   private final Form settingsForm = new Form("Auto Săn NPC Event");
   /**
    * NUMERIC and limited to five characters, so Integer.parseInt below sees at most five
    * characters.
    */
   private final TextField transferTimeField = new TextField("Thời gian chuyển map:", null, 5, TextField.NUMERIC);
   private final ChoiceGroup searchModeGroup = new ChoiceGroup("Tùy chọn tìm kiếm:", ChoiceGroup.MULTIPLE);
   private final Command saveCommand = new Command("Lưu", Command.OK, 1);
   private final Command backCommand = new Command("Quay lại", Command.BACK, 2);
   /**
    * Resolved once from GameMidlet.instance, so that instance must exist before this object is
    * built.
    */
   private Display display = Display.getDisplay(GameMidlet.instance);

   public bikenvnseting() {
      this.searchModeGroup.append("Tìm NPC Ultron", null);
      this.searchModeGroup.append("Tìm NPC Loky", null);
      this.settingsForm.append(this.transferTimeField);
      this.settingsForm.append(this.searchModeGroup);
      this.settingsForm.addCommand(this.saveCommand);
      this.settingsForm.addCommand(this.backCommand);
      this.settingsForm.setCommandListener(this);
   }

   /**
    * The form is refreshed from the statics on every open, so edits discarded with Back do not
    * reappear.
    */
   public final void perform() {
      this.searchModeGroup.setSelectedIndex(0, bikenvnsannpc4.useUltron);
      this.searchModeGroup.setSelectedIndex(1, bikenvnsannpc4.useLoky);
      this.transferTimeField.setString(Integer.toString(bikenvnsannpc4.delay));
      this.display.setCurrent(this.settingsForm);
   }

   public final void commandAction(Command command, Displayable displayable) {
      if(displayable == this.settingsForm && command == this.saveCommand) {
         String input;
         // The checks stop at the first failure and leave the statics unchanged. An Alert shown
         // this way returns to the form when dismissed, as MIDP does for setCurrent(Alert).
         if((input = this.transferTimeField.getString().trim()).equals("")) {
            this.display.setCurrent(new Alert("Lỗi!", "Bạn chưa nhập thời gian chuyển map!", null, AlertType.ERROR));
            return;
         }

         boolean ultronSelected = this.searchModeGroup.isSelected(0);
         boolean lokySelected = this.searchModeGroup.isSelected(1);
         if(!ultronSelected && !lokySelected) {
            this.display.setCurrent(new Alert("Lỗi!", "Vui lòng chọn chế độ tìm kiếm!", null, AlertType.ERROR));
            return;
         }

         try {
            bikenvnsannpc4.delay = Integer.parseInt(input);
         } catch (NumberFormatException e) {
            this.display.setCurrent(new Alert("Lỗi!", "Thời gian chuyển map không hợp lệ!", null, AlertType.ERROR));
            return;
         }

         bikenvnsannpc4.useUltron = ultronSelected;
         bikenvnsannpc4.useLoky = lokySelected;

         try {
            RecordStore store;
            // records 1 to 3 hold the delay, the Ultron flag and the Loky flag
            if((store = RecordStore.openRecordStore("2.5.0event", true)).getNumRecords() <= 0) {
               for(int i = 0; i < 3; ++i) {
                  store.addRecord(new byte[1], 0, 1);
               }
            }

            byte[] delayBytes = String.valueOf(bikenvnsannpc4.delay).getBytes();
            input = String.valueOf(ultronSelected?1:0);
            byte[] ultronBytes = input.getBytes();
            input = String.valueOf(lokySelected?1:0);
            byte[] lokyBytes = input.getBytes();
            store.setRecord(1, delayBytes, 0, delayBytes.length);
            store.setRecord(2, ultronBytes, 0, ultronBytes.length);
            store.setRecord(3, lokyBytes, 0, lokyBytes.length);
            store.closeRecordStore();
         } catch (RecordStoreException e) {
            this.display.setCurrent(GameCanvas.instance);
            GameCanvas.showMessage("Có lỗi xảy ra!\nKhông thể lưu dữ liệu cài đặt!");
            return;
         }

         // The hunt starts only after a successful save.
         this.display.setCurrent(GameCanvas.instance);
         GameCanvas.showMessage("Lưu cài đặt thành công");
         (new bikenvnsannpc4(true)).perform();
      } else {
         this.display.setCurrent(GameCanvas.instance);
      }
   }
}
