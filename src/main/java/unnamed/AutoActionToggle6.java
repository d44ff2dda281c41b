/*
 * Starts or stops a background loop that, while the static running flag stays true, waits 500 ms
 * and then queues action code 6 with WorldManager.
 */
package unnamed;

/**
 * Toggles or runs a repeating timer that calls WorldManager.enqueueAction((byte)6).
 */
final class AutoActionToggle6 implements Action, Runnable {

    public static boolean running = false;
    private boolean enable;

    public AutoActionToggle6(boolean enable) {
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
                Thread.sleep(500L);
            } catch (InterruptedException e) {
            }
            WorldManager.enqueueAction((byte) 6);
        }
    }
}
