package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Carousel cell for a type-1 world message: kind 16 with the message's index, drawn as the icon
 * the message names.
 */
final class MessageEntry extends MenuItem {
    private final TextTicker entry;

    MessageEntry(String text, int index, TextTicker entry) {
        super(text, 16, index);
        this.entry = entry;
    }

    public final void draw(Graphics graphics, int x, int y) {
        Catalog.drawIcon(graphics, this.entry.position, x, y, 3);
    }
}
