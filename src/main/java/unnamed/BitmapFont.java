package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text renderer of the UI. It draws with a MIDP system font in its own colour; style 0 is the
 * plain font, 1 bold, 2 small and 3 large, all light; 4 is the plain font in black, for the
 * white speech bubbles.
 */
public final class BitmapFont {
    private final Font font;
    private final int color;

    public BitmapFont(int style) {
        switch (style) {
            case 1:
                font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
                color = 0xFFE080;
                break;
            case 2:
                font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                color = 0xFFFFFF;
                break;
            case 3:
                font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
                color = 0xFFFFFF;
                break;
            case 4:
                font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
                color = 0x000000;
                break;
            default:
                font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
                color = 0xFFFFFF;
                break;
        }
    }

    /**
     * Draws text with its top edge at y; anchor 0 puts x at the left end, 1 at the right end and 2
     * in the middle. A null text draws nothing.
     */
    public final void drawString(Graphics g, String text, int x, int y, int anchor) {
        if (text == null) {
            return;
        }
        int oldColor = g.getColor();
        Font oldFont = g.getFont();
        g.setFont(font);
        g.setColor(color);
        int h = Graphics.LEFT;
        if (anchor == 1) {
            h = Graphics.RIGHT;
        } else if (anchor == 2) {
            h = Graphics.HCENTER;
        }
        g.drawString(text, x, y, h | Graphics.TOP);
        g.setFont(oldFont);
        g.setColor(oldColor);
    }

    public final int stringWidth(String text) {
        return text == null ? 0 : font.stringWidth(text);
    }

    public final int getHeight() {
        return font.getHeight();
    }

    /**
     * Breaks text into lines no wider than width, at spaces where possible and always at '\n'.
     */
    public final String[] wrap(String text, int width) {
        Vector lines = new Vector();
        if (text == null) {
            text = "";
        }
        int start = 0;
        int len = text.length();
        while (start <= len) {
            int nl = text.indexOf('\n', start);
            String para = nl < 0 ? text.substring(start) : text.substring(start, nl);
            wrapLine(para, width, lines);
            if (nl < 0) {
                break;
            }
            start = nl + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    private void wrapLine(String text, int width, Vector lines) {
        while (font.stringWidth(text) > width && text.length() > 1) {
            int end = text.length() - 1;
            while (end > 1 && font.stringWidth(text.substring(0, end)) > width) {
                end--;
            }
            int space = text.lastIndexOf(' ', end);
            if (space > 0) {
                end = space;
            }
            lines.addElement(text.substring(0, end));
            text = text.substring(end).trim();
        }
        lines.addElement(text);
    }
}
