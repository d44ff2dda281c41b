package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The world scene (the map with its actors) and the world state around it: the selected actor
 * and target, the chat lists, the player's queue of moves for the server and the pending ids.
 */
public class WorldManager extends BaseScreen2 implements Screen {
    private static WorldManager instance;
    public static boolean multiplayer;
    public static boolean paused;
    public static boolean loading;
    public static boolean suspended;
    // The pair kept on the map while paused.
    public static int primaryId = -1;
    public static int secondaryId = -1;
    public static Avatar target;
    public static Avatar currentActor;
    public static Vector messages = new Vector();
    public static Vector bonuses = new Vector();
    public static Vector ropes = new Vector();
    public static Vector entries = new Vector();
    // The player's moves and actions waiting to be sent, oldest first: {kind, a, b, c, d}.
    public static Vector queue = new Vector();
    public static int pendingMap = -1;
    // Waiting to be opened once the server is ready (-1 none): a room of the hall, a player's
    // profile; the room asked for in the hall mode (code 11).
    public static int pendingRoom = -1;
    public static int pendingPlayer = -1;
    public static int roomRequest = -1;
    // The last public map the player was on, gone back to after a room or the house.
    public static int lastMapId = -1;
    // The game server chosen in the server list.
    public static World currentWorld;
    public static byte defaultState = 0;
    public static byte state = defaultState;
    public static int currentLevel;
    public static String saveKey;
    public MenuItem mainCommand;
    public MenuItem homeItem;

    public static WorldManager getInstance() {
        if (instance == null) {
            instance = new WorldManager();
        }
        return instance;
    }

    // Asks for the pending room of the hall.
    public static void joinRoom() {
        PacketSender.getInstance().requestRoom(pendingRoom);
        pendingRoom = -1;
    }

    public static void clearQueue() {
        queue.removeAllElements();
    }

    public static void enqueueWalk(int x, int y, byte direction, int offset) {
        queue.addElement(new int[] {0, x, y, direction, offset});
    }

    public static void enqueueAction(byte action) {
        queue.addElement(new int[] {1, action, 0, 0, 0});
    }

    public static void enqueuePartner(Avatar partner) {
        queue.addElement(new int[] {2, partner.id, 0, 0, 0});
    }

    // Drops the local player's remaining path after a move was turned aside.
    public static void resetPathing() {
        if (GameMidlet.player != null) {
            GameMidlet.player.path.removeAllElements();
        }
    }

    public static void refreshMap() {
        ActorRegistry.sortByDepth(ActorRegistry.drawables);
    }

    public static void setState(byte newState) {
        state = newState;
    }

    public static void resetState() {
        state = defaultState;
        clearQueue();
    }

    public static void selectActor(Avatar actor) {
        currentActor = actor;
        target = actor;
        ActorRegistry.selected = actor;
    }

    public static void startGame() {
        getInstance().onShow();
    }

    public static void openSettings() {
        new OpenSettingsAction().perform();
    }

    public static void openMenu() {
        CarouselScreen.openMainMenu();
    }

    public static void saveGame() {
        if (saveKey != null) {
            GameUtils.saveString(GameUtils.dataKey, saveKey);
        }
    }

    // Leaves the map: nobody is on it until the next map arrives.
    public static void leaveWorld() {
        ActorRegistry.actors.removeAllElements();
        ActorRegistry.drawables.removeAllElements();
        ActorRegistry.state = -1;
        target = null;
        currentActor = null;
    }

    public static String getStatus() {
        return GameCanvas.formatPrice(GameMidlet.player.counters[0], GameMidlet.player.counters[2], true);
    }

    // Targets the nearest other avatar on the map.
    public static void attackNearest() {
        Avatar best = null;
        int bestDist = Integer.MAX_VALUE;
        for (int i = 0; i < ActorRegistry.actors.size(); i++) {
            Object o = ActorRegistry.actors.elementAt(i);
            if (o instanceof Avatar && o != GameMidlet.player) {
                Avatar a = (Avatar) o;
                int d = GameUtils.distance(a.posX, a.posY, GameMidlet.player.posX, GameMidlet.player.posY);
                if (d < bestDist) {
                    bestDist = d;
                    best = a;
                }
            }
        }
        selectActor(best);
    }

    // Asks to enter the current map again once the connection is back.
    public static void reconnect() {
        pendingMap = ActorRegistry.state;
        leaveWorld();
    }

    public final void reset() {
        messages.removeAllElements();
        bonuses.removeAllElements();
        ropes.removeAllElements();
        entries.removeAllElements();
        clearQueue();
        pendingMap = -1;
        paused = false;
        loading = false;
        resetState();
        leaveWorld();
    }

    public final void resetWorld() {
        clearQueue();
        paused = false;
        target = null;
        currentActor = null;
    }

    // Clears the actors so that the server's next lists fill the map again.
    public final void reloadWorld() {
        ActorRegistry.actors.removeAllElements();
        ActorRegistry.drawables.removeAllElements();
        if (GameMidlet.player != null) {
            ActorRegistry.addActor(GameMidlet.player);
        }
    }

    public final void reload() {
        MapScroller.getInstance().resetScroll();
        reloadWorld();
    }

    public final void restart() {
        reset();
        onShow();
    }

    public final void enterWorld() {
        loading = false;
        onShow();
    }

    public final void cancelAction() {
        clearQueue();
        paused = false;
    }

    public final void selectSlot(int slot) {
        ChatSender.getInstance().sendSlot(slot);
    }

    public final void openList(Vector items) {
        ScrollPicker.getInstance().showList(buildList(items, GameMidlet.player.id, 0), 0);
    }

    public final Vector listFor(Avatar actor) {
        return buildList(actor.items, actor.id, 0);
    }

    // One menu entry per item record, named after its catalogue sprite.
    public final Vector buildList(Vector records, int ownerId, int tab) {
        Vector list = new Vector();
        for (int i = 0; i < records.size(); i++) {
            Action2 record = (Action2) records.elementAt(i);
            Sprite s = Catalog.getSprite(record.id);
            list.addElement(new MenuItem(s != null ? s.name : record.text, tab, record.id));
        }
        return list;
    }

    public final MenuItem buildItem(Vector records, int tab, int index, boolean last) {
        Vector list = buildList(records, GameMidlet.player.id, tab);
        if (index < list.size()) {
            return (MenuItem) list.elementAt(last ? list.size() - 1 : index);
        }
        return null;
    }

    public void onShow() {
        GameCanvas.currentScreen = this;
        firstButton = mainCommand;
    }

    public void onUpdate() {
        for (int i = 0; i < ActorRegistry.drawables.size(); i++) {
            ((Sprite2) ActorRegistry.drawables.elementAt(i)).update();
        }
        MapScroller.getInstance().stepScroll();
    }

    public void paintBackground(Graphics g) {
        MapScroller scroller = MapScroller.getInstance();
        // the screen left by the screen before is cleared under the actors
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.height);
        g.translate(-scroller.scrollX, -scroller.scrollY);
        ActorRegistry.paintAll(g);
        g.translate(scroller.scrollX, scroller.scrollY);
    }

    public void paint(Graphics g) {
        paintBackground(g);
        super.paint(g);
    }

    // Text typed in the world is said by the player.
    public void submit(String text) {
        ChatSender.getInstance().sendMessage(0, text);
        GameMidlet.player.queueAnim(0, text, (byte) 0);
    }
}
