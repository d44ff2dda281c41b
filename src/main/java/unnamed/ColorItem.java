package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Carousel cell of the slot table: kind 19 with the cell's index, showing the icon of its slot.
 */
final class ColorItem extends MenuItem {
    private final int iconId;

    ColorItem(String text, int value, byte[] slots, int index) {
        super(text, 19, value);
        this.iconId = slots[index];
        // the icon sheet is ScreenManager's, loaded when it is first made
        ScreenManager.getInstance();
    }

    public final void draw(Graphics g, int x, int y) {
        ScreenManager.iconRenderer.drawRowClipped(this.iconId, x, y, 0, 3, g);
    }
}
