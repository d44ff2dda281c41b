/*
 * Behaves as a MenuItem with its own text and action, but hands all drawing to an ItemInfo3
 * renderer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class DelegatingItem extends MenuItem {
    DelegatingItem(String text, Action action, ItemInfo3 renderer)
    {
        super(text, action);
        this.renderer = renderer;
    }

    public final void draw(Graphics g, int i, int j)
    {
        renderer.draw(g, i, j);
    }

    private final ItemInfo3 renderer;
}
