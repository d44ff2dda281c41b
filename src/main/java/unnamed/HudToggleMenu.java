package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class HudToggleMenu implements Action {
	/**
	 * Offers one entry that stops HudRefreshLoop if it is running and starts it otherwise, plus
	 * back.
	 */
	public final void perform() {
		Vector items = new Vector();
		if (!HudRefreshLoop.running) {
			items.addElement(new MenuItem("B\u1eadt", new HudRefreshLoop(true)));
		} else {
			items.addElement(new MenuItem("T\u1eaft", new HudRefreshLoop(false)));
		}

		items.addElement(GameCanvas.backItem);
		GameCanvas.showMenu(taigame0dtxt.autoLabels[1], items);
	}
}
