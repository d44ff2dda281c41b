package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

public final class MessageHandler {

    public static void showAlert(String message) {
        GameCanvas.alert(message);
    }

    public static void resetSession() {
        GameMidlet.player.setName(Session.getInstance().account.getName());
        Effects.clear();
        if (Catalog.worldId == -1) {
            PacketSender.getInstance().requestMap();
        } else {
            WorldManager.getInstance().onShow();
        }
        PacketSender.getInstance().requestPlayer(GameMidlet.player.id);
        Catalog.items = new Hashtable<>();
        Catalog.icons = new Hashtable<>();
    }

    public static boolean isDialogShown = false;

    public final void showDialog(String title, String command) {
        OpenUrlAction action = new OpenUrlAction(command);
        Vector items = new Vector();
        items.addElement(new MenuItem(Texts.confirm, action));
        NoOpAction noAction = new NoOpAction();
        items.addElement(new MenuItem(Texts.cancel, noAction));
        GameCanvas.input.setEnabled(false);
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
                    RoomCache.clear();
                    WorldManager.getInstance();
                    WorldManager.reload();
                    break;

                case 8:
                    WorldManager.getInstance().ready = true;
                    Effects.clear();
                    if (WorldManager.pendingPlayer != -1) {
                        ProfileScreen.getInstance().open(WorldManager.pendingPlayer);
                        WorldManager.pendingPlayer = -1;
                    } else if (WorldManager.pendingRoom != -1) {
                        GameCanvas.tabs.select(57 + WorldManager.pendingRoom);
                        if (GameCanvas.tutorialMode && Progress.step == 57) {
                            TutorialScreen tutorial = new TutorialScreen();
                            GameCanvas.overlay = tutorial;
                            tutorial.start(WorldManager.tutorialData);
                        }
                        GameMidlet.player.setState(4);
                        GameCanvas.closeMenus();
                    } else {
                        WorldManager.getInstance().onShow();
                        GameCanvas.closeMenus();
                    }
                    break;

                case 9:
                    LoadingIndicator.hide();
                    if (Progress.pendingAction != -1) {
                        Progress.pendingResult = -1;
                    } else if (LevelSelectScreen.visible) {
                        GameCanvas.popup.close();
                        LevelSelectScreen.getInstance().onShow();
                        GameCanvas.closeMenus();
                    } else if (GameMidlet.state == 12) {
                        Progress.stage = 24;
                        Progress.target = -1;
                        Dispatcher.getInstance().dispatch(WorldManager.lastMapId, -1);
                    } else if (GameMidlet.state == 3) {
                        GameCanvas.popup.close();
                        Dispatcher.getInstance().dispatch(WorldManager.lastMapId, -1);
                    } else if (WorldManager.pendingRoom != -1) {
                        WorldManager.getInstance();
                        WorldManager.joinRoom();
                    } else if (WorldManager.pendingMap != -1) {
                        GameCanvas.showWaiting();
                        Dispatcher.getInstance().dispatch(WorldManager.pendingMap, -1);
                        WorldManager.pendingMap = -1;
                    } else {
                        WorldManager.getInstance().resume();
                    }
                    break;

                case 10:
                    if (MenuHandler.instance == null) {
                        MenuHandler.instance = new MenuHandler();
                    }
                    InputRouter.getInstance().handler = MenuHandler.instance;

                    if (Selection.current == -1) {
                        BaseScreen2 screen = MenuScreen.getInstance();
                        screen.setMode((byte) 51);
                        screen.setSelection(Catalog.selection);
                        screen.show();
                    } else if (ScreenManager.active != null) {
                        Dispatcher.getInstance().dispatch(25, 0);
                        ScreenManager.reset();
                        ScreenManager.getInstance().open(GameMidlet.player.id, false);
                    } else {
                        MenuScreen.getInstance().refresh();
                    }
                    break;

                case 11:
                    PacketHandler.reset();
                    Progress.step = -1;
                    Dispatcher.getInstance().dispatch(21, 0);
                    if (WorldManager.roomRequest != -1) {
                        GameCanvas.showWaiting();
                        PacketSender.getInstance().requestRoom(0);
                    }
                    break;

                case 12:
                    if (ProfileHandler.instance == null) {
                        ProfileHandler.instance = new ProfileHandler();
                    }
                    InputRouter.getInstance().handler = ProfileHandler.instance;
                    BaseScreen2 screen2 = ProfileScreen.getInstance();
                    GameCanvas.showWaiting();
                    screen2.setMode((byte) 1);
                    screen2.show();
                    break;
            }
        }
        GameMidlet.state = serverCode;
    }

    public final void showOptions(int questionId, byte optionType, String[] options) {
        if (GameCanvas.activeMenu != null) {
            GameCanvas.activeMenu = null;
        }
        GameCanvas.closeMenus();

        Vector actions = new Vector();
        for (int i = 0; i < options.length; i++) {
            actions.addElement(new MenuItem(options[i], new ConfirmedSendAction(i, questionId, optionType)));
        }
        ScrollPicker.getInstance().showList(actions, 0);
    }
}
