package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu item drawn as the cached image, centred on x, y (anchor 3).
 */
public final class taigame0dcx extends MenuItem {
    private Image image;
    public taigame0dcx(String imagePath, String text, Action action) {
        super(text, action);
        this.image = taigame0dcxx.load(imagePath);
    }

    public final void draw(Graphics g, int x, int y) {
        g.drawRegion(this.image, 0, 0, this.image.getWidth(), this.image.getHeight(), 0, x, y, 3);
    }
}
