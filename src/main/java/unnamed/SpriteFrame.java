/*
 * Draws one frame of a sprite's extra layer, taking the frame either from a standalone catalog
 * image or from a region of a shared frame sheet. Per-frame offsets are scaled by uiScale, and the
 * frame is mirrored around the anchor x when the sprite faces right.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpriteFrame extends Sprite {
    public short[] imageIds;
    public byte anchorX;
    public byte anchorY;
    public byte[] offsetX;
    public byte[] offsetY;
    // Animation speed 0..2 of a pet pose (PetSprite steps a frame every 3 - speed ticks).
    public byte speed;

    @Override
    public final void renderExtra(Graphics g, int frameIdx, int x, int y, int flip) {
        // frameType -1 draws nothing. Values of 2000 and above use standalone images; lower values
        // use regions from Catalog.frames.
        if (frameType != -1) {
            if (frameType >= 2000) {
                SpriteImage img = Catalog.getImage(imageIds[frameIdx]);
                // Images whose currentFrame is -1 are skipped.
                if (img.currentFrame != -1) {
                    // When facing right, x moves left by twice the offset plus the width, which
                    // mirrors the frame across x. For example, offset 4, scale 1 and width 20 give
                    // x-24 to x-4 instead of x+4 to x+24.
                    g.drawRegion(img.image, 0, 0, img.width, img.height, flip,
                            x + offsetX[frameIdx] * BaseScreen2.uiScale
                                    - (flip == MovingActor.FACING_RIGHT
                                    ? (offsetX[frameIdx] * BaseScreen2.uiScale << 1) + img.width : 0),
                            y + offsetY[frameIdx] * BaseScreen2.uiScale, 0);
                }
            } else {
                ImageRegion td = Catalog.frames[imageIds[frameIdx]];
                // Here the region width is scaled by uiScale in the mirror shift, while the
                // standalone image width above is used as it is.
                Catalog.drawSprite(g, td.imageIndex, td.srcX, td.srcY, td.regionWidth, td.regionHeight,
                        x + offsetX[frameIdx] * BaseScreen2.uiScale
                                - (flip == MovingActor.FACING_RIGHT
                                ? (offsetX[frameIdx] * BaseScreen2.uiScale << 1)
                                + td.regionWidth * BaseScreen2.uiScale : 0),
                        y + offsetY[frameIdx] * BaseScreen2.uiScale, flip);
            }
        }
    }
}
