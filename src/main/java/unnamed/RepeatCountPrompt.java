package unnamed;

import main.GameCanvas;

final class RepeatCountPrompt implements Action, Runnable {
  public RepeatCountPrompt(boolean confirmed) {
    this.confirmed = confirmed;
  }

  private final boolean confirmed;
  private int count;

  public final void perform() {
    if ( !confirmed) {
      GameCanvas.menu.showWithCallback("Số lần cho:", new RepeatCountPrompt(
          true), 1);
      return;
    }
    try {
      this.count = Integer.parseInt(
          GameCanvas.menu.textPanel.getText());
    } catch (NumberFormatException e) {
      return;
    }
    if (this.count <= 0)
      return;
    if (this.count > 10) {
      GameCanvas.showMessage("Cho nhiều thế!");
      return;
    }
    (new Thread(this)).start();
  }

  public final void run() {
    for (int i = 0; i < this.count; i++) {
      Dispatcher.getInstance().
          sendChat("cho");
      StringUtil.sleep(100);
    }

    GameCanvas.
        showMessage((new StringBuffer("Đã cho ")).append(this.count).append(
        " lần!").toString());
  }
}
