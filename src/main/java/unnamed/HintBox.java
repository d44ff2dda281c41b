package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Tutorial marker on the map: a bobbing arrow pointing down at a map position. It lives in
 * ActorRegistry.drawables on layer 1 and is found again by its tag.
 */
public final class HintBox extends Sprite2 {
    public int tag;
    private final int size;

    public HintBox(int tag, int x, int y, int size) {
        this.tag = tag;
        this.posX = x;
        this.posY = y;
        this.size = size;
        this.layer = 1;
    }

    /**
     * Draws the arrow with its tip just above the position, bobbing up and down by 4 pixels.
     */
    public void draw(Graphics g) {
        int s = size * Sprite2.scale;
        int tipX = posX * Sprite2.scale;
        int tipY = posY * Sprite2.scale - (GameCanvas.frameCount / 2 % 4);
        g.setColor(0xFFD800);
        g.fillTriangle(tipX, tipY, tipX - s / 2, tipY - s / 2, tipX + s / 2, tipY - s / 2);
        g.fillRect(tipX - s / 6, tipY - s, s / 3, s / 2);
        g.setColor(0x804000);
        g.drawLine(tipX, tipY, tipX - s / 2, tipY - s / 2);
        g.drawLine(tipX, tipY, tipX + s / 2, tipY - s / 2);
    }
}
