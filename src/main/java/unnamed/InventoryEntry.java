package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Carousel cell for a type-0 world message: kind 18 with the message's index, drawn as the icon
 * the message names.
 */
final class InventoryEntry extends MenuItem {
    private final TextTicker entry;

    InventoryEntry(String text, int index, TextTicker entry) {
        super(text, 18, index);
        this.entry = entry;
    }

    public final void draw(Graphics graphics, int x, int y) {
        Catalog.drawIcon(graphics, this.entry.position, x, y, 3);
    }
}
