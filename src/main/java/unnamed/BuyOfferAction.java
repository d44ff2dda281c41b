package unnamed;

/**
 * Buys one offer of a shop's grid (MapEditScene.showOffers): the offer's key and item id, under
 * the shop's type.
 */
final class BuyOfferAction implements Action {
    private final byte type;
    private final short itemId;
    private final String key;

    BuyOfferAction(byte type, short itemId, String key) {
        this.type = type;
        this.itemId = itemId;
        this.key = key;
    }

    public final void perform() {
        PacketSender.getInstance().sendNamedValue(key, itemId, type);
    }
}
