package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * One-line text field of the UI. The screen that owns it hands it key codes through setMode: a
 * printable key code is typed at the end, the clear key deletes the last character. Its soft-key
 * item (getInitialText) deletes the last character too.
 */
public final class InputField implements Action {
    /** Set while a field is taking text input on the screen; cleared when it is hidden. */
    public static boolean active;
    public int x;
    public int y;
    public int width = 100;
    public int height;
    /** Shows the blinking caret even when the field has no focus. */
    public boolean visible = true;
    private String text = "";
    private boolean focused;
    private boolean numeric;
    private int frame;
    private final MenuItem item;

    public InputField() {
        item = new MenuItem(Strings.deleteLabel, this);
        layout();
    }

    /**
     * Sizes the field to one line of the UI font.
     */
    public final void layout() {
        height = GameCanvas.font.getHeight() + 6 * BaseScreen2.uiScale;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String s) {
        text = s == null ? "" : s;
    }

    /**
     * Input type of the field: 1 takes digits only, any other value takes all printable keys.
     */
    public final void setInputType(int type) {
        numeric = type == 1;
    }

    /**
     * Takes one key code: printable characters are appended (digits only in a numeric field),
     * the clear key (-8) and backspace (8) delete the last character, other keys are ignored.
     */
    public final void setMode(int keyCode) {
        if (keyCode == -8 || keyCode == 8) {
            perform();
        } else if (keyCode >= 32 && keyCode < 0xFFFF) {
            if (!numeric || (keyCode >= '0' && keyCode <= '9')) {
                text = text + (char) keyCode;
                // A typed digit is used up: it does not also move or fire (keys 2/4/5/6/8).
                if (keyCode >= '0' && keyCode <= '9') {
                    GameCanvas.keys[keyCode - '0'] = false;
                }
            }
        }
    }

    /**
     * Deletes the last character; this is the action of the field's soft-key item.
     */
    public final void perform() {
        if (text.length() > 0) {
            text = text.substring(0, text.length() - 1);
        }
    }

    /**
     * The field's soft-key item, which deletes the last character.
     */
    public final MenuItem getInitialText() {
        return item;
    }

    public final void setActive(boolean focused) {
        this.focused = focused;
    }

    public final boolean isFocused() {
        return focused;
    }

    /**
     * True once the field holds text, so its delete item is worth offering.
     */
    public final boolean isConfirmed() {
        return text.length() > 0;
    }

    /**
     * Per frame: advances the caret blink.
     */
    public final void update() {
        frame++;
    }

    /**
     * Leaves text input: the field loses focus and no field is active any more.
     */
    public final void release() {
        focused = false;
        active = false;
    }

    /**
     * Draws the box, the text (its end when it is wider than the box) and the caret.
     */
    public final void draw(Graphics g) {
        // drawn over what its screen drew before, whatever clip that left
        g.setClip(x, y, width, height);
        g.setColor(0x202020);
        g.fillRect(x, y, width, height);
        g.setColor(focused ? 0xFFFFFF : 0x808080);
        g.drawRect(x, y, width - 1, height - 1);
        String shown = text;
        while (shown.length() > 0 && GameCanvas.font.stringWidth(shown) > width - 8) {
            shown = shown.substring(1);
        }
        int textY = y + (height - GameCanvas.font.getHeight()) / 2;
        GameCanvas.font.drawString(g, shown, x + 4, textY, 0);
        if ((focused || visible) && frame / 5 % 2 == 0) {
            int caretX = x + 4 + GameCanvas.font.stringWidth(shown);
            g.setColor(0xFFFFFF);
            g.drawLine(caretX, textY, caretX, textY + GameCanvas.font.getHeight() - 1);
        }
    }
}
