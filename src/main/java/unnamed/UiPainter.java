package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Draws the UI chrome (panels, frames, list frames, selection bars, arrows) with plain filled
 * rectangles.
 */
public final class UiPainter {
    private static final int PANEL = 0x203050;
    private static final int BORDER = 0xA0C0E0;
    private static final int HIGHLIGHT = 0xFFE080;
    private static final int SELECTION = 0x4070B0;

    /** A filled panel with a border; a non-zero style draws the border highlighted. */
    public final void drawFrame(Graphics g, int x, int y, int w, int h, int style) {
        g.setColor(PANEL);
        g.fillRect(x, y, w, h);
        g.setColor(style != 0 ? HIGHLIGHT : BORDER);
        g.drawRect(x, y, w - 1, h - 1);
    }

    /**
     * A titled panel in the given colours: fill, border, and a header of headerHeight holding the
     * title in textColor. contentHeight is the height the content needs; a taller panel shows it
     * all, a shorter one gets a scroll mark on the right.
     */
    public final void drawFrame(Graphics g, int x, int y, int height, int width, int scrollX,
            int scrollY, int fill, int contentHeight, int headerHeight, int borderWidth,
            int style, int border, int textColor, String title) {
        g.setColor(fill);
        g.fillRect(x, y, width, height);
        g.setColor(border);
        for (int i = 0; i < borderWidth; i++) {
            g.drawRect(x + i, y + i, width - 1 - 2 * i, height - 1 - 2 * i);
        }
        g.fillRect(x, y, width, headerHeight);
        if (title != null) {
            int oldColor = g.getColor();
            g.setColor(textColor);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.drawString(title, x + width / 2, y + 2, Graphics.HCENTER | Graphics.TOP);
            g.setColor(oldColor);
        }
        if (style != 0 && contentHeight > height - headerHeight) {
            g.setColor(border);
            g.drawLine(x + width - 3, y + headerHeight + 2, x + width - 3, y + height - 3);
        }
    }

    public final void drawFlatPanel(Graphics g, int x, int y, int w, int h) {
        g.setColor(PANEL);
        g.fillRect(x, y, w, h);
    }

    /** A box in the given fill and border colours; style 1 doubles the border. */
    public final void drawBox(Graphics g, int x, int y, int w, int h, int fill, int border, int style) {
        g.setColor(fill);
        g.fillRect(x, y, w, h);
        g.setColor(border);
        g.drawRect(x, y, w - 1, h - 1);
        if (style == 1) {
            g.drawRect(x + 1, y + 1, w - 3, h - 3);
        }
    }

    public final void drawSelection(Graphics g, int x, int y, int w, int h) {
        g.setColor(SELECTION);
        g.fillRect(x, y, w, h);
        g.setColor(HIGHLIGHT);
        g.drawRect(x, y, w - 1, h - 1);
    }

    /**
     * The frame of a titled list: a panel, a header of headerHeight with the title, and a
     * scrollbar on the right when count rows do not fit in visibleCount.
     */
    public final void drawList(Graphics g, int x, int y, int height, int width, int selected,
            int firstVisible, int itemHeight, int titleWidth, int headerHeight, int count,
            int visibleCount, int[] flags, int[] values, String title) {
        drawFrame(g, x, y, width, height, 0);
        g.setColor(SELECTION);
        g.fillRect(x + 1, y + 1, width - 2, headerHeight);
        if (title != null) {
            GameCanvas.titleFont.drawString(g, title, x + width / 2,
                    y + 1 + (headerHeight - GameCanvas.titleFont.getHeight()) / 2, 2);
        }
        if (count > visibleCount && count > 0) {
            int trackY = y + headerHeight + 3;
            int trackH = height - headerHeight - 6;
            int thumbH = trackH * visibleCount / count;
            if (thumbH < 6) {
                thumbH = 6;
            }
            int thumbY = trackY + (trackH - thumbH) * firstVisible / (count - visibleCount);
            g.setColor(BORDER);
            g.drawLine(x + width - 4, trackY, x + width - 4, trackY + trackH);
            g.fillRect(x + width - 5, thumbY, 3, thumbH);
        }
    }

    /** Grid of columns by rows cells of cellSize around the screen centre, current highlighted. */
    public final void drawGrid(Graphics g, int cellSize, int columns, int rows, boolean selected,
            int current, int[] ids) {
        int left = GameCanvas.centerX - cellSize * columns / 2;
        int top = GameCanvas.centerY - cellSize * rows / 2;
        for (int i = 0; i < columns * rows; i++) {
            int cx = left + i % columns * cellSize;
            int cy = top + i / columns * cellSize;
            if (i == current) {
                drawSelection(g, cx + 1, cy + 1, cellSize - 2, cellSize - 2);
            }
            g.setColor(selected && i == current ? HIGHLIGHT : BORDER);
            g.drawRect(cx, cy, cellSize - 1, cellSize - 1);
            if (ids != null && i < ids.length && ids[i] >= 0) {
                GameCanvas.smallFont.drawString(g, String.valueOf(ids[i]), cx + cellSize / 2,
                        cy + (cellSize - GameCanvas.smallFont.getHeight()) / 2, 2);
            }
        }
    }

    /** Left and right arrows at x and x + w; an arrow is highlighted while its hold is above 0. */
    public final void drawArrows(Graphics g, int x, int y, int w, int leftHold, int rightHold) {
        g.setColor(leftHold > 0 ? HIGHLIGHT : BORDER);
        g.fillTriangle(x, y, x + 6, y - 5, x + 6, y + 5);
        g.setColor(rightHold > 0 ? HIGHLIGHT : BORDER);
        g.fillTriangle(x + w, y, x + w - 6, y - 5, x + w - 6, y + 5);
    }

    /**
     * The amount box above the selected grid cell: width boxWidth, the text, and up and down
     * arrows that light while their flash counters run.
     */
    public final void drawAmountPopup(Graphics g, int selectedIndex, int columns, int cellSize,
            int boxWidth, int footerOffset, int pageIndex, int amount, String text, int upFlash,
            int downFlash) {
        int boxHeight = BaseScreen2.lineHeight + 2 * BaseScreen2.padding;
        int x = (selectedIndex % columns) * cellSize + cellSize / 2 - boxWidth / 2;
        int y = (selectedIndex / columns) * cellSize - boxHeight - 2;
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = (selectedIndex / columns + 1) * cellSize + 2;
        }
        drawFrame(g, x, y, boxWidth, boxHeight, 1);
        GameCanvas.font.drawString(g, text, x + boxWidth / 2, y + BaseScreen2.padding, 2);
        int ax = x + boxWidth - 8;
        g.setColor(upFlash > 0 ? HIGHLIGHT : BORDER);
        g.fillTriangle(ax, y + 2, ax - 4, y + 7, ax + 4, y + 7);
        g.setColor(downFlash > 0 ? HIGHLIGHT : BORDER);
        g.fillTriangle(ax, y + boxHeight - 3, ax - 4, y + boxHeight - 8, ax + 4, y + boxHeight - 8);
    }
}
