/*
 * Repeats world action 13 every 500 ms on a thread of its own while the static running flag is
 * set; an instance built with false clears the flag.
 */
package unnamed;

final class AutoActionToggle13 implements Action, Runnable {
	private boolean enabled;
	public static boolean running = false;

	public AutoActionToggle13(boolean enabled) {
		this.enabled = enabled;
	}

	public final void perform() {
		if (!this.enabled) {
			running = false;
		} else if (!running) {
			// The flag is set before start, not just in run, so a second perform made before the
			// thread runs does not start another loop.
			running = true;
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

			WorldManager.enqueueAction((byte) 13);
		}

	}
}
