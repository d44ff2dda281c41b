package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Screen with up to three soft buttons. handleInput maps taps on the bottom bar and keys 5, 12 and
 * 13 to them.
 */
public class BaseScreen2 {
    public static int uiScale = 1;
    public static int padding;
    public static int margin;
    public MenuItem firstButton;
    public MenuItem secondButton;
    public MenuItem thirdButton;
    public static byte screenWidth;
    public static byte screenHeight;
    public static byte lineHeight;
    public static byte rowGap;
    public boolean selected;
    // Set while a drag hides a list's highlight (RaceSelectPopup).
    public boolean disabled;
    /** The cell the selection cursor is on (see setSelection). */
    public int currentIndex;
    public static boolean toggled = false;
    public static int itemHeight = 24;
    public static int rowHeight = 20;
    public static int buttonHeight = 20;
    public static int headerHeight = 20;
    public static int backColor = 0xFFF3C8;
    public static int borderColor = 0x841107;
    public static int textColor = 0xFFFFFF;

    /**
     * Makes this screen the one the canvas runs and paints.
     */
    public void onShow() {
        GameCanvas.currentScreen = this;
    }

    public void onKeyPressed(int key) {}

    public void paint(Graphics g) {
        GameCanvas.resetGraphics(g);
        GameCanvas.hud.drawSoftKeys(g, firstButton, secondButton, thirdButton);
    }

    /**
     * Paints this screen as the backdrop behind an overlay screen.
     */
    public void paintBackground(Graphics g) {
        paint(g);
    }

    /**
     * Fills a w by h bar in the given colour, e.g. a separator line of a text panel.
     */
    public static void drawBar(int x, int y, int w, int h, int color, Graphics g) {
        g.setColor(color);
        g.fillRect(x, y, w, h);
    }

    public void onPointerPressed(int a, int b) {}

    public void onKeyReleased(int key) {}

    public void onCommand(int action, int param) {}

    /**
     * A choice of the picker's list (ScrollPicker): screens with a menu of their own take it
     * apart from their soft-key commands; the others get it as a command.
     */
    public void onMenuSelect(int action, int param) {
        onCommand(action, param);
    }

    private void activate(MenuItem b) {
        if (b != null) {
            // Input state is cleared first so the button's handler does not see the same press
            // again.
            GameCanvas.pointerReleased = false;
            GameCanvas.pointerPressed = false;
            GameCanvas.clearInput();
            activateButton(b);
        }
    }

    public void onUpdate() {}

    /**
     * Frees what the screen loaded for itself (images, fields) when it is left for good.
     */
    public void releaseResources() {}

    /**
     * The selection cursor moved to cell index; tap is true when a tap put it there.
     */
    public void setSelection(int index, boolean tap) {
        currentIndex = index;
    }

    /**
     * The selection cursor tells the screen whether the list is being dragged (true) or is
     * settled (false). Screens that react to it override this.
     */
    public void setReadOnly(boolean readOnly) {}

    public void handleInput() {
        if (GameCanvas.pointerPressed) {
            if (GameCanvas.isPointerIn(0, GameCanvas.hudSlots[0].y,
                    GameCanvas.screenWidth - 1, GameCanvas.bottomBarHeight)) {
                // Bottom-bar taps trigger buttons only at scale level 0.
                switch (GameCanvas.hud.getSelectedIndex()) {
                    case 0:
                        if (GameCanvas.layoutMode == 0)
                            activate(firstButton);
                        break;
                    case 1:
                        if (GameCanvas.layoutMode == 0)
                            activate(secondButton);
                        break;
                    case 2:
                        if (GameCanvas.layoutMode == 0)
                            activate(thirdButton);
                        break;
                }
            }
            if (GameCanvas.pointerDown) {
                // The top-left 50×50 corner (scaled) toggles AvatarEditor.dirty. Turning it on
                // hides an active InputField and records that in toggled; turning it off restores
                // the field when toggled is set.
                if (GameCanvas.isPointerIn(0, 0, 50 * uiScale, 50 * uiScale)) {
                    if (!AvatarEditor.dirty) {
                        if (InputField.active) {
                            toggled = true;
                            InputField.active = false;
                        }
                    } else if (toggled) {
                        InputField.active = true;
                        toggled = false;
                    }
                    AvatarEditor.dirty = !AvatarEditor.dirty;
                    GameCanvas.instance.sizeChanged(0, 0);
                    // Clearing the press keeps the same tap from reaching the checks that follow.
                    GameCanvas.pointerPressed = false;
                }
                // Platform 9 only. The x offset of 50 is not scaled, while the size is.
                if (GameMidlet.platform == 9
                        && GameCanvas.isPointerIn(50, 0, 50 * uiScale, 50 * uiScale)) {
                    if (!AvatarEditor.dirty) {
                        AvatarEditor.dirty = true;
                        AvatarEditor.getInstance().slotValues[4] = 1;
                        GameCanvas.refresh();
                        SoundPlayer.instance.enabled = true;
                        if (GameCanvas.currentScreen == WorldManager.getInstance()) {
                            TextInputScreen.getInstance().inputCallback = WorldManager.getInstance();
                            TextInputScreen.inputActive = true;
                        }
                    } else {
                        AvatarEditor.dirty = false;
                        AvatarEditor.getInstance().slotValues[4] = 0;
                        GameCanvas.refresh();
                        if (GameCanvas.currentScreen == WorldManager.getInstance())
                            TextInputScreen.inputActive = false;
                    }
                    GameCanvas.pointerPressed = false;
                }
            }
        }
        // Priority is key 5, then 12, then 13, so at most one button fires per frame.
        if (GameCanvas.isKeyDown(5)) {
            if (secondButton != null) {
                GameCanvas.clearInput();
                activateButton(secondButton);
            } else if (GameCanvas.currentScreen == this) {
                activateButton(firstButton);
            }
        } else if (GameCanvas.isKeyDown(12)) {
            activateButton(firstButton);
        } else if (GameCanvas.leftHanded) {
            // In left-handed mode a latched key 13 also fires, and the latch is consumed.
            if (GameCanvas.isKeyDown(13) || GameCanvas.keys[13]) {
                GameCanvas.keys[13] = false;
                activateButton(thirdButton);
            }
        } else if (GameCanvas.isKeyDown(13)) {
            activateButton(thirdButton);
        }
    }

    /**
     * Dispatch order is action, handler, text input, then onCommand, and the first that applies
     * wins. A null button is ignored.
     */
    public final void activateButton(MenuItem b) {
        if (b != null) {
            if (b.action != null) {
                b.action.perform();
            } else if (b.handler != null) {
                b.handler.onKeyReleased(b.kind);
            } else if (TextInputScreen.inputActive) {
                TextInputScreen.getInstance().onCommand(b.kind, b.value);
            } else {
                onCommand(b.kind, b.value);
            }
        }
    }
}
