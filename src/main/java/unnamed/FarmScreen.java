package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The farm: its animals (ScreenManager.sprites) drawn under a camera, and the cell the cursor
 * is on.
 */
public class FarmScreen extends BaseScreen2 {
    public static FarmScreen instance;
    // Camera position over the farm, in screen pixels.
    public static int cameraX;
    public static int cameraY;
    // Text shown once the farm opens (set by ScrollableList.loadStrings).
    public static String pendingText;
    // Where the farm is drawn on the screen.
    public int offsetX;
    public int offsetY;
    // Index of the selected farm cell.
    public int selected;
    public MenuItem menu;
    // Arrow strip drawn over markers and selected cells; null until a pack provides it.
    public TileSheet upArrow;

    public static FarmScreen getInstance() {
        if (instance == null) {
            instance = new FarmScreen();
        }
        return instance;
    }

    public FarmScreen() {
        this.menu = new MenuItem(Strings.selectLabel, 0);
        this.firstButton = this.menu;
    }

    public void onShow() {
        GameCanvas.currentScreen = this;
        if (pendingText != null) {
            GameCanvas.showMessage(pendingText);
            pendingText = null;
        }
    }

    public void onUpdate() {
        for (int i = 0; i < ScreenManager.sprites.size(); i++) {
            ((Sprite2) ScreenManager.sprites.elementAt(i)).update();
        }
    }

    public void paintBackground(Graphics g) {
        g.translate(-cameraX + offsetX, -cameraY + offsetY);
        for (int i = 0; i < ScreenManager.sprites.size(); i++) {
            ((Sprite2) ScreenManager.sprites.elementAt(i)).draw(g);
        }
        g.translate(cameraX - offsetX, cameraY - offsetY);
    }

    public void paint(Graphics g) {
        paintBackground(g);
        super.paint(g);
    }
}
