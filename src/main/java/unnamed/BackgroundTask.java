package unnamed;

/**
 * The thread the chat mimic (bikenvnnhai) starts at its first message. Nothing in the program says
 * what it does besides being started, so it ends at once.
 */
final class BackgroundTask implements Runnable {
	public final void run() {
	}
}
