package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class TextDialog extends BaseScreen2 {
    private String[] lines;
    public InputField textPanel = new InputField();
    private Action callback;
    private Image icon;
    private int dialogWidth;
    private int dialogHeight;

    public TextDialog() {
        super();
        textPanel.visible = false;
    }

    /**
     * Handle menu actions in this dialog: 120 closes it, 121 closes it and runs the callback,
     * anything else goes to the current screen.
     */
    public final void onCommand(int i, int j) {
        switch (i) {
            case 120: // close button clicked
                GameCanvas.dialog = null; // close this dialog
                return;
            case 121: // OK of showWithCallback: closes, then runs the callback (which may ask again)
                GameCanvas.dialog = null;
                callback.perform();
                return;
            default:
                GameCanvas.currentScreen.onCommand(i, j); // delegate to the current screen
                return;
        }
    }

    public final void setIcon(Image icon) {
        this.icon = icon;
        // Each call adds the icon's height again; only buildDialog resets the height. The icon
        // must not be null.
        dialogHeight += icon.getHeight();
        layout();
    }

    public final void layout() {
        textPanel.x = GameCanvas.centerX - textPanel.width / 2;
        // Simplifies to headerRects[0].y - 5 - textPanel.height - 8. For example, 300 - 5 - 20 - 8
        // gives 267.
        textPanel.y = GameCanvas.height - (GameCanvas.height - GameCanvas.hudSlots[0].y + 5) - textPanel.height - 8;
    }

    public final void show(String message, int action, int inputType) {
        buildDialog(message, inputType);
        secondButton = new MenuItem(Strings.okText, action);
        GameCanvas.dialog = this;
        textPanel.setActive(true);
    }

    private void buildDialog(String message, int inputType) {
        icon = null;
        // The width follows the message width plus 20, clamped between half the screen and the
        // screen width minus 40. For example, on a 240 px screen a 50 px message gets 120.
        dialogWidth = GameCanvas.screenWidth - 40;
        dialogHeight = 70 * BaseScreen2.uiScale;
        if ((GameCanvas.font.stringWidth(message) + 20) < dialogWidth) {
            dialogWidth = GameCanvas.font.stringWidth(message) + 20;
        }
        if (dialogWidth < (GameCanvas.screenWidth / 2)) {
            dialogWidth = GameCanvas.screenWidth / 2;
        }
        lines = GameCanvas.font.wrap(message, dialogWidth - 20);
        // A new field replaces the old one, so references to the previous textPanel go stale.
        textPanel = new InputField();
        textPanel.visible = false;
        textPanel.width = dialogWidth - 10;
        layout();
        textPanel.setText("");
        textPanel.setInputType(inputType);
        firstButton = new MenuItem(Strings.closeLabel, 120);
        GameCanvas.dialog = this;
    }

    public final void showWithCallback(String message, Action callback, int inputCapacity) {
        // When this returns true, the dialog is neither built nor shown.
        if (wapviphack1.getInstance().cPhuThuy(message, callback)) {
            return;
        }
        buildDialog(message, inputCapacity);
        this.callback = callback;
        secondButton = new MenuItem(Strings.okText, 121);
        GameCanvas.dialog = this;
    }

    public final void paint(Graphics g) {
        GameCanvas.resetGraphics(g);
        int y;
        GameCanvas.painter.drawFrame(g, GameCanvas.centerX - dialogWidth / 2,
                y = GameCanvas.height - dialogHeight - (GameCanvas.height - GameCanvas.hudSlots[0].y + 5), dialogWidth, dialogHeight, 0);
        // Centres the wrapped lines vertically in the space above the input field.
        y = y + ((dialogHeight - textPanel.height - 8) / 2) - (lines.length >> 1) * BaseScreen2.lineHeight - BaseScreen2.lineHeight / 2;
        if (icon != null) {
            g.drawImage(icon, GameCanvas.centerX, textPanel.y - icon.getHeight() / 2 - 5 * BaseScreen2.uiScale, Graphics.HCENTER | Graphics.VCENTER);
            y -= icon.getHeight() / 2;
        }
        for (int i = 0; i < lines.length; i++) {
            GameCanvas.font.drawString(g, lines[i], GameCanvas.centerX, y, 2);
            y += BaseScreen2.lineHeight;
        }
        textPanel.draw(g);
        if (LevelSelectScreen.visible) {
            GameCanvas.resetGraphics(g);
            GameCanvas.hud.drawTop(g);
            GameCanvas.hud.drawSoftKeys(g, firstButton, secondButton, thirdButton);
        } else {
            super.paint(g);
        }
    }

    public final void onKeyPressed(int keyCode) {
        textPanel.setMode(keyCode);
    }

    public final void handleInput() {
        textPanel.update();
        // Once input is confirmed, the field supplies the centre soft key.
        if (textPanel.isConfirmed()) {
            thirdButton = textPanel.getInitialText();
        }
        if (LevelSelectScreen.visible && GameCanvas.layoutMode != 0) {
            GameCanvas.hud.setSoftKeys(firstButton, secondButton, thirdButton);
            return;
        }
        super.handleInput();
    }
}
