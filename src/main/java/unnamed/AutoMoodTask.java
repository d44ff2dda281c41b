package unnamed;

final class AutoMoodTask implements Action, Runnable {
  public static boolean running = false;
  private boolean enabled;

  public AutoMoodTask(boolean enabled) {
    this.enabled = enabled;
  }

  public final void perform() {
    if ( !enabled) {
      running = false;
      return;
    }
    if (running) {
      return;
    }
    (new Thread(this)).start();
  }

  public final void run() {
    running = true;
    while (running) {
      try {
        Thread.sleep(500L);
      } catch (InterruptedException e) {}
      WorldManager.enqueueAction((byte) 10);
    }
  }
}
