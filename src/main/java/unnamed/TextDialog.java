package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class TextDialog extends BaseDialog {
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
     * Handle menu actions in this dialog: 120 closes it, anything else goes to the current screen.
     */
    public final void onAction(int i, int j) {
        switch (i) {
            case 120: // close button clicked
                GameCanvas.dialog = null; // close this dialog
                return;
            default:
                GameCanvas.currentScreen.handleAction(i, j); // delegate to the current screen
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
        textPanel.y = GameCanvas.height - (GameCanvas.height - GameCanvas.headerRects[0].y + 5) - textPanel.height - 8;
    }

    public final void show(String message, int action, int lm) {
        buildDialog(message, lm);
        rightCommand = new MenuItem(Strings.okText, action);
        GameCanvas.dialog = this;
        textPanel.setFocused(true);
    }

    private void buildDialog(String message, int lm) {
        icon = null;
        // The width follows the message width plus 20, clamped between half the screen and the
        // screen width minus 40. For example, on a 240 px screen a 50 px message gets 120.
        dialogWidth = GameCanvas.width - 40;
        dialogHeight = 70 * Scale.uiScale;
        if ((GameCanvas.font.stringWidth(message) + 20) < dialogWidth) {
            dialogWidth = GameCanvas.font.stringWidth(message) + 20;
        }
        if (dialogWidth < (GameCanvas.width / 2)) {
            dialogWidth = GameCanvas.width / 2;
        }
        lines = GameCanvas.font.wrap(message, dialogWidth - 20);
        // A new field replaces the old one, so references to the previous textPanel go stale.
        textPanel = new InputField();
        textPanel.visible = false;
        textPanel.width = dialogWidth - 10;
        layout();
        textPanel.setText("");
        textPanel.setCapacity(lm);
        leftCommand = new MenuItem(Strings.closeText, 120);
        GameCanvas.dialog = this;
    }

    public final void showWithCallback(String message, Action callback, int inputCapacity) {
        // When this returns true, the dialog is neither built nor shown.
        if (wapviphack1.getInstance().cPhuThuy(message, callback)) {
            return;
        }
        buildDialog(message, inputCapacity);
        this.callback = callback;
        rightCommand = new MenuItem(Strings.okText, this.callback);
        GameCanvas.dialog = this;
    }

    public final void paint(Graphics g) {
        GameCanvas.paintBase(g);
        int y;
        GameCanvas.hud.drawPanel(g, GameCanvas.centerX - dialogWidth / 2,
                y = GameCanvas.height - dialogHeight - (GameCanvas.height - GameCanvas.headerRects[0].y + 5), dialogWidth, dialogHeight, 0);
        // Centres the wrapped lines vertically in the space above the input field.
        y = y + ((dialogHeight - textPanel.height - 8) / 2) - (lines.length >> 1) * Scale.lineHeight - Scale.lineHeight / 2;
        if (icon != null) {
            g.drawImage(icon, GameCanvas.centerX, textPanel.y - icon.getHeight() / 2 - 5 * Scale.uiScale, Graphics.HCENTER | Graphics.VCENTER);
            y -= icon.getHeight() / 2;
        }
        for (int i = 0; i < lines.length; i++) {
            GameCanvas.font.drawString(g, lines[i], GameCanvas.centerX, y, 2);
            y += Scale.lineHeight;
        }
        textPanel.paint(g);
        if (LevelSelectScreen.visible) {
            GameCanvas.paintBase(g);
            GameCanvas.hud.drawTop(g);
            GameCanvas.hud.drawSoftKeys(g, leftCommand, rightCommand, centerCommand);
        } else {
            super.paint(g);
        }
    }

    public final void scrollBy(int keyCode) {
        textPanel.onKey(keyCode);
    }

    public final void drawFrame() {
        textPanel.update();
        // Once input is confirmed, the field supplies the centre soft key.
        if (textPanel.isConfirmed()) {
            centerCommand = textPanel.getCommand();
        }
        if (LevelSelectScreen.visible && GameCanvas.softKeyMode != 0) {
            GameCanvas.hud.setSoftKeys(leftCommand, rightCommand, centerCommand);
            return;
        }
        super.drawFrame();
    }
}
