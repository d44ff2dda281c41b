package unnamed;

import javax.microedition.lcdui.Graphics;

final class PanelWidget extends MenuItem
{
    private ItemInfo3 content;
    
    public PanelWidget(final String s, final Action action, final ItemInfo3 content) {
        super(s, action);
        this.content = content;
    }
    
    public PanelWidget(final String s, final int value, final ItemInfo3 content) {
        super(s, 6, value);
        this.content = content;
    }
    
    @Override
    public final void draw(final Graphics graphics, final int x, final int y) {
        this.content.draw(graphics, x, y);
    }
}
