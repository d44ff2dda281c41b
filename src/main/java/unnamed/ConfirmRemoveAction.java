package unnamed;

import java.util.Vector;

/**
 * Gives the item ShowUnitListAction picked back to the shop (once confirmed): the server pays
 * its price and sends the player's new money and inventory.
 */
final class ConfirmRemoveAction implements Action {
    private final ItemEntry entry;

    ConfirmRemoveAction(ShowUnitListAction owner, Sprite sprite, int mode, Vector shown, Vector items, ItemEntry entry, int flags) {
        this.entry = entry;
    }

    public final void perform() {
        PacketSender.getInstance().sendSellItem(entry.id);
    }
}
