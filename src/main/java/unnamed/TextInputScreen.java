/*
 * A lazily created singleton screen that holds one InputField near the bottom of the display and
 * passes its text to a Screen callback. openInput sets the field's mode and, only when the field
 * already holds text, stores the callback and sets the static inputActive flag. Command 1 submits
 * the text to that callback and clears the field, and command 0 clears it without submitting.
 * While LevelSelectScreen.visible is set, painting uses that screen's frame instead of the
 * inherited one.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class TextInputScreen extends BaseScreen2 {
   public InputField textInput;
   private long lastSubmitTime;
   public Screen inputCallback;
   public static boolean inputActive = false;
   public static TextInputScreen instance;

   public final void onKeyPressed(int key) {
      // Keys change the field's mode only while inputActive is set.
      if(inputActive) {
         this.textInput.setMode(key);
      }

   }

   public final void reset() {
      this.textInput.setText("");
      inputActive = false;
      this.textInput.setActive(true);
      // Besides clearing the field, a reset while the level-select view is shown clears
      // AvatarEditor's dirty flag, zeroes its slot 4 and refreshes the canvas.
      if(LevelSelectScreen.visible && AvatarEditor.dirty) {
         AvatarEditor.dirty = false;
         (AvatarEditor.getInstance()).slotValues[4] = 0;
         GameCanvas.refresh();
      }

   }

   protected TextInputScreen() {
      super.firstButton = new MenuItem(Strings.backLabel, 0);
      super.secondButton = new MenuItem(Strings.okText, 1);
      this.textInput = new InputField();
      this.textInput.active = false;
      this.textInput.setActive(true);
      // updateLayout must run before centring, because it sets the width. A screenWidth of 240
      // gives a width of 230 and an x of 5.
      this.updateLayout();
      this.textInput.x = (GameCanvas.screenWidth - this.textInput.width) / 2;
      this.textInput.layout();
      super.thirdButton = this.textInput.getInitialText();
   }

   public final void updateLayout() {
      // With a height of 320, a bottom bar of 20 and a field height of 25, y is 270. It is raised
      // by a further 2 × uiScale while the level-select view is shown.
      this.textInput.y = GameCanvas.height - GameCanvas.bottomBarHeight - this.textInput.height - 5;
      if(LevelSelectScreen.visible) {
         this.textInput.y -= 2 * BaseScreen2.uiScale;
      }

      this.textInput.width = GameCanvas.screenWidth - 10;
   }

   public static TextInputScreen getInstance() {
      if(instance == null) {
         return instance = new TextInputScreen();
      } else {
         return instance;
      }
   }

   public final void openInput(int mode, Screen callback) {
      // Requests are ignored while a dialog is open, so the mode and layout stay as they were.
      if(GameCanvas.dialog == null) {
         this.textInput.setMode(mode);
         if(!this.textInput.getText().equals("")) {
            this.inputCallback = callback;
            inputActive = true;
         }

         this.updateLayout();
      }
   }

   public final void handleInput() {
      this.textInput.update();
      // While TextCodec reports pending work, the field text is replaced by its decoded form on
      // every call.
      if(TextCodec.pending > 0) {
         this.textInput.setText(TextCodec.decode(this.textInput.getText()));
      }

      // In the level-select view with a nonzero layoutMode, the soft keys go straight to the HUD
      // and the inherited input handling is skipped.
      if(LevelSelectScreen.visible && GameCanvas.layoutMode != 0) {
         GameCanvas.hud.setSoftKeys(super.firstButton, super.secondButton, super.thirdButton);
      } else {
         super.handleInput();
      }

   }

   public final void onCommand(int command, int arg) {
      switch(command) {
      case 0:
         this.textInput.setText("");
         inputActive = false;
         this.textInput.setActive(true);
         break;
      case 1:
         long now;
         // ignore repeated submits within two seconds
         if((now = System.currentTimeMillis()) - this.lastSubmitTime >= 2000L) {
            // Without a callback nothing is cleared and lastSubmitTime is not updated, so the
            // two-second window does not start.
            if(this.inputCallback != null) {
               this.inputCallback.submit(this.textInput.getText());
               this.textInput.setText("");
               inputActive = false;
               this.textInput.setActive(true);
               this.lastSubmitTime = now;
            }
         }
      }

   }

   public final void paint(Graphics g) {
      if(LevelSelectScreen.visible) {
         LevelSelectScreen.paintFrame(g, super.firstButton, super.secondButton, super.thirdButton);
      } else {
         super.paint(g);
      }

      // The field is drawn last so it sits on top of either frame.
      this.textInput.draw(g);
   }
}
