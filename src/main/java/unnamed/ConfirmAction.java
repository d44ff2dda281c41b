package unnamed;

import main.GameCanvas;
import main.GameMidlet;

final class ConfirmAction implements Action {

	ConfirmAction(ItemEntry a, int playerId, int slot, int itemId) {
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

	private final ItemEntry itemSlot;

	private final int actorId;

	private final int category;

	private final int itemId_;
}
