/*
 * Marks a labelled map point of kind 8 at a tile position. update cycles bobFrame through 0..7
 * from a random start, which puts markers at different phases. draw skips the marker when slot
 * value 1 of AvatarEditor is 1, a popup is open, the carousel is current, or the tile falls
 * outside the scrolled view; otherwise it draws the cursor image, the optional arrow and the
 * label.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class MapMarker extends MovingActor
{

    public MapMarker(String s, int i, int j)
    {
        kind = 8;
        tileX = i;
        tileY = j;
        label = s;
        bobFrame = (byte)GameUtils.randomInt(8);
    }

    public final void update()
    {
        bobFrame++;
        if(bobFrame >= 8)
            bobFrame = 0;
    }

    public final void draw(Graphics g)
    {
        if(AvatarEditor.getInstance().slotValues[1] == 1)
            return;
        if(GameCanvas.popup != null)
            return;
        if(tileX * Sprite2.scale < MapScroller.getInstance().scrollX || tileX * Sprite2.scale > MapScroller.getInstance().scrollX + GameCanvas.screenWidth)
            return;
        if(tileY * Sprite2.scale < MapScroller.getInstance().scrollY || tileY * Sprite2.scale > MapScroller.getInstance().scrollY + GameCanvas.height + 10)
            return;
        if(GameCanvas.currentScreen == CarouselScreen.getInstance())
            return;
        g.drawImage(ActorRegistry.cursorImage, tileX * Sprite2.scale, tileY * Sprite2.scale, Graphics.HCENTER | Graphics.VCENTER);
        if(FarmScreen.getInstance().upArrow != null)
            FarmScreen.getInstance().upArrow.drawRowClipped(0, tileX * Sprite2.scale, (tileY - 10 + bobFrame / 2) * Sprite2.scale, 0, Graphics.BOTTOM | Graphics.HCENTER, g);
        // The arrow and label rise and fall by bobFrame / 2 tiles, scaled to pixels.
        GameCanvas.font.drawString(g, label, tileX * Sprite2.scale, (tileY - 32 + bobFrame / 2) * Sprite2.scale, 2);
    }

    private String label;
    private byte bobFrame;
}
