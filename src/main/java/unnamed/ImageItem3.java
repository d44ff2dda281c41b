package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A menu item that draws an image centred on its position.
 */
final class ImageItem3 extends MenuItem {
    private final Image image;

    /**
     * Creates a new ImageItem3, loading its image through ImageCache.
     *
     * @param imgPath image resource name
     * @param label menu label
     * @param action activate callback
     */
    public ImageItem3(String imgPath, String label, Action action) {
        super(label, action);
        // The image is looked up once here and reused on every draw.
        this.image = ImageCache.getImage(imgPath);
    }

    public final void draw(final Graphics g, final int x, final int y) {
        // Draws the whole image with the centre anchor, so (x, y) is its middle point, not its
        // top-left corner.
        g.drawRegion(this.image, 0, 0,
                this.image.getWidth(), this.image.getHeight(),
                Sprite.TRANS_NONE, x, y, Graphics.HCENTER|Graphics.VCENTER);
    }
}
