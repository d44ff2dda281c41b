package unnamed;

import main.GameCanvas;

final class ConfirmUnitsAction implements Action {
  ConfirmUnitsAction(InputField[] inputs) { this.units = inputs; }

  public final void perform() {
    if (WorldManager.getInstance().validateUnits(
            this.units)) {
      ChatSender.getInstance().sendPair(
          this.units[0].getText(),
          this.units[1].getText());
      GameCanvas.closeDialogs();
      ListScreen.getInstance();
      GameCanvas.dialog = null;
    }
  }

  private final InputField[] units;
}
