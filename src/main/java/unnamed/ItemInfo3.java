/*
 * Describes one catalog item by its image id, layout fields and growing time, and draws that
 * item's whole image centred on a given point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemInfo3
{
    public short rowId;
    public short imageId;
    public boolean hidden;
    public byte frameType;
    public byte align;
    public String label;
    public short width;
    public short height;
    // Growing time in minutes; a farm animal younger than this is not ready.
    public short minutes;
    
    public final void draw(final Graphics graphics, final int n, final int n2) {
        final SpriteImage image;
        // Draws nothing while the catalog image reports a current frame of -1.
        if ((image = Catalog.getImage(this.imageId)).currentFrame == -1) {
            return;
        }
        graphics.drawRegion(image.image, 0, 0, image.width, image.height, 0, n, n2, Graphics.HCENTER | Graphics.VCENTER);
    }
}
