package unnamed;

import main.GameCanvas;

final class NameInputAction implements Action {
  private String input;
  private final byte step;

  public NameInputAction(byte step) {
    this.step = step;
  }

  public final void perform() {
    switch (step) {
    case 1:
      this.input = GameUtils.loadString(Broadcaster.localeKey);
      if (this.input == null || this.input.length() == 0)
        this.input = Labels.menus[0][5];
      GameCanvas.menu.showWithCallback(
          Labels.menus[0][2], new NameInputAction((byte)2), 0);
      GameCanvas.menu.textPanel.setText(this.input);
      break;

    case 2:
      this.input = GameCanvas.menu.textPanel.getText().trim();
      if (this.input.length() > 0) {
        GameUtils.saveString(Broadcaster.localeKey, this.input);
        GameCanvas.menu.showWithCallback(
            Labels.menus[0][8], new NameInputAction((byte)3), 1);
        GameCanvas.menu.textPanel.setText(Integer.toString(Broadcaster.intervalSeconds));

      }
      break;
    case 3:
      int val;
      try {
        val = Integer.parseInt(GameCanvas.menu.textPanel.getText());
      } catch (NumberFormatException e) {
        val = 5;
      }
      Broadcaster.setIntervalSeconds(val);
      GameCanvas.showMessage(Labels.menus[0][9]);
      (new SettingsMenuAction2()).perform();
      break;
    }
  }
}
