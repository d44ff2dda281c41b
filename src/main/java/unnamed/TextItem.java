package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Carousel cell that runs its kind through the carousel's dispatch and shows an icon.
 */
final class TextItem extends MenuItem {
    private final int iconId;

    TextItem(String text, int kind, int iconId) {
        super(text, kind);
        this.iconId = iconId;
        // the icon sheet is ScreenManager's, loaded when it is first made
        ScreenManager.getInstance();
    }

    public final void draw(Graphics g, int x, int y) {
        ScreenManager.iconRenderer.drawRowClipped(this.iconId, x, y, 0, 3, g);
    }
}
