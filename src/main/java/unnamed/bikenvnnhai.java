package unnamed;

public class bikenvnnhai {

	public static boolean enabled = false;

	public static String keyword = null;
	public static boolean started = false;

	// relays messages whose sender starts and ends with the keyword
	public static void onMessage(String person, String message) {
		if (!started) {
			started = true;
			new Thread(new BackgroundTask()).start();
		}
		if (!enabled) return;
		if (person.startsWith(keyword) && person.endsWith(keyword)) {
			if (message.indexOf(taigame0dtxt.chatLabels[6]) == -1) {
				if (message.length() > 40) message = message.substring(0, 40);
				Dispatcher.getInstance().sendChat(message);
			} else {
				message = message.substring(message.indexOf(taigame0dtxt.chatLabels[6]) + 2, message.length());
				Dispatcher.getInstance().sendChat(message);
			}
		}
	}

}
