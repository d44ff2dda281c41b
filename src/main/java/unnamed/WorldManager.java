package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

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
    // The position the server was last told.
    public static int reportedX = -1;
    public static int reportedY = -1;
    public static int pendingMap = -1;
    // Waiting to be opened once the server is ready (-1 none): a room of the hall, a player's
    // profile; the room asked for in the hall mode (code 11).
    public static int pendingRoom = -1;
    public static int pendingPlayer = -1;
    public static int roomRequest = -1;
    // The last public map the player was on, gone back to after a room or the house.
    public static int lastMapId = -1;
    /** The zone the player is in on lastMapId; -1 lets the server choose (ReconnectTask goes back to it). */
    public static long timestamp = -1;
    // An item to be sold (-65) once the home has its tile sheet (MapEditScene); -1 none.
    public static int pendingItemId = -1;
    // The game server chosen in the server list.
    public static World currentWorld;
    /** How long a line said on the map stays over the speaker's head, in frames. */
    public static final int BUBBLE_TICKS = 60;
    public static byte defaultState = 0;
    public static byte state = defaultState;
    public static int currentLevel;
    public static String saveKey;
    public MenuItem mainCommand;
    public MenuItem homeItem;
    // The items the grid menu's inventory page shows (openList), and its cells.
    private Vector listedItems;
    private Vector inventoryCells;

    // Whether the status panels show their detail line.
    public static boolean showDetails;
    // The bar drawBar fills; panels space their rows by its height.
    public static Image barImage = makeBar(60, 6);
    // The marker over the followed actor (RacingPet).
    public static Image selectionIcon = makeBar(6, 6);
    // The number shown over the catalog's object 846 (TimerLabelSprite).
    public static int displayValue;

    public WorldManager() {
        // the walk steering needs the angle tables
        GameUtils.initTables();
        mainCommand = new MenuItem(Strings.menuLabel, 0, this);
        homeItem = new TextItem(Strings.homeText, 4, 16);
    }

    private static Image makeBar(int w, int h) {
        Image img = Image.createImage(w, h);
        Graphics g = img.getGraphics();
        g.setColor(0x40C040);
        g.fillRect(0, 0, w, h);
        return img;
    }

    // The label right-aligned before x, then the bar at x with its first percent % filled, framed.
    public static void drawBar(Graphics g, String label, int x, int y, int percent) {
        // x is the bar's centre (ItemSlotPanel centres it under the item); the label is left of it
        x -= barImage.getWidth() / 2;
        GameCanvas.font.drawString(g, label, x - 2, y, 1);
        int w = barImage.getWidth() * Math.max(0, Math.min(100, percent)) / 100;
        if (w > 0) {
            g.drawRegion(barImage, 0, 0, w, barImage.getHeight(), 0, x, y, 0);
        }
        g.setColor(0);
        g.drawRect(x, y, barImage.getWidth(), barImage.getHeight());
    }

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

    // The shop's avatar tries the item on, in the place of what it wears on the same layer.
    public static void select(Sprite item) {
        Avatar preview = GameState.avatar;
        if (preview == null || item.frameType == -1) {
            return;
        }
        Vector worn = new Vector();
        for (int i = 0; i < GameMidlet.player.items.size(); i++) {
            ItemEntry a = (ItemEntry) GameMidlet.player.items.elementAt(i);
            Sprite s = Catalog.getSprite(a.id);
            if (s == null || s.drawOffsetX != item.drawOffsetX) {
                worn.addElement(a);
            }
        }
        worn.addElement(new ItemEntry(item.id));
        preview.items = worn;
    }

    // A grid cell's item tried on the avatar as the shop does.
    public final void selectItem(ItemRecord item) {
        select(Catalog.getSprite(item.itemId));
    }

    // The catalog's sprite of that id tried on the avatar, if the catalog has it.
    public static void selectType(short type) {
        Sprite s = Catalog.lookup(type);
        if (s != null) {
            select(s);
        }
    }

    // The home's objects take the place of the map's drawables; the actors stay.
    public static void resetDrawables() {
        synchronized (ActorRegistry.drawables) {
            ActorRegistry.drawables.removeAllElements();
            for (int i = 0; i < ActorRegistry.actors.size(); i++) {
                ActorRegistry.drawables.addElement(ActorRegistry.actors.elementAt(i));
            }
        }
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

    // The actor picked on the map; a monster or object is only ActorRegistry.selected.
    public static void selectActor(MovingActor actor) {
        if (actor == null || actor instanceof Avatar) {
            currentActor = (Avatar) actor;
            target = (Avatar) actor;
        }
        ActorRegistry.selected = actor;
    }

    /**
     * Sends the queued reports, oldest first: a walk is the player's position, facing and lift
     * offset; an action is sent with no target; a partner entry acts on that partner.
     */
    public static void sendQueue() {
        while (queue.size() > 0) {
            int[] entry = (int[]) queue.elementAt(0);
            queue.removeElementAt(0);
            if (entry[0] == 0) {
                Dispatcher.getInstance().sendMove(entry[1], entry[2], entry[3], entry[4]);
                reportedX = entry[1];
                reportedY = entry[2];
            } else if (entry[0] == 1) {
                Dispatcher.getInstance().sendAction(-1, 0, entry[1]);
            } else {
                Dispatcher.getInstance().interact(entry[1], 102);
            }
        }
    }

    public static void startGame() {
        getInstance().onShow();
    }

    public static void openSettings() {
        AvatarEditor.getInstance().onShow();
    }

    public static void openMenu() {
        CarouselScreen.openMainMenu();
    }

    public static void saveGame() {
        if (saveKey != null) {
            GameUtils.saveString(GameUtils.dataKey, saveKey);
        }
    }

    // Keeps a value in the record store named by key.
    public final void setValue(String key, int value) {
        GameUtils.saveString(key, String.valueOf(value));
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

    // Clears the actors so that the server's next lists fill the map again. The player's walk
    // ends and its path buffers take the size of the new map.
    public final void reloadWorld() {
        ActorRegistry.actors.removeAllElements();
        ActorRegistry.drawables.removeAllElements();
        target = null;
        currentActor = null;
        ActorRegistry.selected = null;
        if (GameMidlet.player != null) {
            GameMidlet.player.stop();
            GameMidlet.player.state = 0;
            GameMidlet.player.pathLength = -1;
            GameMidlet.player.path.removeAllElements();
            GameMidlet.player.allocatePathBuffers();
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

    // Leaves the home (or a room) for the last public map.
    public final void leaveRoom() {
        Dispatcher.getInstance().dispatch(lastMapId, -1);
    }

    // The exit soft key of the screen on top of the world: set while a map is shown.
    public final void refresh() {
        thirdButton = ActorRegistry.state != -1 ? ActorRegistry.exitCommand : null;
    }

    /**
     * One grid cell a player of the list (Avatar entries); the local player's own cell (ownerId)
     * is left out. kind is what the cell sends to the grid's screen.
     */
    public final Vector buildUnitItems(Vector units, int ownerId, int kind) {
        Vector cells = new Vector();
        for (int i = 0; i < units.size(); i++) {
            Avatar unit = (Avatar) units.elementAt(i);
            if (unit.id != ownerId) {
                cells.addElement(new MenuItem(unit.label, kind, i));
            }
        }
        return cells;
    }

    // The grid's command: moves the selected entry to the other list (kind), or goes back.
    public final MenuItem buildBackCommand(Vector units, int kind, int value, boolean back) {
        if (back || units.size() == 0) {
            return new MenuItem(Strings.backLabel, 0);
        }
        return new MenuItem(Strings.selectLabel, kind, value);
    }

    // The fields of the units form: none may be empty.
    public final boolean validateUnits(InputField[] fields) {
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getText().trim().length() == 0) {
                GameCanvas.showMessage(Strings.fillAll);
                return false;
            }
        }
        return true;
    }

    public final void selectSlot(int slot) {
        ChatSender.getInstance().sendSlot(slot);
    }

    /**
     * The player's items as the grid menu's one page: a cell an item (its command uses it), and
     * Sell for the selected one.
     */
    public final void openList(Vector items) {
        Vector cells = new Vector();
        for (int i = 0; i < items.size(); i++) {
            Sprite s = Catalog.lookup(((ItemEntry) items.elementAt(i)).id);
            cells.addElement(new UnitInfoButton(Strings.useLabel, new SkillUseAction(s), s, (byte) i));
        }
        listedItems = items;
        inventoryCells = cells;
        GridMenuScreen grid = GridMenuScreen.getInstance();
        if (GameCanvas.currentScreen != grid) {
            grid.onShow();
        }
        grid.load(new String[] {Strings.inventoryText}, new Vector[] {cells}, null);
        grid.setCell(new MenuItem(Strings.sellLabel, new ShowUnitListAction(this, items, 0, 0)), 0);
    }

    // The inventory page is built again when the server's new inventory has come while it shows.
    private void refreshList() {
        GridMenuScreen grid = GridMenuScreen.getInstance();
        if (GameCanvas.currentScreen == grid && inventoryCells != null && grid.pageItems[0] == inventoryCells
                && listedItems != GameMidlet.inventory) {
            int selected = GridMenuScreen.selectedIndex;
            openList(GameMidlet.inventory);
            if (selected < inventoryCells.size()) {
                grid.setSelection(selected, true);
            }
        }
    }

    // The shop's avatar (GameState.avatar): a copy of the player that tries the offers on.
    public static void detachPlayer(Avatar player) {
        Avatar copy = new Avatar();
        copy.id = player.id;
        copy.items = player.items;
        GameState.setTarget(copy);
    }

    public final Vector listFor(Avatar actor) {
        return buildList(actor.items, actor.id, 0);
    }

    // One menu entry per item record, named after its catalogue sprite; on the map tab (1) one
    // per map object, drawn as its icon, whose entry opens it (the wheel's asks for spins).
    public final Vector buildList(Vector records, int ownerId, int tab) {
        Vector list = new Vector();
        for (int i = 0; i < records.size(); i++) {
            ItemEntry record = (ItemEntry) records.elementAt(i);
            if (tab == 1) {
                Sprite node = new SpriteFrame();
                node.id = record.id;
                node.name = record.text;
                node.frameType = 2000;
                for (int k = 0; k < ActorRegistry.actors.size(); k++) {
                    Object o = ActorRegistry.actors.elementAt(k);
                    if (o instanceof MapObject && ((MapObject) o).level == record.id) {
                        node.imageId = ((MapObject) o).spriteId;
                    }
                }
                list.addElement(new WaypointItem(record.text, new NavigateAction(node, record.id, record.kind, record.text, -1, 0), node, record.id, i, 0));
                continue;
            }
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

    // A map object of the map tab opened, as a tap on it and the menu would.
    public static void open(Sprite place) {
        Dispatcher.getInstance().openSprite(place.id);
    }

    public void onShow() {
        GameCanvas.currentScreen = this;
        // a list screen left open under it (FriendList at the login) takes no more input
        GameCanvas.cursor.active = false;
        // the world is the scene the tutorial's hints point at when the grid menu closes
        GameState.progress = this;
        firstButton = mainCommand;
        // the home's owner has it read Select (MapEditScene.restoreButtons): here it is the menu
        mainCommand.text = Strings.menuLabel;
    }

    // The menu button (mainCommand, also put on other screens) opens the in-world menu over the
    // current screen.
    public void onKeyReleased(int kind) {
        CarouselScreen.getInstance().buildMainItems();
    }

    /**
     * A tap on the map picks the actor under it, or walks the player to the tapped point; the
     * held direction keys walk the player (Avatar.handleInput); then the soft keys, unless a
     * tutorial runs.
     */
    public void handleInput() {
        Avatar player = GameMidlet.player;
        // the map is swapped on the network thread while holding the drawables list
        synchronized (ActorRegistry.drawables) {
            if (player != null && ActorRegistry.state != -1) {
                if (GameCanvas.pointerPressed && GameCanvas.pointerY < GameCanvas.screenHeight) {
                    MapScroller scroller = MapScroller.getInstance();
                    int x = GameCanvas.pointerX + scroller.scrollX;
                    int y = GameCanvas.pointerY + scroller.scrollY;
                    MovingActor actor = ActorRegistry.actorAt(x / Sprite2.scale, y / Sprite2.scale, player);
                    // a tap on the ground lets go of the selected actor (the menu key opens a
                    // selected object instead of the menu) and walks there
                    selectActor(actor);
                    if (actor == null && !castOnTap()) {
                        player.target = new Point(x, y);
                        player.beginMove();
                    }
                    GameCanvas.pointerPressed = false;
                }
                player.handleInput();
            }
        }
        // a running tutorial's buttons take the soft keys and fire
        if (GameCanvas.tutorial == null || !TutorialScreen.active) {
            super.handleInput();
        }
    }

    /**
     * Sitting by the water, a tap on the water casts a line from the seat (in the world and on the
     * fishing screen); false for a tap elsewhere.
     */
    public static boolean castOnTap() {
        MapScroller scroller = MapScroller.getInstance();
        int x = (GameCanvas.pointerX + scroller.scrollX) / Sprite2.scale;
        int y = (GameCanvas.pointerY + scroller.scrollY) / Sprite2.scale;
        Avatar player = GameMidlet.player;
        if (player.mode != 2 || !ActorRegistry.isWater(ActorRegistry.tileAt(x, y))) {
            return false;
        }
        FishingScreen fishing = FishingScreen.getInstance();
        fishing.onShow();
        fishing.onPointerPressed(player.posX, player.posY);
        return true;
    }

    /**
     * Steps the actors and the short animations, keeps them in depth order, follows the player
     * with the view, reports where the player stopped after a key walk, and sends the reports.
     */
    public void onUpdate() {
        synchronized (ActorRegistry.drawables) {
            updateWorld();
        }
        refreshList();
    }

    private void updateWorld() {
        for (int i = ActorRegistry.drawables.size() - 1; i >= 0; i--) {
            ((Sprite2) ActorRegistry.drawables.elementAt(i)).update();
        }
        for (int i = 0; i < ActorRegistry.pets.size(); i++) {
            ((PetSprite) ActorRegistry.pets.elementAt(i)).tick();
        }
        ActorRegistry.updateSprites();
        // the lines are added and taken away on the network thread
        synchronized (ropes) {
            for (int i = ropes.size() - 1; i >= 0; i--) {
                ((SwingingRope) ropes.elementAt(i)).update();
            }
        }
        ActorRegistry.update((byte) 1);
        Avatar player = GameMidlet.player;
        MapScroller scroller = MapScroller.getInstance();
        if (player != null && ActorRegistry.state != -1) {
            if (!MapScroller.scrollBlocked) {
                scroller.scrollTo(player.posX * Sprite2.scale, player.posY * Sprite2.scale);
                scroller.keepInMap();
            }
            boolean held = GameCanvas.keyHeld[2] || GameCanvas.keyHeld[4] || GameCanvas.keyHeld[6] || GameCanvas.keyHeld[8];
            if (player.state == 0 && !held && queue.size() == 0
                    && (player.posX != reportedX || player.posY != reportedY)) {
                enqueueWalk(player.posX, player.posY, player.direction, player.spriteOffset);
            }
            sendQueue();
        }
        scroller.stepScroll();
    }

    public void paintBackground(Graphics g) {
        MapScroller scroller = MapScroller.getInstance();
        // the screen left by the screen before is cleared under the map
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.height);
        g.translate(-scroller.scrollX, -scroller.scrollY);
        synchronized (ActorRegistry.drawables) {
            ActorRegistry.paintMap(g, scroller.scrollX, scroller.scrollY, GameCanvas.screenWidth, GameCanvas.height);
            ActorRegistry.paintAll(g);
            ActorRegistry.paintSprites(g);
            // what the actors say, over their heads
            for (int i = 0; i < ActorRegistry.actors.size(); i++) {
                MovingActor actor = (MovingActor) ActorRegistry.actors.elementAt(i);
                if (actor.currentAnim != null) {
                    actor.currentAnim.paint(g);
                }
            }
            synchronized (ropes) {
                for (int i = 0; i < ropes.size(); i++) {
                    ((SwingingRope) ropes.elementAt(i)).render(g);
                }
            }
        }
        g.translate(scroller.scrollX, scroller.scrollY);
    }

    public void paint(Graphics g) {
        paintBackground(g);
        paintFloatTexts(g);
        // a list or a dialog over the world takes the keys and draws their labels itself
        if (GameCanvas.dialog == null && GameCanvas.popup == null) {
            super.paint(g);
        }
    }

    // The floating texts over the map are queued at map positions (an avatar's): drawn shifted as
    // the map is, they stand where the avatar is on the screen.
    public static void paintFloatTexts(Graphics g) {
        MapScroller scroller = MapScroller.getInstance();
        GameCanvas.resetGraphics(g);
        g.translate(-scroller.scrollX, -scroller.scrollY);
        GameCanvas.paintOverlay(g);
        g.translate(scroller.scrollX, scroller.scrollY);
    }

    // A printable key opens the input line with that character, as in a room.
    public void onKeyPressed(int keyCode) {
        TextInputScreen.getInstance().openInput(keyCode, this);
    }

    // Text typed in the world is said by the player.
    public void submit(String text) {
        // whitespace-only text is not sent, as in a room and the home
        if (text.trim().equals("")) {
            return;
        }
        Dispatcher.getInstance().sendChat(text);
        GameMidlet.player.queueAnim(BUBBLE_TICKS, text, (byte) 0);
    }
}
