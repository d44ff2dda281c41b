/*
 * Base drawable that resolves its id through Catalog at draw time, either to a stored image or to
 * another catalog sprite.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite {

    public short imageId;
    /** Its own id in Catalog.sprites (set by Catalog.putSprite). */
    public short id;
    public int[] frameSize;
    public short frameType;
    public short frameIndex;
    public String name;
    public byte drawOffsetX;
    public byte drawOffsetY;

    public Sprite() {
        this.frameSize = new int[2];
    }

    public void render(Graphics g, int x, int y, int anchor) {
        drawFrame(g, x, y, anchor);
    }

    /**
     * frameType -1 draws nothing. From 2000 up, imageId names an image from Catalog.getImage,
     * drawn whole and only when its currentFrame is not -1. Below 2000, imageId indexes
     * Catalog.sprites and drawing is handed to that sprite's render.
     */
    public final void drawFrame(Graphics g, int x, int y, int anchor) {
        if (this.frameType != (short) -1) {
            if (this.frameType >= (short) 2000) {
                SpriteImage frame = Catalog.getImage(this.imageId);
                if (frame.currentFrame != -1 || this.frameType == (short) -1) {
                    g.drawRegion(frame.image, 0, 0, frame.width, frame.height, 0, x, y, anchor);
                    return;
                }
                return;
            }
            Catalog.sprites[this.imageId].render(g, x, y, anchor);
        }
    }

    public void renderExtra(Graphics g, int x, int y, int anchor, int mode) {
    }
}
