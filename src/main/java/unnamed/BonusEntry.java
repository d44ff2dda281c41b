package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Carousel cell for a bonus of WorldManager.bonuses: kind 17 with the bonus's index (sent as
 * ChatSender.sendIndex), drawn as the icon the bonus names.
 */
final class BonusEntry extends MenuItem {
    private final TextTicker entry;

    BonusEntry(String text, int index, TextTicker entry) {
        super(text, 17, index);
        this.entry = entry;
    }

    public final void draw(Graphics graphics, int x, int y) {
        Catalog.drawIcon(graphics, this.entry.position, x, y, 3);
    }
}
