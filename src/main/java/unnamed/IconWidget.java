package unnamed;

import javax.microedition.lcdui.Graphics;

final class IconWidget extends MenuItem
{
    private final short iconId;
    
    IconWidget(final String s, final Action action, final short iconId) {
        super(s, action);
        this.iconId = iconId;
    }
    
    @Override
    public final void draw(final Graphics graphics, final int x, final int y) {
        Catalog.drawIcon(graphics, this.iconId, x, y, 3);
    }
}
