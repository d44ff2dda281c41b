package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

final class PlaceMenuItem extends MenuItem {

	private final ItemRecord place;

	private final int actionId;

	PlaceMenuItem(String label, Action action, ItemRecord place, int actionId) {
		super(label, action);
		this.place = place;
		this.actionId = actionId;
	}

	public final void draw(Graphics g, int x, int y) {
		Catalog.getSprite(this.place.count).render(g, x + GridMenuScreen.cellSize / 2, y
				+ GridMenuScreen.cellSize / 2, 3);
	}

	public final void onTrigger() {
		if (actionId == GridMenuScreen.selectedIndex || GridMenuScreen.closing) {
			GridMenuScreen.reset();
			GridMenuScreen.addMessage(place.label);
			GridMenuScreen.addMessage(new StringBuffer(String.valueOf(Strings.placePrefix))
					.append(place.params[0]).append(Strings.suffix).toString());
			GridMenuScreen.addMessage(new StringBuffer(String.valueOf(Strings.infoPrefix))
					.append(GameMidlet.player.name)
					.append(Strings.suffix).toString());
		}
	}
}
