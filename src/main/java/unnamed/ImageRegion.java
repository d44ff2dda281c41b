/*
 * A rectangle of one of Catalog's images, drawn at a position with a transform. Source position
 * and size are stored unscaled and multiplied by BaseScreen2.uiScale when drawn, while the target
 * position is used as given.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ImageRegion
{

    public ImageRegion()
    {
    }
    public final void drawFrame(Graphics g, int posX, int posY ,int transform)
    {
        SpriteImage spritePack;
        spritePack = Catalog.getImage(imageIndex);
        g.drawRegion(
                spritePack.image, srcX * BaseScreen2.uiScale, srcY * BaseScreen2.uiScale, 
                regionWidth * BaseScreen2.uiScale, regionHeight * BaseScreen2.uiScale, 
                0, 
                posX, 
                posY, 
                transform);
    }

    public short imageIndex;
    public short srcX;
    public short srcY;
    public short regionWidth;
    public short regionHeight;
    public short frameId;
}
