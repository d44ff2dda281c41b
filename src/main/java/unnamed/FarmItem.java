package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One fixed farm item of Catalog.items: its icon sprite and the details the farm grid lists.
 */
public final class FarmItem {
    public short icon;
    public String name = "";
    public int level;
    public int[] position = new int[2];
    public int extra;
    public boolean hasOwner;
    public int ownerId;
    public int price;

    // Draws frame `frame` of the icon sprite.
    public final void draw(Graphics g, int frame, int x, int y, int anchor) {
        Sprite s = Catalog.getSprite(icon);
        if (s instanceof SpriteFrame) {
            s.renderExtra(g, frame, x, y, 0);
        } else if (s != null) {
            s.render(g, x, y, anchor);
        }
    }
}
