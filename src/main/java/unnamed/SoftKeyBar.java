package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The bottom soft-key bar with three buttons: left (key 12), centre (fire) and right (key 13).
 * Screens either draw their buttons on it, or hand them over with setSoftKeys and let the bar
 * run them.
 */
public final class SoftKeyBar {
    private MenuItem left;
    private MenuItem center;
    private MenuItem right;

    /** Takes the three buttons and runs the one whose key is pressed or whose slot is tapped. */
    public final void setSoftKeys(MenuItem first, MenuItem second, MenuItem third) {
        left = first;
        center = second;
        right = third;
        MenuItem hit = null;
        if (GameCanvas.isKeyDown(12)) {
            hit = left;
        } else if (GameCanvas.isKeyDown(5)) {
            hit = center;
        } else if (GameCanvas.isKeyDown(13)) {
            hit = right;
        } else if (GameCanvas.pointerPressed && GameCanvas.pointerY >= GameCanvas.hudSlots[0].y) {
            switch (getSelectedIndex()) {
                case 0:
                    hit = left;
                    break;
                case 1:
                    hit = center;
                    break;
                case 2:
                    hit = right;
                    break;
            }
        }
        if (hit != null) {
            GameCanvas.clearInput();
            hit.execute();
        }
    }

    /** Index of the bar slot under the pointer: 0 left, 1 centre, 2 right. */
    public final int getSelectedIndex() {
        for (int i = 2; i > 0; i--) {
            if (GameCanvas.pointerX >= GameCanvas.hudSlots[i].x) {
                return i;
            }
        }
        return 0;
    }

    /** The background strip of the bar. */
    public final void drawTop(Graphics g) {
        g.setColor(0x101828);
        g.fillRect(0, GameCanvas.screenHeight, GameCanvas.screenWidth, GameCanvas.bottomBarHeight);
        g.setColor(0xA0C0E0);
        g.drawLine(0, GameCanvas.screenHeight, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /** The labels of the three buttons on the bar; a null button leaves its slot empty. */
    public final void drawSoftKeys(Graphics g, MenuItem first, MenuItem second, MenuItem third) {
        int y = GameCanvas.screenHeight + (GameCanvas.bottomBarHeight - GameCanvas.font.getHeight()) / 2;
        if (first != null) {
            GameCanvas.font.drawString(g, first.text, 3, y, 0);
        }
        if (second != null) {
            GameCanvas.font.drawString(g, second.text, GameCanvas.centerX, y, 2);
        }
        if (third != null) {
            GameCanvas.font.drawString(g, third.text, GameCanvas.screenWidth - 3, y, 1);
        }
    }

    /**
     * The rows of the new avatar (MainMenu), in its list's coordinates: the local player wearing
     * the outfit, then the style row (mode) and the outfit row, each between arrows. The chosen
     * row is framed, flashing while hint runs; the arrows flash while blink runs.
     */
    public final void drawMenu(Graphics g, int index, byte mode, int blink, int hint) {
        int w = 150 * BaseScreen2.uiScale;
        int rowY = 100 * BaseScreen2.uiScale;
        int rowH = GameCanvas.font.getHeight() + 6;
        GameMidlet.player.drawAt(g, w / 2, rowY - 10, false);
        for (int row = 0; row < 2; row++) {
            int y = rowY + row * (rowH + 4);
            if (row == index && hint % 2 == 0) {
                g.setColor(0xFFE070);
                g.drawRect(8, y, w - 16, rowH);
            }
            String text = Strings.avatarRows[row] + (row == 0 ? String.valueOf(mode) : "");
            GameCanvas.font.drawString(g, text, w / 2, y + 3, 2);
            g.setColor(row == index && blink % 2 == 1 ? 0xFFE070 : 0xFFFFFF);
            g.fillTriangle(14, y + rowH / 2, 20, y + 3, 20, y + rowH - 3);
            g.fillTriangle(w - 14, y + rowH / 2, w - 20, y + 3, w - 20, y + rowH - 3);
        }
    }

    /** Drops the buttons handed over by setSoftKeys. */
    public final void reset() {
        left = null;
        center = null;
        right = null;
    }
}
