package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class PulseToggleMenu implements Action {
	/**
	 * Offers one entry that stops AutoActionToggle2 if it is running and starts it otherwise, plus back.
	 */
	public final void perform() {
		Vector items = new Vector();
		if (!AutoActionToggle2.running) {
			items.addElement(new MenuItem("B\u1eadt", new AutoActionToggle2(true)));
		} else {
			items.addElement(new MenuItem("T\u1eaft", new AutoActionToggle2(false)));
		}

		items.addElement(GameCanvas.backItem);
		GameCanvas.showMenu(taigame0dtxt.autoLabels[1], items);
	}
}
