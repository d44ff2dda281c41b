package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class TimerToggleMenu implements Action {
	/**
	 * Offers one entry that stops TimerLoop if it is running and starts it otherwise, plus back.
	 */
	public final void perform() {
		Vector items = new Vector();
		if (!TimerLoop.running) {
			items.addElement(new MenuItem("B\u1eadt", new TimerLoop(true)));
		} else {
			items.addElement(new MenuItem("T\u1eaft", new TimerLoop(false)));
		}

		items.addElement(GameCanvas.backItem);
		GameCanvas.showMenu(taigame0dtxt.autoLabels[1], items);
	}
}
