package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The farm's HUD screen (over FarmScreen) and the farm lists around it: the animals on the farm, the item and
 * order lists, the entry being looked at, and the positions of the HUD parts that the tutorial
 * points at.
 */
public class ScreenManager extends BaseScreen2 {
    private static ScreenManager instance;
    // The farm's animals (Entity).
    public static Vector sprites = new Vector();
    // ItemRecords of the farm's stock and of its orders.
    public static Vector itemList = new Vector();
    public static Vector orderList = new Vector();
    // Id of the farm (or entry) shown; 0 is the player's own.
    public static int currentId;
    // The screen the farm was opened over.
    public static BaseScreen2 currentScene;
    // HUD parts, in screen pixels.
    public static Point statusBar = new Point();
    public static Point progressBar = new Point();
    public static Point timerBar = new Point();
    public static int barOffsetY;
    public static int badgeY;
    public static TileSheet iconRenderer;
    // The HUD's item slots.
    public Point[] slots = new Point[] {new Point(), new Point(), new Point()};
    // Stats tab lines (MenuItem).
    public Vector items = new Vector();
    public MenuItem menu;
    private String title = "";

    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public static ScreenManager getHud() {
        return getInstance();
    }

    public ScreenManager() {
        ResourcePack.load(Strings.resource);
        iconRenderer = TileSheet.fromResource("ic", 16 * BaseScreen2.uiScale, 16 * BaseScreen2.uiScale);
        ResourcePack.releaseInstance();
        this.menu = new MenuItem(Strings.cancelLabel, 0);
        layout();
    }

    // Lays the HUD out along the top of the screen: slots, status, progress and timer.
    private void layout() {
        int w = GameCanvas.screenWidth / 6;
        for (int i = 0; i < slots.length; i++) {
            slots[i].x = (i * w) / Sprite2.scale;
            slots[i].y = 0;
        }
        statusBar.x = 3 * w;
        barOffsetY = 4 * w;
        progressBar.x = 5 * w;
        timerBar.x = 5 * w + w / 2;
        badgeY = BaseScreen2.rowHeight;
    }

    public static ItemInfo3 findItemInfo(int id) {
        return findIn(Catalog.itemInfos, id);
    }

    public static ItemInfo3 findLevel(int id) {
        return findIn(Catalog.levels, id);
    }

    private static ItemInfo3 findIn(Vector list, int id) {
        for (int i = 0; i < list.size(); i++) {
            ItemInfo3 info = (ItemInfo3) list.elementAt(i);
            if (info.rowId == id) {
                return info;
            }
        }
        return null;
    }

    public final Vector getItems() {
        return items;
    }

    // Asks the server for a player's profile; back keeps the list to return to.
    public final void showProfile(int playerId, boolean back) {
        if (!back) {
            currentScene = null;
        }
        ChatSender.getInstance().sendPlayer(playerId);
    }

    // Shows entry id of the given tab.
    public final void openEntry(int id, int tab) {
        currentId = id;
        ItemInfo3 info = tab == 4 ? findItemInfo(id) : findLevel(id);
        open(info != null ? info.label : "");
    }

    public final void openItem(int itemId, String label) {
        currentId = itemId;
        open(label);
    }

    public final void openPlayer(PlayerRecord record) {
        currentId = record.targetId;
        open(record.title != null ? record.title : "");
    }

    private void open(String title) {
        this.title = title;
        if (GameCanvas.currentScreen != this) {
            currentScene = GameCanvas.currentScreen;
        }
        onShow();
    }

    // Back to the screen the farm was opened over; the farm lists are dropped.
    public final void resetScreens() {
        itemList.removeAllElements();
        orderList.removeAllElements();
        sprites.removeAllElements();
        currentId = 0;
        firstButton = menu;
        if (currentScene != null) {
            currentScene.onShow();
            currentScene = null;
        }
    }

    public void onShow() {
        GameCanvas.currentScreen = this;
        firstButton = menu;
    }

    public void onKeyReleased(int key) {
        if (key == 0) {
            resetScreens();
        }
    }

    public void paint(Graphics g) {
        if (currentScene != null) {
            currentScene.paintBackground(g);
        }
        GameCanvas.font.drawString(g, title, GameCanvas.screenWidth / 2, badgeY, 2);
        super.paint(g);
    }
}
