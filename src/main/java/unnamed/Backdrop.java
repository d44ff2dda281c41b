package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The menu backdrop: a sky fill with a slowly drifting band of clouds, and a ground strip drawn
 * over the content.
 */
public final class Backdrop {
    private int offset;

    /** Restarts the drift. */
    public final void start() {
        offset = 0;
    }

    public final void update() {
        offset = (offset + 1) % (GameCanvas.screenWidth + 60);
    }

    public final void paint(Graphics g) {
        g.setColor(0x3070C0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.height);
        g.setColor(0xE8F0FF);
        for (int i = 0; i < 3; i++) {
            int x = (offset + i * (GameCanvas.screenWidth + 60) / 3) % (GameCanvas.screenWidth + 60) - 60;
            int y = 20 + i * 25;
            g.fillArc(x, y, 60, 20, 0, 360);
        }
    }

    public final void paintOverlay(Graphics g) {
        g.setColor(0x307030);
        g.fillRect(0, GameCanvas.screenHeight - 12, GameCanvas.screenWidth, 12);
    }

    /** The logo, when loaded, centred on x, y. */
    public final void paintAt(Graphics g, int x, int y) {
        if (LogoScreen.logoImage != null) {
            g.drawImage(LogoScreen.logoImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
