package unnamed;

/**
 * Puts on or takes off the item that ConfirmAction asked about (once confirmed): the server is
 * asked to use it, and answers with the player's new outfit.
 */
final class ChangeActionAction implements Action {
    private final int itemId;

    ChangeActionAction(int category, int itemId, ItemEntry slot) {
        this.itemId = itemId;
    }

    public final void perform() {
        Dispatcher.getInstance().useItem((short) itemId);
    }
}
