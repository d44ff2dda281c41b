/*
 * Starts or stops a background loop that, while the static running flag stays true, waits 1500 ms
 * and then queues action code 13 with WorldManager.
 */
package unnamed;

/**
 * Toggles or runs a repeating timer that calls WorldManager.enqueueAction((byte) 13).
 */
final class EmotionTimerToggle13 implements Action, Runnable {

    public static boolean running = false;
    private boolean enable;

    public EmotionTimerToggle13(boolean enable) {
        this.enable = enable;
    }

    public final void perform() {
        if (!this.enable) {
            running = false;
            return;
        }
        if (running) return;
        new Thread(this).start();
    }

    public final void run() {
        running = true;
        // If running is cleared during the sleep, one last code is still queued.
        while (running) {
            try {
                Thread.sleep(1500L);
            } catch (InterruptedException e) {
            }
            WorldManager.enqueueAction((byte) 13);
        }
    }
}
