package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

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
    // The picture of the item opened (openItem), drawn by picture; null on the other entries, or
    // until the server sent it.
    public static Image itemImage;
    private final MenuItem picture = new ImageItem2("");
    public static byte defaultMode;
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
        this.menu = new MenuItem(Strings.cancelLabel, 0, this);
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

    // The farm: the plots (CropPlot) and animals in use, the cursor's cell, where the plots'
    // board and the animals' area lie (unscaled pixels).
    public static Vector[] groups = new Vector[] {new Vector(), sprites};
    public static Point cursorPos = new Point();
    public static Point boardOrigin = new Point(12, 36);
    public static Point areaOrigin = new Point(12, 192);
    public static int columns = 4;
    public static int rows = 3;
    // Column and row of each of the eight plots, as RotateCellAction steps between them.
    private static final byte[][] places = {{0, 0}, {2, 0}, {3, 0}, {1, 1}, {2, 1}, {0, 2}, {1, 2}, {2, 2}};
    public static int areaColumns = 8;
    public static Vector[] areaSpots = new Vector[] {new Vector(), new Vector()};
    public static int topMargin;
    // The plot a seed is being chosen for (SelectCellAction).
    public static int selectedTile;
    // The farm's production timer: the item being made, its seconds left, and where its label
    // was last drawn (unscaled); TimerLabelSprite shows it on the map, TimerItem in full.
    public static int timerItemId;
    public static int timerSeconds;
    public static int timerX;
    public static int timerY;
    // The stock row (itemList) that TimerItem shows, and its seconds left.
    public static int selectedIndex;
    public static int elapsed;
    // The unit sent on the errand chosen last (SelectTargetAction).
    public Unit selectedUnit;
    private static final String[] plotLabels = {"Plant", "Harvest", "Go there"};

    // The farm the server sent (ServerLink's replies): kinds, stock, plots and animals.
    public static void readFarm(DataInputStream in) throws IOException {
        currentId = in.readInt();
        GameMidlet.player.setCount(in.readInt());
        Catalog.itemInfos.removeAllElements();
        for (int n = in.readShort(); n > 0; n--) {
            ItemInfo3 info = new ItemInfo3();
            info.rowId = in.readShort();
            info.imageId = in.readShort();
            info.frameType = in.readByte();
            info.minutes = in.readShort();
            info.label = in.readUTF();
            Catalog.itemInfos.addElement(info);
        }
        itemList.removeAllElements();
        for (int n = in.readShort(); n > 0; n--) {
            ItemRecord record = new ItemRecord();
            record.itemId = in.readShort();
            record.level = in.readShort();
            record.label = findItemInfo(record.itemId).label;
            itemList.addElement(record);
        }
        Vector plots = new Vector();
        for (int n = in.readByte(), i = 0; i < n; i++) {
            CropPlot plot = new CropPlot();
            plot.pixelX = boardOrigin.x + places[i][0] * ActorRegistry.tileSize * 2;
            plot.pixelY = boardOrigin.y + places[i][1] * ActorRegistry.tileSize * 2;
            short crop = in.readShort();
            int left = in.readInt();
            if (crop != -1) {
                plot.crop = new MonsterSprite();
                plot.crop.spriteId = findItemInfo(crop).imageId;
                plot.crop.iconId = crop;
                plot.crop.level = (short) (i + 1);
                plot.crop.lifetime = left;
                plot.crop.setPosition(plot.pixelX + ActorRegistry.tileSize, plot.pixelY + ActorRegistry.tileSize * 2 - 4);
            }
            plots.addElement(plot);
        }
        Vector animals = new Vector();
        // An animal already on the farm stays where it is, with its bubble.
        for (int n = in.readByte(); n > 0; n--) {
            byte slot = in.readByte();
            byte kind = in.readByte();
            Entity animal = findAnimal(slot);
            if (animal == null || animal.kind != kind) {
                animal = new FarmAnimal(slot, kind);
                animal.typeId = kind;
                animal.initPosition();
            }
            animal.age = in.readInt();
            animal.hp = in.readInt();
            animals.addElement(animal);
        }
        synchronized (sprites) {
            groups[0] = plots;
            sprites.removeAllElements();
            for (int i = 0; i < animals.size(); i++) {
                sprites.addElement(animals.elementAt(i));
            }
        }
    }

    private static Entity findAnimal(int slot) {
        for (int i = 0; i < sprites.size(); i++) {
            if (((Entity) sprites.elementAt(i)).ownerId == slot) {
                return (Entity) sprites.elementAt(i);
            }
        }
        return null;
    }

    // The menu of a plot: plant the first seed held, harvest a grown crop, or move the cursor.
    public static void openTarget(ScreenManager owner, CropPlot plot) {
        Vector items = new Vector();
        if (plot.crop == null || plot.crop.lifetime == 0) {
            items.addElement(new MenuItem(plotLabels[plot.crop == null ? 0 : 1], new ActionBinding(owner, plot)));
        }
        items.addElement(new MenuItem(plotLabels[2], new MoveToTargetAction(owner, plot)));
        ScrollPicker.getInstance().showList(items, 0);
    }

    // Harvests the plot's grown crop, or offers the seeds held for the empty plot.
    public static void performAction(ScreenManager owner, CropPlot plot) {
        int index = groups[0].indexOf(plot);
        if (plot.crop != null) {
            ServerLink.getInstance().sendHarvest(currentId, index);
            return;
        }
        Vector seeds = new Vector();
        for (int i = 0; i < itemList.size(); i++) {
            ItemRecord seed = (ItemRecord) itemList.elementAt(i);
            if (seed.level > 0 && findItemInfo(seed.itemId).frameType == 1) {
                seeds.addElement(new MenuItem(seed.label + " (" + seed.level + ")", new SelectCellAction(owner, new Point(0, 0, seed.itemId))));
            }
        }
        if (seeds.isEmpty()) {
            GameCanvas.showMessage(Strings.itemMissingMessage);
            return;
        }
        selectedTile = index;
        ScrollPicker.getInstance().showList(seeds, 0);
    }

    // Plants seed seedId on plot tile.
    public static void applyCell(int tile, int seedId) {
        ServerLink.getInstance().sendPlant(currentId, tile, seedId);
    }

    public static void finishSelect(ScreenManager owner) {
        owner.refresh();
    }

    // Puts the farm's cursor on the plot of the cursor's tile.
    public static void moveTo(ScreenManager owner, byte step, byte mode) {
        for (int i = 0; i < groups[0].size(); i++) {
            CropPlot plot = (CropPlot) groups[0].elementAt(i);
            if (plot.pixelX / ActorRegistry.tileSize == cursorPos.x && plot.pixelY / ActorRegistry.tileSize == cursorPos.y) {
                FarmScreen.getInstance().selected = i;
            }
        }
        FarmScreen.getInstance().onShow();
    }

    // The entry itemId chosen in mode (4: for a unit) becomes the owner's current one.
    public static void selectEntry(ScreenManager owner, byte mode, short itemId) {
        owner.currentIndex = itemId;
        defaultMode = mode;
    }

    // A delivery is over: no drop point until the next drag.
    public static void clearDrag() {
        DraggableItem.dragTarget = null;
    }

    public static void applyItemEffect(ScreenManager owner, ItemInfo3 info, short itemId, Entity target) {
        ServerLink.getInstance().sendRequest(currentId, target.ownerId, itemId);
    }

    // Back to the farm from the HUD over it.
    public final void refresh() {
        FarmScreen.getInstance().onShow();
    }

    // The farm grid, where the items are listed.
    public final void switchTo(int tab, int index) {
        new MainMenuBuilder().perform();
    }

    public static Vector getItemRecords() {
        return itemList;
    }

    public static void showMenu(Vector items) {
        ScrollPicker.getInstance().showList(items, 0);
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

    // The farm's id stays: Cancel goes back to the farm.
    public final void openItem(int itemId, String label) {
        open(label);
        itemImage = Catalog.getImage(findItemInfo(itemId).imageId).image;
    }

    public final void openPlayer(PlayerRecord record) {
        currentId = record.targetId;
        open(record.title != null ? record.title : "");
    }

    private void open(String title) {
        this.title = title;
        itemImage = null;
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

    // Cancel: back to the screen the entry was opened over, the farm's lists kept.
    public void onKeyReleased(int key) {
        if (key == 0 && currentScene != null) {
            currentScene.onShow();
            currentScene = null;
        }
    }

    public void paint(Graphics g) {
        if (currentScene != null) {
            currentScene.paintBackground(g);
        }
        GameCanvas.font.drawString(g, title, GameCanvas.screenWidth / 2, badgeY, 2);
        if (itemImage != null) {
            picture.draw(g, GameCanvas.screenWidth / 2, GameCanvas.height / 2);
        }
        super.paint(g);
    }
}
