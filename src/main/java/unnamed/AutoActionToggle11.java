/*
 * Repeats world action 11 every 500 ms on its own thread while the static running flag stays set;
 * an instance built with false stops it.
 */
package unnamed;

final class AutoActionToggle11 implements Action, Runnable {
	private boolean enabled;
	public static boolean running = false;

	public AutoActionToggle11(boolean enabled) {
		this.enabled = enabled;
	}

	public final void perform() {
		// Stopping only clears the flag, so the loop can still enqueue once more after the sleep
		// it is in.
		if (!this.enabled) {
			running = false;
		} else if (!running) {
			new Thread(this).start();
		}
	}

	public final void run() {
		running = true;

		// repeats the command every 500 ms until switched off
		while (running) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException interruptedException1) {
			}

			WorldManager.enqueueAction((byte) 11);
		}

	}
}
