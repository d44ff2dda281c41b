/*
 * Runs a menu action chosen by an int. Action 0 builds a menu of two chatLabels items plus the
 * shared back item. Action 1 opens a text prompt and sets its second button to run action 2.
 * Action 2 stores the prompt text in bikenvnnhai.keyword and sets enabled. Action 3 clears
 * enabled. Each of actions 2 and 3 shows a message. Actions 4 to 6 and any other value do nothing.
 */
package unnamed;

import java.util.Vector;
import main.GameCanvas;

final class MenuAction implements Action {
  private int action = -1;

  public MenuAction(int action) {
    this.action = action;
  }

  public final void perform() {
    switch (this.action) {
      case 0:
        Vector vector = new Vector();
        vector.addElement(new MenuItem(taigame0dtxt.chatLabels[1], new MenuAction(1)));
        vector.addElement(new MenuItem(taigame0dtxt.chatLabels[2], new MenuAction(3)));
        vector.addElement(GameCanvas.backItem);
        GameCanvas.showMenu(taigame0dtxt.chatLabels[0], vector);
        return;
      case 1:
        GameCanvas.menu.show(taigame0dtxt.chatLabels[3], 52, 0);
        // The panel text is only set when a keyword was saved before, so the prompt shows the last
        // stored keyword.
        if (bikenvnnhai.keyword != null) {
          GameCanvas.menu.textPanel.setText(bikenvnnhai.keyword);
        }

        GameCanvas.menu.secondButton = new MenuItem(taigame0dtxt.dialogLabels[0], new MenuAction(2));
        return;
      case 2:
        bikenvnnhai.keyword = GameCanvas.menu.textPanel.getText();
        bikenvnnhai.enabled = true;
        GameCanvas.showMessage(taigame0dtxt.chatLabels[4]);
        return;
      case 3:
        bikenvnnhai.enabled = false;
        GameCanvas.showMessage(taigame0dtxt.chatLabels[5]);
        return;
      case 4:
        return;
      case 5:
        return;
      case 6:
        return;
      default:
        return;
    }
  }
}
