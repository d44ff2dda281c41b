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

    public static void showAlert(String message) {
        GameCanvas.showMessage(message);
    }

    public static void resetSession() {
        GameMidlet.player.setName(Settings.getInstance().playerName);
        GameCanvas.floatTexts.removeAllElements();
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
                        MenuScreen screen = MenuScreen.getInstance();
                        screen.setMode((byte) 51);
                        screen.setSelection(Catalog.selection, false);
                        screen.onShow();
                    } else if (ScreenManager.currentScene != null) {
                        Dispatcher.getInstance().dispatch(25, 0);
                        ScreenManager.getInstance().resetScreens();
                        ScreenManager.getInstance().showProfile(GameMidlet.player.id, false);
                    } else {
                        MenuScreen.getInstance().onShow();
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
                    screen2.onShow();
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
            case SERVER_CODE:
                handleServerCode(in.readByte());
                break;
            case ALERT:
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
        ActorRegistry.mapWidth = in.readShort();
        ActorRegistry.mapHeight = in.readShort();
        ActorRegistry.tileMap = new short[ActorRegistry.mapWidth * ActorRegistry.mapHeight];
        ActorRegistry.tileKinds = new short[ActorRegistry.tileMap.length];
        for (int i = 0; i < ActorRegistry.tileMap.length; i++) {
            ActorRegistry.tileMap[i] = ActorRegistry.tileKinds[i] = (short) (in.readByte() & 0xFF);
        }
        ActorRegistry.state = mapId;
        WorldManager.lastMapId = mapId;
        WorldManager.getInstance().reloadWorld();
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
                }
                avatar.setName(name);
                avatar.setPosition(x, y);
                ActorRegistry.addActor(avatar);
            }
        }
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
            items.addElement(new Action2(in.readShort()));
        }
        if (avatar == null) {
            return;
        }
        avatar.setName(name);
        avatar.setPosition(x, y);
        avatar.counters[0] = first;
        avatar.counters[2] = second;
        avatar.items = items;
        if (avatar == GameMidlet.player) {
            ActorRegistry.addActor(avatar);
            MapScroller.getInstance().scrollTo(x * Sprite2.scale, y * Sprite2.scale);
        }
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
