package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The main handler of the server's messages (MessageReader hands it each one): the login, the
 * map, the players on it, the player's own data, the server's state codes, messages, dialogs,
 * questions and prompts. Every other message goes through the session's queue to the current
 * mini-game handler.
 */
public final class MessageHandler {
    // Ids of the server's messages.
    private static final byte LOGIN = -10;
    private static final byte MAP = -17;
    private static final byte PLAYER = -18;
    private static final byte PLAYERS = -20;
    private static final byte SERVER_CODE = -21;
    private static final byte ALERT = -22;
    private static final byte URL_DIALOG = -23;
    private static final byte OPTIONS = -25;
    private static final byte PROMPT = -26;
    private static final byte DONE = -28;
    private static final byte MOVE = -50;
    private static final byte LEFT = -51;
    private static final byte OBJECTS = -52;
    private static final byte IMAGE = -53;
    private static final byte SPRITE = -54;
    private static final byte PROFILE = -30;
    private static final byte PRIVATE_CHAT = -6;
    private static final byte PUBLIC_CHAT = -56;
    private static final byte LIST = -57;
    private static final byte OFFERS = -91;
    private static final byte INVENTORY = -92;
    private static final byte SOUND = -93;
    private static final byte SOUND_MENU = -94;
    private static final byte FARM = -71;
    private static final byte RACE = -79;
    // the lucky wheel: open it for a page, a spin's prizes; fishing: a line cast, a bite with its
    // direction images, the catch (an item id) or a miss (-1), the line taken in, a refusal
    private static final byte WHEEL = -90;
    private static final byte SPIN = -95;
    private static final byte ROPE = -86;
    private static final byte BITE = -87;
    private static final byte CATCH = -85;
    private static final byte ROPE_OFF = -84;
    private static final byte CAST_RESULT = -83;
    // the image regions (Catalog.frames) region-drawn sprites use; an item an avatar now wears
    private static final byte FRAMES = -96;
    private static final byte WEAR = -97;
    // the hall's tables, the table the player sits at, a seat taken or left, a ready flag, the
    // table's time set by its owner, a line of the table's chat
    private static final byte TABLES = -60;
    private static final byte TABLE = -61;
    private static final byte SEAT = -62;
    private static final byte READY = -63;
    private static final byte TIME = -64;
    private static final byte TABLE_CHAT = -65;
    // the health of players on the map: a count, then each one's id and health
    private static final byte HEALTH = -41;

    public static void showAlert(String message) {
        // the automation layer reads the server's texts first; it shows those it does not keep
        wapviphack1.mCheck(message);
        wapviphack1.check(message);
    }

    public static void resetSession() {
        GameMidlet.player.setName(Settings.getInstance().playerName);
        GameCanvas.floatTexts.removeAllElements();
        // the friend list is loaded first, so that the menu's friends entry opens it; the world
        // then takes the screen (pending action 1)
        FriendList.pendingAction = 1;
        PacketSender.getInstance().requestFriends(1);
        if (ActorRegistry.state == -1) {
            PacketSender.getInstance().requestMap();
        } else {
            WorldManager.getInstance().onShow();
        }
        PacketSender.getInstance().requestPlayer(GameMidlet.player.id);
        Catalog.items = new FarmItem[0];
        Catalog.images = new Hashtable();
    }

    public static boolean isDialogShown = false;

    public final void showDialog(String title, String command) {
        OpenUrlAction action = new OpenUrlAction(command);
        Vector items = new Vector();
        items.addElement(new MenuItem(Strings.confirm, action));
        NoOpAction noAction = new NoOpAction();
        items.addElement(new MenuItem(Strings.cancelLabel, noAction));
        GameCanvas.clearInput();
        GameCanvas.showMenu(title, items);
        isDialogShown = true;
    }

    public static void handleServerCode(byte serverCode) {
        if (GameMidlet.state == 9) {
            isDialogShown = false;
        }

        System.out.println(new StringBuffer("doGetHandler: ").append(serverCode).append("    ").append(WorldManager.pendingRoom).toString());

        if (InputRouter.getInstance().handler != null) {
            switch (serverCode) {
                case 2:
                    // the game hall (map 2): the world is left for the logo, then the hall's games
                    WorldManager.leaveWorld();
                    LogoScreen.getInstance().onShow();
                    break;

                case 3:
                    FriendList.clearCache();
                    WorldManager.getInstance();
                    WorldManager.getInstance().reload();
                    break;

                case 8:
                    Session.getInstance().ready = true;
                    GameCanvas.floatTexts.removeAllElements();
                    if (WorldManager.pendingPlayer != -1) {
                        ScreenManager.getInstance().showProfile(WorldManager.pendingPlayer, false);
                        WorldManager.pendingPlayer = -1;
                    } else if (WorldManager.pendingRoom != -1) {
                        Progress.step = 57 + WorldManager.pendingRoom;
                        if (GameCanvas.tutorialActive && Progress.step == 57) {
                            TutorialScreen tutorial = new TutorialScreen();
                            GameCanvas.tutorial = tutorial;
                            tutorial.showSceneHints(WorldManager.getInstance());
                        }
                        GameMidlet.player.state = 4;
                        GameCanvas.closeDialogs();
                    } else {
                        WorldManager.getInstance().onShow();
                        GameCanvas.closeDialogs();
                    }
                    break;

                case 9:
                    GameCanvas.hideLoading();
                    if (Progress.pendingAction != -1) {
                        Progress.pendingResult = -1;
                    } else if (LevelSelectScreen.visible) {
                        GameCanvas.popup = null;
                        LevelSelectScreen.getInstance().onShow();
                        GameCanvas.closeDialogs();
                    } else if (GameMidlet.state == 12) {
                        Progress.stage = 24;
                        Progress.target = -1;
                        Dispatcher.getInstance().dispatch(WorldManager.lastMapId, -1);
                    } else if (GameMidlet.state == 3) {
                        GameCanvas.popup = null;
                        Dispatcher.getInstance().dispatch(WorldManager.lastMapId, -1);
                    } else if (WorldManager.pendingRoom != -1) {
                        WorldManager.getInstance();
                        WorldManager.joinRoom();
                    } else if (WorldManager.pendingMap != -1) {
                        GameCanvas.showLoading();
                        Dispatcher.getInstance().dispatch(WorldManager.pendingMap, -1);
                        WorldManager.pendingMap = -1;
                    } else {
                        WorldManager.getInstance().enterWorld();
                    }
                    break;

                case 10:
                    if (MenuHandler.instance == null) {
                        MenuHandler.instance = new MenuHandler();
                    }
                    InputRouter.getInstance().handler = MenuHandler.instance;

                    if (Selection.current == -1) {
                        FarmScreen screen = FarmScreen.getInstance();
                        screen.setMode((byte) 51);
                        screen.setSelection(Catalog.selection, false);
                        screen.onShow();
                    } else if (ScreenManager.currentScene != null) {
                        Dispatcher.getInstance().dispatch(25, 0);
                        ScreenManager.getInstance().resetScreens();
                        ScreenManager.getInstance().showProfile(GameMidlet.player.id, false);
                    } else {
                        FarmScreen.getInstance().onShow();
                    }
                    break;

                case 11:
                    Session.getInstance().listener = null;
                    Progress.step = -1;
                    Dispatcher.getInstance().dispatch(21, 0);
                    if (WorldManager.roomRequest != -1) {
                        GameCanvas.showLoading();
                        PacketSender.getInstance().requestRoom(0);
                    }
                    break;

                case 12:
                    if (ProfileHandler.instance == null) {
                        ProfileHandler.instance = new ProfileHandler();
                    }
                    InputRouter.getInstance().handler = ProfileHandler.instance;
                    ScreenManager screen2 = ScreenManager.getInstance();
                    GameCanvas.showLoading();
                    screen2.showProfile(GameMidlet.player.id, true);
                    break;
            }
        }
        GameMidlet.state = serverCode;
    }

    public final void showOptions(int questionId, byte optionType, String[] options) {
        if (GameCanvas.popup != null) {
            GameCanvas.popup = null;
        }
        GameCanvas.closeDialogs();

        Vector actions = new Vector();
        for (int i = 0; i < options.length; i++) {
            actions.addElement(new MenuItem(options[i], new ConfirmedSendAction(i, questionId, optionType)));
        }
        wapviphack1.getInstance().addNpcMenu(actions);
        ScrollPicker.getInstance().showList(actions, 0);
    }

    /**
     * One message from the server. Read errors end the message and reach MessageReader, which
     * prints them.
     */
    public final void handle(Packet packet) throws IOException {
        Session session = Session.getInstance();
        session.lastActivity = System.currentTimeMillis();
        DataInputStream in = packet.getIn();
        // notes each message's type and passes a private chat line on to ChatScreen
        wapviphack1.toSms(packet);
        switch (packet.type) {
            case LOGIN:
                // accepted: the player's id; a refused login comes as an ALERT
                session.onLogin(in.readInt());
                GameMidlet.player = new Avatar();
                GameMidlet.player.id = Session.userId;
                GameMidlet.player.items = new Vector();
                InputRouter.getInstance().handler = this;
                resetSession();
                break;
            case MAP:
                readMap(in);
                break;
            case PLAYERS:
                readPlayers(in);
                break;
            case PLAYER:
                readPlayer(in);
                break;
            case PROFILE:
                readProfile(in);
                break;
            case SERVER_CODE:
                handleServerCode(in.readByte());
                break;
            case ALERT:
                // a refusal also ends the automatic wheel spins
                RotationTask.cancelled = true;
                showAlert(in.readUTF());
                break;
            case URL_DIALOG:
                showDialog(in.readUTF(), in.readUTF());
                break;
            case OPTIONS: {
                int questionId = in.readInt();
                byte optionType = in.readByte();
                String[] options = new String[in.readByte()];
                for (int i = 0; i < options.length; i++) {
                    options[i] = in.readUTF();
                }
                showOptions(questionId, optionType, options);
                break;
            }
            case PROMPT: {
                int choice = in.readInt();
                byte mode = in.readByte();
                GameCanvas.menu.showWithCallback(in.readUTF(), new ResultAction(choice, mode), 0);
                break;
            }
            case DONE:
                // the answer to a request that waits: its "please wait" goes away
                Session.waiting = false;
                GameCanvas.closeDialogs();
                break;
            case MOVE:
                readMove(in);
                break;
            case LEFT: {
                Avatar gone = ActorRegistry.findActor(in.readInt());
                if (gone != null && gone != GameMidlet.player) {
                    ActorRegistry.removeActor(gone);
                    if (WorldManager.target == gone) {
                        WorldManager.selectActor(null);
                    }
                }
                break;
            }
            case OBJECTS:
                readObjects(in);
                break;
            case HEALTH: {
                Vector players = new Vector();
                for (int i = in.readShort(); i > 0; i--) {
                    Avatar avatar = ActorRegistry.findActor(in.readInt());
                    int hp = in.readInt();
                    if (avatar != null) {
                        avatar.hp = hp;
                        players.addElement(avatar);
                    }
                }
                // the boss hunt stops at a boss among them
                bikenvnsannpc4.checkBoss(players);
                break;
            }
            case IMAGE: {
                int id = in.readShort();
                byte[] png = new byte[in.readUnsignedShort()];
                in.readFully(png);
                Catalog.putImage(id, png);
                break;
            }
            case SPRITE:
                readSprite(in);
                break;
            case PRIVATE_CHAT:
                break;
            case PUBLIC_CHAT: {
                // a line said on the map: over the speaker's head and on the chat's first tab, but
                // a line of blocked words nowhere
                Avatar speaker = ActorRegistry.findActor(in.readInt());
                String name = in.readUTF();
                String text = in.readUTF();
                if (speaker != null && !wapviphack1.getInstance().blchat(name + ": " + text)) {
                    speaker.queueAnim(WorldManager.BUBBLE_TICKS, text, (byte) 0);
                }
                ChatScreen.getInstance().onChatMessage(-1, name, text);
                break;
            }
            case LIST: {
                // a server list: kept by its name, then shown
                String name = in.readUTF();
                byte[] body = new byte[in.available()];
                in.readFully(body);
                FriendList.cache.put(name, body);
                FriendList.getInstance().parseResponse(body, name);
                break;
            }
            case OFFERS:
                readOffers(in);
                break;
            case INVENTORY:
                GameMidlet.inventory = readInventory(in);
                break;
            case SOUND: {
                byte id = in.readByte();
                byte[] midi = new byte[in.readUnsignedShort()];
                in.readFully(midi);
                SoundPlayer.instance.addSound(midi, id);
                break;
            }
            case SOUND_MENU: {
                byte type = in.readByte();
                SoundPlayer.instance.showSoundMenu(in.readUTF(), type);
                break;
            }
            case FARM:
                ScreenManager.readFarm(in);
                break;
            case RACE:
                PetRaceScreen.getInstance().read(in);
                break;
            case WHEEL:
                LuckyWheel.getInstance().enter(GameCanvas.currentScreen, in.readShort());
                break;
            case SPIN:
                readSpin(in);
                break;
            case ROPE:
                FishingScreen.getInstance().selectCharacter(in.readInt());
                break;
            case BITE:
                readBite(in);
                break;
            case CATCH:
                FishingScreen.getInstance().finishCast(in.readInt(), in.readInt());
                break;
            case ROPE_OFF:
                FishingScreen.getInstance().removeEntry(in.readInt());
                break;
            case CAST_RESULT:
                FishingScreen.getInstance().onResult(in.readBoolean(), in.readUTF());
                break;
            case FRAMES:
                readFrames(in);
                break;
            case WEAR: {
                Avatar wearer = ActorRegistry.findActor(in.readInt());
                short item = in.readShort();
                if (wearer != null) {
                    wearer.putItem(new ItemEntry(item));
                }
                break;
            }
            case TABLES:
                RoomSelectScreen.readTables(in);
                break;
            case TABLE:
                RoomSelectScreen.readRoom(in);
                break;
            case SEAT:
                RoomSelectScreen.readSeat(in);
                break;
            case READY:
                RoomScreen.setReady(in.readInt(), in.readBoolean());
                break;
            case TIME:
                RoomScreen.setTimeLeft(in.readInt());
                break;
            case TABLE_CHAT:
                RoomScreen.showBubble(in.readInt(), in.readUTF());
                break;
            default:
                session.worker.enqueue(packet);
                break;
        }
    }

    /**
     * The map the player is on: its id, its size in tiles, then one tile code a byte, row by row.
     * The actors of the map before are dropped; the server's lists fill it again.
     */
    private static void readMap(DataInputStream in) throws IOException {
        int mapId = in.readInt();
        short width = in.readShort();
        short height = in.readShort();
        short[] tiles = new short[width * height];
        short[] kinds = new short[tiles.length];
        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = kinds[i] = (short) (in.readByte() & 0xFF);
        }
        // the frame and paint threads use the map while holding the drawables list
        synchronized (ActorRegistry.drawables) {
            ActorRegistry.mapWidth = width;
            ActorRegistry.mapHeight = height;
            ActorRegistry.tileMap = tiles;
            ActorRegistry.tileKinds = kinds;
            ActorRegistry.state = mapId;
            WorldManager.lastMapId = mapId;
            WorldManager.getInstance().reloadWorld();
        }
    }

    /**
     * The other players on the map: a count, then each one's id, name and position.
     */
    private static void readPlayers(DataInputStream in) throws IOException {
        int count = in.readShort();
        for (int i = 0; i < count; i++) {
            int id = in.readInt();
            String name = in.readUTF();
            int x = in.readShort();
            int y = in.readShort();
            if (id != GameMidlet.player.id) {
                Avatar avatar = ActorRegistry.findActor(id);
                if (avatar == null) {
                    avatar = new Avatar();
                    avatar.id = id;
                    avatar.items = new Vector();
                    // its worn items come with its data
                    PacketSender.getInstance().requestPlayer(id);
                }
                avatar.setName(name);
                avatar.setPosition(x, y);
                ActorRegistry.addActor(avatar);
            }
        }
    }

    /**
     * Another player walked: where it now stands (id, x, y, facing, lift offset). Its avatar
     * walks there after the points it is already walking to.
     */
    private static void readMove(DataInputStream in) throws IOException {
        Avatar avatar = ActorRegistry.findActor(in.readInt());
        Point p = new Point(in.readShort(), in.readShort(), in.readByte());
        p.flags = in.readShort();
        if (avatar != null && avatar != GameMidlet.player) {
            avatar.path.addElement(p);
        }
    }

    /**
     * The objects of the map (layer 5): a count, then each one's id, level (what opening it
     * sends), icon image id, position, kind (what its entry in the menu's map tab does) and name.
     */
    private static void readObjects(DataInputStream in) throws IOException {
        int count = in.readShort();
        GameMidlet.mapData.removeAllElements();
        for (int i = 0; i < count; i++) {
            MapObject object = new MapObject();
            object.id = in.readInt();
            object.level = in.readInt();
            object.spriteId = in.readShort();
            // drawn as its icon image
            object.mode = 1;
            object.setTarget(-2, in.readShort(), in.readShort());
            ItemEntry place = new ItemEntry((short) object.level);
            place.kind = in.readByte();
            place.text = in.readUTF();
            GameMidlet.mapData.addElement(place);
            ActorRegistry.addActor(object);
        }
    }

    /**
     * A worn item's sprite: id, name, layer, frame type (2000 and up: whole images), then per
     * frame its image id and offsets; a pet's (layer -1) ends with its speed.
     */
    private static void readSprite(DataInputStream in) throws IOException {
        int id = in.readShort();
        SpriteFrame sprite = new SpriteFrame();
        sprite.name = in.readUTF();
        sprite.drawOffsetX = in.readByte();
        sprite.frameType = in.readShort();
        int frames = in.readByte();
        sprite.imageIds = new short[frames];
        sprite.offsetX = new byte[frames];
        sprite.offsetY = new byte[frames];
        for (int i = 0; i < frames; i++) {
            sprite.imageIds[i] = in.readShort();
            sprite.offsetX[i] = in.readByte();
            sprite.offsetY[i] = in.readByte();
        }
        // drawn alone (a grid cell's icon) as its first frame's image
        sprite.imageId = frames > 0 ? sprite.imageIds[0] : -1;
        if (sprite.drawOffsetX == -1) {
            sprite.speed = in.readByte(); // a pet's pose: its speed, 1 or 2
        }
        Catalog.putSprite(id, sprite);
    }

    /**
     * A lucky-wheel spin: who spun, the angle, then the prizes (kind, item id, label, amount).
     */
    private static void readSpin(DataInputStream in) throws IOException {
        int playerId = in.readInt();
        int angle = in.readShort();
        Vector prizes = new Vector();
        for (int n = in.readByte(); n > 0; n--) {
            WheelPrize prize = new WheelPrize();
            prize.kind = in.readByte();
            prize.id = in.readShort();
            prize.label = in.readUTF();
            prize.price = in.readInt();
            prizes.addElement(prize);
        }
        LuckyWheel.getInstance().startSpin(playerId, angle, prizes);
    }

    /**
     * A bite on a line: the caster, the item on the hook, the sequence id, then one PNG a
     * direction to enter.
     */
    private static void readBite(DataInputStream in) throws IOException {
        int casterId = in.readInt();
        int itemId = in.readInt();
        short sequenceId = in.readShort();
        byte[][] images = new byte[in.readByte()][];
        for (int i = 0; i < images.length; i++) {
            images[i] = new byte[in.readUnsignedShort()];
            in.readFully(images[i]);
        }
        FishingScreen.getInstance().startCast(casterId, itemId, sequenceId, images);
    }

    /**
     * The table of image regions: a count, then each one's image id, position and size.
     */
    private static void readFrames(DataInputStream in) throws IOException {
        ImageRegion[] frames = new ImageRegion[in.readShort()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new ImageRegion();
            frames[i].imageIndex = in.readShort();
            frames[i].srcX = in.readShort();
            frames[i].srcY = in.readShort();
            frames[i].regionWidth = in.readShort();
            frames[i].regionHeight = in.readShort();
        }
        Catalog.frames = frames;
    }

    /**
     * A player's data (the reply to requestPlayer): id, name, position, the two currencies and
     * the worn items. The local player is put on the map and the view centred on it.
     */
    private static void readPlayer(DataInputStream in) throws IOException {
        int id = in.readInt();
        Avatar avatar = id == GameMidlet.player.id ? GameMidlet.player : ActorRegistry.findActor(id);
        String name = in.readUTF();
        int x = in.readShort();
        int y = in.readShort();
        int first = in.readInt();
        int second = in.readInt();
        Vector items = new Vector();
        int count = in.readByte();
        for (int i = 0; i < count; i++) {
            items.addElement(new ItemEntry(in.readShort()));
        }
        if (avatar == null) {
            return;
        }
        avatar.setName(name);
        avatar.setPosition(x, y);
        avatar.counters[0] = first;
        avatar.counters[2] = second;
        avatar.items = items;
        // a pet among the items (a sprite worn on no layer) walks with its owner
        avatar.removeUnknownItems();
        if (avatar.lastItemId != -1) {
            PetSprite pet = ActorRegistry.findPet(id);
            ActorRegistry.addPet(pet != null ? pet : new PetSprite(avatar));
        }
        if (avatar == GameMidlet.player) {
            ActorRegistry.addActor(avatar);
            MapScroller.getInstance().scrollTo(x * Sprite2.scale, y * Sprite2.scale);
            WorldManager.reportedX = x;
            WorldManager.reportedY = y;
        }
    }

    /**
     * A player's profile (the reply to ChatSender.sendPlayer): name, status text, experience,
     * bonus, detail, attributes, reward, item slot and, for the own player, the inventory (ids
     * and names). It is shown as the grid menu's pages, one panel a page (pages without cells).
     * When the carousel's player tab asked (pendingAction), the grid menu's player and map tabs
     * open instead.
     */
    private static void readProfile(DataInputStream in) throws IOException {
        int id = in.readInt();
        Avatar avatar = id == GameMidlet.player.id ? GameMidlet.player : ActorRegistry.findActor(id);
        if (avatar == null) {
            avatar = new Avatar();
            avatar.id = id;
            avatar.items = new Vector();
        }
        avatar.setName(in.readUTF());
        String status = in.readUTF();
        avatar.setTestHundred(in.readInt());
        int amount = in.readShort();
        int percent = in.readByte();
        avatar.flags2 = in.readByte();
        avatar.counters[3] = in.readInt();
        AttributeSet attributes = new AttributeSet();
        attributes.level = avatar.hundred;
        attributes.levelProgress = avatar.test_hundreds;
        attributes.health = in.readByte();
        attributes.attack = in.readByte();
        attributes.defense = in.readByte();
        attributes.agility = in.readByte();
        attributes.luck = in.readByte();
        Vector panels = new Vector();
        panels.addElement(new StatusPanel(avatar, ActorRegistry.findPet(id), new TextTicker(status, GameCanvas.font.stringWidth(status))));
        panels.addElement(new AttributePanel(attributes));
        panels.addElement(new RewardPanel(avatar, in.readByte(), in.readByte(), in.readInt(), in.readShort()));
        panels.addElement(new ItemSlotPanel(Strings.backLabel, in.readUTF(), avatar, avatar, in.readShort(), in.readByte(), in.readByte(), in.readUTF()));
        Vector inventory = readInventory(in);
        if (avatar == GameMidlet.player) {
            GameMidlet.stats.amount = amount;
            GameMidlet.stats.percent = percent;
            GameMidlet.inventory = inventory;
        }
        if (CarouselScreen.getInstance().pendingAction) {
            CarouselScreen.getInstance().pendingAction = false;
            CarouselScreen.openMainMenu();
            return;
        }
        GameCanvas.hideLoading();
        GridMenuScreen grid = GridMenuScreen.getInstance();
        grid.load(Strings.profileTabs, new Vector[panels.size()], panels);
        if (GameCanvas.currentScreen != grid) {
            grid.onShow();
        }
        // the answer to ChatSender.sendName: RequestWaiter drops from these items, then goes back
        if (RequestWaiter.awaitingPrimary || RequestWaiter.awaitingSecondary) {
            GameMidlet.selectedItems = inventory;
            RequestWaiter.awaitingPrimary = false;
            RequestWaiter.awaitingSecondary = false;
        }
    }

    // The player's items: a count, then each one's id and name.
    private static Vector readInventory(DataInputStream in) throws IOException {
        Vector inventory = new Vector();
        for (int n = in.readByte(); n > 0; n--) {
            ItemEntry item = new ItemEntry(in.readShort());
            item.text = in.readUTF();
            inventory.addElement(item);
        }
        return inventory;
    }

    /**
     * A shop's offers (the answer to opening it): the shop's type and title, then each offer's
     * name, its two previews, item id, price in the two currencies, description, the question
     * asked before buying, and its time limit in seconds (-1: none).
     */
    private static void readOffers(DataInputStream in) throws IOException {
        byte type = in.readByte();
        String title = in.readUTF();
        int n = in.readByte();
        String[] names = new String[n];
        short[] values = new short[n];
        short[] itemIds = new short[n];
        short[] icons = new short[n];
        String[] descriptions = new String[n];
        String[] keys = new String[n];
        int[] counts = new int[n];
        for (int i = 0; i < n; i++) {
            names[i] = in.readUTF();
            values[i] = in.readShort();
            icons[i] = in.readShort();
            itemIds[i] = in.readShort();
            Sprite item = Catalog.lookup(itemIds[i]);
            item.frameSize[0] = in.readInt();
            item.frameSize[1] = in.readInt();
            descriptions[i] = in.readUTF();
            Catalog.descriptions.put(new Integer(itemIds[i]), descriptions[i]);
            keys[i] = in.readUTF();
            counts[i] = in.readInt();
        }
        MapEditScene.getInstance().showOffers(type, title, names, values, itemIds, descriptions, keys, counts, icons);
    }

    /**
     * The connection was lost: the world is left and the server list comes back with a message.
     */
    public final void onDisconnected() {
        Session.getInstance().disconnect();
        InputRouter.getInstance().handler = null;
        WorldManager.getInstance().reset();
        LevelMenu.getInstance().onShow();
        GameCanvas.showMessage(Strings.connectionLost);
    }

    /**
     * The connection broke while messages were coming: the world is left, to be entered again
     * when the reconnect has logged in. Without a login to restore it is a lost connection.
     */
    public final void onReconnecting() {
        if (Session.getPendingTask(Session.getInstance()) == null) {
            onDisconnected();
            return;
        }
        WorldManager.reconnect();
        GameCanvas.showLoading();
    }
}
