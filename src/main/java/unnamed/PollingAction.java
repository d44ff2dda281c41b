package unnamed;

final class PollingAction implements Action, Runnable {
	private final boolean enable;

	static boolean polling = false;

	public PollingAction(boolean save) {
		this.enable = save;
	}

	public final void perform() {
		if (!enable) {
			polling = false;
			return;
		}
		if (polling) {
			return;
		}
		new Thread(this).start();
	}

	public final void run() {
		polling = true;

		String saved;
		String[] list = ((saved = GameUtils.loadString(Labels.menus[0][0]
				.toLowerCase())) != null && saved.length() > 0) ? StringUtil
				.split(saved, "/n") : StringUtil
				.split(Labels.menus[0][5], "/n");

		int i = 0;
		while (polling) {
			if (!Broadcaster.running) {
				if (i >= list.length) {
					i = 0;
				}
				Dispatcher.getInstance().sendChat(list[i]);
				i++;
			}
			StringUtil.sleep(60000);

		}
	}
}
