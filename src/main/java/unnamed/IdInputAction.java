/*
 * Runs a two-step ID entry. Step 0 opens a text prompt whose callback is a new step-1 action. Step
 * 1 parses the entered number, dispatches it, and then sets the midlet's width and height.
 */
package unnamed;

import main.GameCanvas;
import main.GameMidlet;

final class IdInputAction implements Action {
  private int action;
  private int enteredId;

  public IdInputAction(int action) {
    this.action = action;
  }

  public final void perform() {
    switch (this.action) {
      case 0:
        GameCanvas.menu.showWithCallback("Nhập ID (Xem hướng dẫn)", new IdInputAction(1), 0);
        return;
      case 1:
        // An empty entry does nothing. Non-numeric text makes parseInt throw NumberFormatException
        // out of perform.
        if (GameCanvas.menu.textPanel.getText().equals("")) {
          return;
        }

        this.enteredId = Integer.parseInt(GameCanvas.menu.textPanel.getText());
        Dispatcher.getInstance().dispatch(this.enteredId, -1);
        GameMidlet.instance.height = 24;
        GameMidlet.instance.width = 24;
        return;
      default:
        return;
    }
  }
}
