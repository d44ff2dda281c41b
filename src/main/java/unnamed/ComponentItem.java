package unnamed;

import javax.microedition.lcdui.Graphics;

final class ComponentItem extends MenuItem {
    private final ItemInfo3 component;

    ComponentItem(String text, Action action, ItemInfo3 component) {
        super(text, action);
        this.component = component;
    }

    @Override
    public final void draw(Graphics g, int x, int y) {
        this.component.draw(g, x, y);
    }
}
