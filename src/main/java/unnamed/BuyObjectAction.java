package unnamed;

final class BuyObjectAction implements Action {
	private MapEditScene panel;
	private final ShopItemData room;
	private final String password;

	BuyObjectAction(MapEditScene e, ShopItemData p, String pwd) {
		panel = e;
		room = p;
		password = pwd;
	}

	public final void perform() {
		PlacedObject itemPointer = new PlacedObject(2,
				MapEditScene.getCursorX(panel) * 24,
				MapEditScene.getCursorY(panel) * 24, 1, room.id);

		PacketSender.getInstance().sendBuyHouseItem(itemPointer);
		MapEditScene.showSearch(panel, password);
	}
}
