package unnamed;

/**
 * OK of one fixed item of the farm grid (Catalog.items): uses the item, whose id is its icon.
 */
final class ItemAction implements Action {
    private final short itemId;

    public ItemAction(short itemId, int index) {
        this.itemId = itemId;
    }

    public final void perform() {
        Dispatcher.getInstance().useItem(this.itemId);
    }
}
