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
    public static boolean toggled = false;

    public void onShow() {}

    public void onKeyPressed(int key) {}

    public void paint(Graphics g) {
        GameCanvas.drawBackground(g);
        GameCanvas.renderer.drawButtons(g, firstButton, secondButton, thirdButton);
    }

    public void onPointerPressed(int a, int b) {}

    public void onKeyReleased(int key) {}

    public void onCommand(int action, int param) {}

    private void activate(MenuItem b) {
        if (b != null) {
            // Input state is cleared first so the button's handler does not see the same press
            // again.
            GameCanvas.pressConsumed = false;
            GameCanvas.pointerPressed = false;
            GameCanvas.clearInput();
            activateButton(b);
        }
    }

    public void onUpdate() {}

    public void handleInput() {
        if (GameCanvas.pointerPressed) {
            if (GameCanvas.pointerInRect(0, GameCanvas.pointers[0].y,
                    GameCanvas.width - 1, GameCanvas.bottomHeight)) {
                // Bottom-bar taps trigger buttons only at scale level 0.
                switch (GameCanvas.renderer.getSelectedIndex()) {
                    case 0:
                        if (GameCanvas.scaleLevel == 0)
                            activate(firstButton);
                        break;
                    case 1:
                        if (GameCanvas.scaleLevel == 0)
                            activate(secondButton);
                        break;
                    case 2:
                        if (GameCanvas.scaleLevel == 0)
                            activate(thirdButton);
                        break;
                }
            }
            if (GameCanvas.isPointerDown()) {
                // The top-left 50×50 corner (scaled) toggles AvatarEditor.dirty. Turning it on
                // hides an active InputField and records that in toggled; turning it off restores
                // the field when toggled is set.
                if (GameCanvas.tapInRect(0, 0, 50 * uiScale, 50 * uiScale)) {
                    if (!AvatarEditor.dirty) {
                        if (InputField.active) {
                            toggled = true;
                            InputField.active = false;
                        }
                    } else if (toggled) {
                        InputField.active = true;
                    }
                    AvatarEditor.dirty = !AvatarEditor.dirty;
                    GameCanvas.canvas.sizeChanged(0, 0);
                    // Clearing the press keeps the same tap from reaching the checks that follow.
                    GameCanvas.pointerPressed = false;
                }
                // Platform 9 only. The x offset of 50 is not scaled, while the size is.
                if (GameMidlet.platform == 9
                        && GameCanvas.tapInRect(50, 0, 50 * uiScale, 50 * uiScale)) {
                    if (!AvatarEditor.dirty) {
                        AvatarEditor.dirty = true;
                        AvatarEditor.getInstance().slotValues[4] = 1;
                        GameCanvas.canvas.repaintAll();
                        GameCanvas.audio.enabled = true;
                        if (GameCanvas.currentScreen == WorldManager.getActiveState()) {
                            TextInputScreen.getInstance().inputCallback = WorldManager.getActiveState();
                            TextInputScreen.inputActive = true;
                        }
                    } else {
                        AvatarEditor.dirty = false;
                        AvatarEditor.getInstance().slotValues[4] = 0;
                        GameCanvas.canvas.repaintAll();
                        if (GameCanvas.currentScreen == WorldManager.getActiveState())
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
            } else if (GameCanvas.focusedScreen == this) {
                activateButton(firstButton);
            }
        } else if (GameCanvas.isKeyDown(12)) {
            activateButton(firstButton);
        } else if (GameCanvas.leftHanded) {
            // In left-handed mode a latched key 13 also fires, and the latch is consumed.
            if (GameCanvas.isKeyDown(13) || GameCanvas.keyLatch[13]) {
                GameCanvas.keyLatch[13] = false;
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
                b.action.run();
            } else if (b.handler != null) {
                b.handler.handleAction(b.kind);
            } else if (TextInputScreen.inputActive) {
                TextInputScreen.getInstance().openInput(b.kind, b.value);
            } else {
                onCommand(b.kind, b.value);
            }
        }
    }
}
