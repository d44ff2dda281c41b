package unnamed;

import main.GameCanvas;
import main.GameMidlet;

final class ConfirmAction implements Action {

	ConfirmAction(Action2 a, int playerId, int slot, int itemId) {
		itemSlot = a;
		actorId = playerId;
		category = slot;
		itemId_ = itemId;
	}

	public final void perform() {
		Sprite item = Catalog.lookup(itemSlot.id);
		if (actorId == GameMidlet.player.id
				&& (!Catalog.isOwned(item.drawOffsetX) || category != 0)) {
			GameCanvas
					.showDialog(Strings.confirmMessages[category],
							new ChangeActionAction(category, itemId_, itemSlot));
		}
	}

	private final Action2 itemSlot;

	private final int actorId;

	private final int category;

	private final int itemId_;
}
