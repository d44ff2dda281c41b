package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class PulseToggleMenu implements Action {
	/**
	 * Offers one entry that stops PulseLoop if it is running and starts it otherwise, plus back.
	 */
	public final void perform() {
		Vector items = new Vector();
		if (!PulseLoop.running) {
			items.addElement(new MenuItem("B\u1eadt", new PulseLoop(true)));
		} else {
			items.addElement(new MenuItem("T\u1eaft", new PulseLoop(false)));
		}

		items.addElement(GameCanvas.backItem);
		GameCanvas.showMenu(taigame0dtxt.autoLabels[1], items);
	}
}
