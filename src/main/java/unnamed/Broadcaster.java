package unnamed;

/**
 * The auto chat: while running it says the saved text (NameInputAction keeps it under localeKey,
 * where the chat list reads it too) on the map, one "/n"-separated line at a time, every
 * intervalSeconds seconds.
 */
final class Broadcaster implements Action, Runnable {
	private final boolean enabled;
	public static boolean running = false;
	public static final String localeKey = Labels.menus[0][0].toLowerCase();
	public static int intervalSeconds = 5;

	public Broadcaster(boolean enabled) {
		this.enabled = enabled;
	}

	public static void setIntervalSeconds(int seconds) {
		intervalSeconds = seconds;
	}

	public final void perform() {
		if (!this.enabled) {
			running = false;
		} else if (!running) {
			new Thread(this).start();
		}
	}

	public final void run() {
		running = true;
		int i = 0;
		while (running) {
			String saved = GameUtils.loadString(localeKey);
			String[] lines = StringUtil.split(saved != null && saved.length() > 0 ? saved : Labels.menus[0][5], "/n");
			Dispatcher.getInstance().sendChat(lines[i++ % lines.length]);
			StringUtil.sleep(intervalSeconds * 1000);
		}
	}
}
