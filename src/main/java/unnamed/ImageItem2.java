package unnamed;

import javax.microedition.lcdui.Graphics;

final class ImageItem2 extends MenuItem {
    ImageItem2(String text) {
        super(text, 2);
    }

    @Override
    public final void draw(Graphics g, int x, int y) {
        g.drawImage(ScreenManager.itemImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }
}
