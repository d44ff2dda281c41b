package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The farm (server code 10): its plots (ScreenManager.groups[0]) with their crops and timers,
 * and its animals (ScreenManager.sprites), drawn under a camera, and the plot the cursor is on.
 * Arrow keys move the cursor between the eight plots (RotateCellAction), fire opens the plot's menu, the left soft key the farm's menu and
 * the right soft key leaves the farm.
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
    // The server's mode of the farm (51: the player's own).
    public byte mode;
    // Set when the selected cell changed and the view follows it.
    public boolean needsRefresh;
    public MenuItem menu;
    // Arrow strip drawn over markers and selected cells; null until a pack provides it.
    public TileSheet upArrow;
    private final MenuItem leave;
    // The sign on the free cell right of the first plot: the next harvest and its time.
    private TimerLabelSprite sign;

    public static synchronized FarmScreen getInstance() {
        if (instance == null) {
            instance = new FarmScreen();
        }
        return instance;
    }

    public FarmScreen() {
        this.menu = new MenuItem(Strings.selectLabel, 0);
        this.firstButton = this.menu;
        this.leave = new MenuItem(Strings.backLabel, 1);
        this.thirdButton = this.leave;
    }

    public final void setMode(byte mode) {
        this.mode = mode;
    }

    public void onShow() {
        GameCanvas.currentScreen = this;
        firstButton = menu;
        thirdButton = leave;
        if (pendingText != null) {
            GameCanvas.showMessage(pendingText);
            pendingText = null;
        }
    }

    public void onCommand(int action, int param) {
        if (action == 1) {
            ScreenManager.getInstance().resetScreens();
            Dispatcher.getInstance().dispatch(WorldManager.lastMapId, -1);
            return;
        }
        Vector items = new Vector();
        items.addElement(new MenuItem(Strings.farmMenuLabels[0], new ShowPlacesAction()));
        items.addElement(new MenuItem(Strings.farmMenuLabels[1], new BroadcastSender()));
        if (selectedAnimal() != null) {
            items.addElement(new MenuItem(Strings.farmMenuLabels[2], new FindEventAction(ScreenManager.getInstance(), selectedAnimal())));
            items.addElement(new MenuItem(Strings.farmMenuLabels[3], new ActivateQuestAction(ScreenManager.getInstance(), selectedAnimal())));
        }
        items.addElement(new MenuItem(Strings.farmMenuLabels[4], new BuildListAction()));
        items.addElement(new MenuItem(Strings.farmMenuLabels[5], new MainMenuBuilder()));
        items.addElement(new MenuItem(Strings.upgradeLabel, new ShowDifficultyAction()));
        items.addElement(new MenuItem(Strings.petRaceLabel, -1, PetRaceScreen.getInstance()));
        ScrollPicker.getInstance().showList(items, 0);
    }

    // The animal the care items go to: the one counted by the cursor's plot, or null on a farm
    // without animals.
    private Entity selectedAnimal() {
        Vector animals = ScreenManager.sprites;
        return animals.isEmpty() ? null : (Entity) animals.elementAt(selected % animals.size());
    }

    public void handleInput() {
        Vector plots = ScreenManager.groups[0];
        new RotateCellAction().perform();
        if (GameCanvas.isKeyDown(5) && selected < plots.size()) {
            GameCanvas.clearInput();
            new MoveAndOpenAction(ScreenManager.getInstance(), (CropPlot) plots.elementAt(selected)).perform();
            return;
        }
        super.handleInput();
    }

    public void onUpdate() {
        Vector plots = ScreenManager.groups[0];
        // The sign's timer: the crop that is ready first (one grown shows 0), none on an empty farm.
        ScreenManager.timerItemId = 0;
        for (int i = 0; i < plots.size(); i++) {
            CropPlot plot = (CropPlot) plots.elementAt(i);
            if (plot.crop != null) {
                plot.crop.update();
                if (ScreenManager.timerItemId == 0 || plot.crop.lifetime < ScreenManager.timerSeconds) {
                    ScreenManager.timerItemId = plot.crop.iconId;
                    ScreenManager.timerSeconds = plot.crop.lifetime;
                }
            }
        }
        synchronized (ScreenManager.sprites) {
            for (int i = 0; i < ScreenManager.sprites.size(); i++) {
                ((Sprite2) ScreenManager.sprites.elementAt(i)).update();
            }
        }
    }

    public void paintBackground(Graphics g) {
        g.setColor(0x5A8A2A);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.height);
        g.translate(-cameraX + offsetX, -cameraY + offsetY);
        int size = ActorRegistry.tileSize * 2 * Sprite2.scale;
        Vector plots = ScreenManager.groups[0];
        for (int i = 0; i < plots.size(); i++) {
            CropPlot plot = (CropPlot) plots.elementAt(i);
            g.setColor(0x7A4A1A);
            g.fillRect(plot.pixelX * Sprite2.scale + 2, plot.pixelY * Sprite2.scale + 2, size - 4, size - 4);
            if (plot.crop != null) {
                plot.crop.draw(g);
            }
            if (i == selected) {
                g.setColor(0xFFFF00);
                g.drawRect(plot.pixelX * Sprite2.scale, plot.pixelY * Sprite2.scale, size - 1, size - 1);
            }
        }
        if (sign == null) {
            sign = new TimerLabelSprite(1029, ScreenManager.boardOrigin.x + ActorRegistry.tileSize * 3, ScreenManager.boardOrigin.y + ActorRegistry.tileSize * 2 - 4);
        }
        sign.draw(g);
        synchronized (ScreenManager.sprites) {
            for (int i = 0; i < ScreenManager.sprites.size(); i++) {
                ((Sprite2) ScreenManager.sprites.elementAt(i)).draw(g);
            }
        }
        g.translate(cameraX - offsetX, cameraY - offsetY);
        // The tutorial shows the farm before a player is logged in.
        if (GameMidlet.player != null) {
            GameCanvas.font.drawString(g, WorldManager.getStatus(), 4, 4, 0);
        }
    }

    public void paint(Graphics g) {
        paintBackground(g);
        super.paint(g);
    }
}
