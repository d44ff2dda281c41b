/*
 * Singleton scrollbar thumb. setRange sizes the thumb in proportion to the visible part and
 * setDragPosition moves it. paint draws it only while the content is being scrolled or dragged.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class ScrollIndicator {
    private static ScrollIndicator instance = null;
    private int trackLength;
    private int maxValue;
    private int thumbLength;
    private int thumbOffset;
    private int startPos;
    private int endPos;
    private boolean hidden = false;

    public static ScrollIndicator getInstance() {
        if (instance == null) {
            instance = new ScrollIndicator();
            return instance;
        }
        return instance;
    }

    public final void setRange(int maxVal, int trackLen) {
        // When the content fits the track, the bar is hidden and the earlier range is left
        // untouched.
        if (maxVal < trackLen) {
            this.hidden = true;
            return;
        }
        this.hidden = false;
        this.maxValue = maxVal;
        this.trackLength = trackLen;
        // Example: a 200-pixel track over 400 units of content gives a 100-pixel thumb; the floor
        // of 1 keeps the thumb visible for very long content.
        this.thumbLength = (trackLen * trackLen) / maxVal;
        if (this.thumbLength <= 0)
            this.thumbLength = 1;
    }

    public final void setDragPosition(int start, int end) {
        this.startPos = start;
        this.endPos = end;
        if (!hidden
                && (GameUtils.abs(end - start) > 5
                || GameCanvas.cursor.flickVelX != 0 || GameCanvas.cursor.dragging)) {
            // The offset is kept scaled by 100 and paint divides it back: start 100, maxValue 400
            // and trackLength 200 give 100*100/400 = 25, times 200 = 5000, drawn at 50.
            this.thumbOffset = start * 100 / (this.maxValue * 100 / 100) * (this.trackLength * 100 / 100);
        }
    }

    public final void paint(Graphics g, int x) {
        if (!hidden
                && (GameUtils.abs(endPos - startPos) > 5
                || GameCanvas.cursor.flickVelX != 0 || GameCanvas.cursor.dragging)) {
            g.setColor(theme.getColor3());
            g.setClip(x - 1, -1, 6, trackLength + 2);
            g.fillRect(x, 0 + (thumbOffset / 100), 4, thumbLength);
        }
    }
}
