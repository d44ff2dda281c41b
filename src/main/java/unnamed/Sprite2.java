package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite2 {
    public int posX;
    public int posY;
    public byte layer = 0;
    public short flags = 0;
    public static int scale;

    static {
        // Copied once at class load. Later changes to uiScale are not seen.
        scale = BaseScreen2.uiScale;
    }

    public void update() {}

    public void draw(Graphics graphics) {}
}
