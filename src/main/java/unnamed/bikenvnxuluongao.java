/*
 * Static helpers around GameCanvas.menu. inputbox opens the menu with a title, a callback action
 * and a mode, and makes it GameCanvas.dialog. getInput reads the typed text back from the menu's
 * textPanel.
 */
package unnamed;

import main.GameCanvas;

public class bikenvnxuluongao implements InputboxConstants {
   public static final long siteName = 3635642310209794663L;
   public static byte CONST_1;
   public static final byte version = 14;
   public static MsgboxListener msgboxListener;

   public static void inputbox(String title, Action listener, int mode) {
      GameCanvas.menu.showWithCallback(title, listener, mode);
      GameCanvas.dialog = GameCanvas.menu;
   }

   public static String getInput() {
      return GameCanvas.menu.textPanel.getText();
   }
}
