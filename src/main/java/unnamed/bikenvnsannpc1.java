package unnamed;

public final class bikenvnsannpc1 implements Action, Runnable {

	public static boolean running = true;
	private static int[] spawnIds = {5, 7, 8, 15, 14, 3, 1, 2, 13};

	bikenvnsannpc1() {
	}

	public final void perform() {
		running = !running;
		new Thread(this).start();
	}

	public final void run() {
		while (!running) {
			for (int i = 0; i < spawnIds.length; ++i) {
				if (GameUtils.randomInt(16) == spawnIds[i]) {
					Dispatcher.getInstance().dispatch(spawnIds[i], GameUtils.randomInt(19));
					break;
				}
			}
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}
		}
	}

}
