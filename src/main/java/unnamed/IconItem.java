/*
 * Menu entry that paints a fixed icon, chosen at construction, through the shared icon renderer at
 * a horizontal offset of three.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class IconItem extends MenuItem {
    private final int iconId;

    public IconItem(String text, Action action, int iconId) {
        super(text, action);
        this.iconId = iconId;
    }

    public final void draw(Graphics g, int x, int y) {
        int offX = 3;
        ScreenManager.iconRenderer.drawRowClipped(this.iconId, x, y, 0, offX, g);
    }
}
