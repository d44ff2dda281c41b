package unnamed;

import javax.microedition.lcdui.Graphics;

final class LabeledItem extends MenuItem {
    private final int index;

    LabeledItem(String text, int iconId, int index) {
        super(text, 17, iconId);
        this.index = index;
    }

    @Override
    public final void draw(Graphics g, int x, int y) {
        ActorRegistry.tileSheet.drawRowClipped(this.index, x + 1, y + 1, 0, 3, g);
    }
}
