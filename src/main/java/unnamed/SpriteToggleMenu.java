package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class SpriteToggleMenu implements Action {
	/**
	 * Offers one entry that stops SpriteAnimLoop if it is running and starts it otherwise, plus
	 * back.
	 */
	public final void perform() {
		Vector items = new Vector();
		if (!SpriteAnimLoop.running) {
			items.addElement(new MenuItem("B\u1eadt", new SpriteAnimLoop(true)));
		} else {
			items.addElement(new MenuItem("T\u1eaft", new SpriteAnimLoop(false)));
		}

		items.addElement(GameCanvas.backItem);
		GameCanvas.showMenu(taigame0dtxt.autoLabels[1], items);
	}
}
