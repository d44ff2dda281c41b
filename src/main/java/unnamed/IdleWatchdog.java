package unnamed;

import javax.microedition.lcdui.Display;

import main.GameCanvas;
import main.GameMidlet;

final class IdleWatchdog implements Runnable {
  public IdleWatchdog(String line1, String line2) {
    firstLine = line1;
    secondLine = line2;
  }

  private final String firstLine;

  public final void start() {
    if (running)
      return;
    Notifier.getInstance().firstLabel.setText(
        firstLine);
    Notifier.getInstance().secondLabel.setText(
        secondLine);
    Display.getDisplay(GameMidlet.instance).
        setCurrent(GameCanvas.instance);
    (new Thread(this)).start();
  }

  public static boolean running = false;

  private final String secondLine;

  private static long lastActivity = 0L;

  public final void run() {
    running = true;
    while (running) {
      StringUtil.sleep(1000);
      long elapsed = System.currentTimeMillis() -
                             lastActivity;
      if (elapsed >= 30000L) {
        if (elapsed > 40000L) {
          Notifier.getInstance().hide();
          GameCanvas.showMessage(
              Labels.notices[2]);
          long startTime = System.currentTimeMillis();
          do {
            StringUtil.sleep(100);
                        if (ActorRegistry.state == -1) {
              running = false;
              StringUtil.sleep(1000);
              (new ReconnectAction(true)).perform();
              return;
            }
                      }
          while (System.currentTimeMillis() -
                 startTime <= 20000L);

                    lastActivity = System.currentTimeMillis();
          continue;
        }
        GameCanvas.showMessage(
            (new StringBuffer()).append(
            Labels.notices[3]).append(
            40L - elapsed / 1000L).append(Labels.notices[4]).
            toString());
      }
    }
  }
}
