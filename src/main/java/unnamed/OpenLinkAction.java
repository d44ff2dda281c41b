package unnamed;

import main.GameCanvas;

final class OpenLinkAction implements Action {
	private final ItemRecord link;

	OpenLinkAction(ItemRecord itemRecord) {
		link = itemRecord;
	}

	public final void perform() {
		Dispatcher.getInstance().dispatch(link.itemId, -1);
		GameCanvas.closeDialogs();
	}
}
