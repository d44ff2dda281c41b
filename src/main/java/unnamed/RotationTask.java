package unnamed;

import main.GameCanvas;

final class RotationTask implements Action, Runnable {
  public static int angle = 270;
  public static int targetId = 0;
  public static int[] angles = new int[0];
  public static boolean cancelled = false;
  private final short zoneId;

  public RotationTask(short zoneId) { this.zoneId = zoneId; }

  public static boolean running = false;

  public final void perform() {
    if (running)
      return;
    if (angles.length == 0 || targetId == 0) {
      GameCanvas.showMessage(Labels.cmds[2]);
      return;
    }
    (new Thread(this)).start();
  }

  public final void run() {
    running = true;
    cancelled = false;
    angleLoop:
    for (int i = 0; i < angles.length; i++) {
      if (i > 0) {
        Session.waiting = true;
        ChatSender.getInstance().selectOption(targetId, (byte)1, 1);
        while (Session.waiting) {
          StringUtil.sleep(20);
          if (cancelled) {
            running = false;
            return;
          }
        }
      }
      if ((angle = angles[i] + 90) <= 90) {
        angle = 93;
      } else if (angle > 270) {
        angle = 270;
      }
      StringUtil.sleep(500);
      GridMenuScreen.getInstance().goBack();
      LuckyWheel.getInstance().enter(
          GameCanvas.currentScreen, zoneId);
      while (true) {
        if (cancelled) {
          running = false;
          return;
        }
        if (GameCanvas.currentScreen.secondButton.text.equals(
                Strings.normalLabel)) {
          GameCanvas.instance.keyPressed(-5);
          while (true) {
            if (cancelled) {
              running = false;
              return;
            }
            if (GameCanvas.currentScreen.secondButton.text.equals(
                    Strings.jackpotLabel)) {
              GameCanvas.instance.pressKey(-5);
              StringUtil.sleep(500);
              continue angleLoop;
            }
            StringUtil.sleep(50);
          }
        }
        StringUtil.sleep(50);
      }
    }
    running = false;
  }
}
