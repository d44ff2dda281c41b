package unnamed;

import main.GameCanvas;

final class KeepAliveTask implements Action, Runnable {
  public static boolean running = false;
  private final boolean enabled;

  public KeepAliveTask(boolean enabled) { this.enabled = enabled; }

  public final void perform() {
    if ( !enabled) {
      running = false;
      GameCanvas.showMessage(
              Labels.menus[1][2]);
      return;
    }
    if (running)
      return;
    (new Thread(this)).start();
    GameCanvas.showMessage(Labels.menus[1][1]);
  }

  public final void run() {
    running = true;
    while (running) {
      PacketSender.getInstance().sendPing();
      StringUtil.sleep(5000);
    }
  }
}
