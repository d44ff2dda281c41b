package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Lobby screen for one room. Most state is static and shared by every subclass instance; instance
 * and self are repointed to whichever screen was shown last. The players Vector holds maxPlayers
 * fixed seats, and an empty seat has id -1.
 */
public abstract class RoomScreen extends BaseScreen2 implements Screen {
    private static MenuItem cmdStart;
    private static MenuItem cmdWait;
    private static Image[] onImages;
    private static Vector messages = new Vector();
    public static MenuItem cmdNone;
    public static Image backdrop;
    public static RoomScreen instance;
    public static RoomScreen self;
    public static boolean finished = false;
    public static boolean exiting = false;
    public static boolean busy = false;
    public static Vector players;
    public static Vector queue = new Vector();
    public static Vector pending = new Vector();
    public int selectedIndex;
    public static Point[] seats;
    public int pendingSlot;
    public static byte pieces;
    public static byte bonus;
    private static int timeLeft;
    public static int maxPlayers = 4;
    public static byte localSlot;
    public static int ownerId;
    public static int iconWidth;
    public static int iconHeight;
    private static SpeechBubble bubble;
    public static long lastUpdate;
    public static long startTime;
    public int padding = 10;
    public static int state;
    public static int countdown;
    public int chosenItem = -1;
    private static MenuItem cmdSelect;
    public static MenuItem cmdSettings;
    public static MenuItem cmdChat;
    public static int[] slotMap = new int[4];
    private static BaseScreen2 nextScene;

    public RoomScreen() {
        // Seats must exist before any placePlayers call, because placePlayers indexes seats
        // through slotMap.
        layoutSeats();
        cmdSelect = new MenuItem(Strings.selectLabel, 0);
        new MenuItem(Strings.okText, 1);
        cmdStart = new MenuItem(Strings.start, 2);
        cmdSettings = new MenuItem(Strings.backLabel, 3);
        cmdChat = new MenuItem(Strings.playLabel, 4);
        cmdWait = new MenuItem(Strings.wait, 5);
        cmdNone = new MenuItem(Strings.none, 6);

    }

    public final void onBack() {
        confirmBack();
    }

    public void onShow() {
        // Input is reset before the base show so that key state from the previous screen is not
        // delivered here.
        GameCanvas.clearInput();
        super.onShow();
        instance = this;
        self = this;
    }

    public void layoutSeats() {
        // Seat order is 0 top, 1 left, 2 bottom, 3 right. assignSlots always puts the local player
        // on seat 2.
        seats = new Point[]{new Point(GameCanvas.centerX, 30 + 23 * BaseScreen2.uiScale, 2),
                new Point(13 * BaseScreen2.uiScale, GameCanvas.centerY - 20, 0),
                new Point(GameCanvas.centerX, GameCanvas.height - 28, 2),
                new Point(GameCanvas.screenWidth - 13 * BaseScreen2.uiScale, GameCanvas.centerY - 20, 1)};
        // On narrow screens the bottom seat is raised above the status bar instead of sitting near
        // the screen edge.
        if (GameCanvas.screenWidth < 200) {
            iconWidth = 26;
            iconHeight = 32;
            seats = new Point[]{new Point(GameCanvas.centerX, 30 + 23 * BaseScreen2.uiScale, 2),
                    new Point(13 * BaseScreen2.uiScale, GameCanvas.centerY - 20, 0),
                    new Point(GameCanvas.centerX, GameCanvas.height - GameCanvas.bottomBarHeight - 5, 2),
                    new Point(GameCanvas.screenWidth - 13 * BaseScreen2.uiScale, GameCanvas.centerY - 20, 1)};
        } else {
            iconWidth = 54;
            iconHeight = 72;
        }
        // A uiScale of 2 overrides both icon sizes, whatever the screen width.
        if (BaseScreen2.uiScale == 2) {
            iconWidth = 144;
            iconHeight = 194;
        }
        // Players are only repositioned when they are already laid out on the seats, so the new
        // seat coordinates take effect.
        if (finished || exiting) {
            placePlayers();
        }
        nextScene = null;
    }

    private static void reset() {
        messages.removeAllElements();
        centerView();
        TextScreen.getInstance().activate();
    }

    /**
     * Soft keys are cleared first. The home text goes through menu action 50; anything else,
     * including an empty string, is shown as a dialog.
     */
    public final void navigate(String command) {
        firstButton = null;
        secondButton = null;
        if (command.equals(Strings.homeText)) {
            onCommand(50, 0);
        } else {
            GameCanvas.showDialog(command, 50, null);
        }
    }

    protected void submit() {
        // Throws if the local id is not in players. An initialFrame of 1 blocks readying.
        if (findPlayer(GameMidlet.player.id).mode == 1) {
            return;
        }
        // With the timer on, a timeLeft above limits[3] shows the time-up screen and sends
        // nothing.
        if ((GameState.timerEnabled) && (timeLeft > GameMidlet.instance.limits[3])) {
            ScreenManager2.getInstance().showTimeUp();
            return;
        }
        Avatar player = (Avatar) players.elementAt(localSlot);
        boolean ready;
        // Toggles the local ready flag. Only the switch to ready starts the 100-frame countdown,
        // which hides the Ready soft key for that long.
        if (ready = !player.frozen) {
            countdown = 100;
        }
        clearCommands();
        GameCanvas.closeDialogs();
        NetworkClient.getInstance().sendReady(ready);
    }

    public static void clearCommands() {
        instance.secondButton = cmdNone;
        instance.thirdButton = null;
    }

    protected void onLeave() {
    }

    /**
     * The local player and empty seats are skipped. The start needs at least one other ready
     * player and no other unready one; for example, one ready and one unready gives the not-enough
     * message.
     */
    private static void tryStart() {
        if (finished) {
            return;
        }
        if ((GameState.timerEnabled) && (timeLeft > GameMidlet.instance.limits[3])) {
            ScreenManager2.getInstance().showTimeUp();
            return;
        }
        int ready = 0;
        int notReady = 0;
        for (int i = 0; i < maxPlayers; i++) {
            Avatar player;
            if ((player = (Avatar) players.elementAt(i)).id == GameMidlet.player.id) {
                continue;
            }
            if (player.id == -1) {
                continue;
            }
            if (player.frozen) {
                ready++;
            } else {
                notReady++;
            }
        }
        if ((ready == 0) || (notReady > 0)) {
            GameCanvas.showMessage(Strings.notEnoughText);
            return;
        }
        if (instance == RummyScreen.instance2) {
            instance.secondButton = cmdNone;
            instance.thirdButton = null;
        } else {
            GameCanvas.closeDialogs();
        }
        stopEffects();
        NetworkClient network = NetworkClient.getInstance();
        try {
            // Command 20 requests the start. An IOException is ignored, and flush still runs.
            network.beginMessage((byte) 20);
        } catch (Exception e) {
        }
        network.sendMessage();
    }

    public final void refresh() {
        placePlayers();
    }

    public final void setPlayer(int index, Avatar player) {
        players.setElementAt(player, index);
        assignSlots();
        placePlayers();
    }

    public void relayout() {
        centerView();
        stopEffects();
    }

    private static void centerView() {
        // Centres the view on the map. For example, 20 * 16 * 1 = 320 px against a 240 px screen
        // gives an offset of 40. The offset is negative when the map is smaller than the screen.
        MapScroller.getInstance().scrollY = MapScroller.getInstance().targetY = (ActorRegistry.mapWidth * ActorRegistry.tileSize * BaseScreen2.uiScale - GameCanvas.height) / 2;
        MapScroller.getInstance().scrollX = MapScroller.getInstance().targetX = (ActorRegistry.mapHeight * ActorRegistry.tileSize * BaseScreen2.uiScale - GameCanvas.screenWidth) / 2;
    }

    public void onMenuSelect(int cmd, int arg) {
        switch (cmd) {
            case 1:
                Vector menu = new Vector();
                MenuItem commandKeys = new MenuItem(Strings.numberEntry, 10);
                MenuItem textKeys = new MenuItem(Strings.textEntry, 11);
                MenuItem message = new MenuItem(Strings.message, 12);
                menu.addElement(commandKeys);
                if (ActorRegistry.state == 61) {
                    menu.addElement(textKeys);
                }
                menu.addElement(message);
                ScrollPicker.getInstance().showList(menu, 0);
                break;
            case 2:
                showPlayerMenu();
                break;
            case 3:
                showKickMenu();
                break;
            case 4:
                ChatScreen.getInstance().show(instance);
                break;
            case 5:
                confirmBack();
                break;
            case 10:
                GameCanvas.menu.show(Strings.numberPrompt, 100, 1);
                break;
            case 11:
                showOptionsMenu();
                break;
            case 12:
                GameCanvas.menu.show(Strings.message, 101, 3);
                break;
            case 13:
                // Only the upper bound is checked here, unlike case 14.
                if (arg < players.size()) {
                    Avatar player = (Avatar) players.elementAt(arg);
                    GameState.clearTarget();
                    GameState.setTarget(player);
                }
                break;
            case 14:
                if ((arg >= 0) && (arg < players.size())) {
                    MovingActor actor = (Avatar) players.elementAt(arg);
                    NetworkClient.getInstance().kickPlayer(actor.id);
                }
                break;
            case 15:
                // Options 0 to 2 are sent as 2 to 4.
                NetworkClient.getInstance().sendSeat(arg + 2);
                break;
        }
    }

    protected void resetState() {
        startTime = 0L;
        lastUpdate = 0L;
        finished = false;
        exiting = false;
        busy = false;
        MessageCounter.hackDetected = false;
    }

    public void handleInput() {
        // In soft-key mode only the soft keys are pushed to the HUD, and the base frame is
        // skipped.
        if (GameCanvas.layoutMode != 0) {
            GameCanvas.hud.setSoftKeys(firstButton, secondButton, thirdButton);
            return;
        }
        super.handleInput();
    }

    public void onUpdate() {
        // Counts down once per update and stops at 0. updateCommands reads it to decide whether to
        // show the Ready command.
        if (countdown > 0) {
            countdown--;
        }
        if (!finished) {
            firstButton = cmdSelect;
            MapScroller.getInstance().stepScroll();
        }
        for (int i = 0; i < maxPlayers; i++) {
            final Avatar player;
            if ((player = (Avatar) players.elementAt(i)).id != -1) {
                player.updateMovement();
            }
        }
        if (bubble != null) {
            // The shared bubble is dropped once tick reports it has expired.
            if (bubble.tick()) {
                bubble = null;
            }
        }
    }

    /**
     * Host branch: allReady is false if any seat is empty or any other player is not ready. This
     * is stricter than tryStart, which ignores empty seats.
     */
    public final void updateCommands() {
        if (ownerId == GameMidlet.player.id) {
            boolean allReady;
            if (secondButton != cmdNone) {
                secondButton = cmdStart;
                cmdStart.text = Strings.start;
            }
            allReady = true;
            for (int i = 0; i < maxPlayers; i++) {
                Avatar player = (Avatar) players.elementAt(i);
                if (player.id == -1) {
                    allReady = false;
                } else if (player.id != GameMidlet.player.id) {
                    if (!player.frozen) {
                        allReady = false;
                    }
                }
            }
            // Blanks the label on frames 8 and 9 of every 10, so the command blinks.
            if ((allReady) && ((GameCanvas.frameCount) % 10 > 7)) {
                cmdStart.text = "";
            }
            // Starts automatically once everyone is ready and ModeAction.unlocked is set.
            if ((allReady) && (ModeAction.unlocked)) {
                tryStart();
            }
        } else {
            secondButton = cmdWait;
            cmdWait.text = Strings.wait;
            for (int i = 0; i < maxPlayers; i++) {
                Avatar player = (Avatar) players.elementAt(i);
                if (player.id == GameMidlet.player.id) {
                    if (!player.frozen) {
                        if (GameCanvas.frameCount % 10 > 7) {
                            cmdWait.text = "";
                        }
                        if (ModeAction.unlocked) {
                            MessageCounter.checkTimer();
                        }
                    } else {
                        cmdWait.text = Strings.readyText;
                        // While countdown is above 0 the right soft key is hidden, so a fresh
                        // Ready cannot be toggled straight back.
                        if (countdown == 0) {
                            secondButton = cmdWait;
                        } else {
                            secondButton = null;
                        }
                    }
                }
            }
        }
    }

    public final void onKeyPressed(int keyCode) {
        TextInputScreen.getInstance().openInput(keyCode, this);
        super.onKeyPressed(keyCode);
    }

    public void paint(Graphics g) {
        if (bubble != null) {
            bubble.paint(g);
        }
        if (!LevelSelectScreen.visible) {
            super.paint(g);
        } else {
            LevelSelectScreen.paintFrame(g, firstButton, secondButton, thirdButton);
        }
        ActorRegistry.paintAll(g);
    }

    public void paintPlayers(Graphics g) {
        GameCanvas.resetGraphics(g);
        for (int i = 0; i < maxPlayers; i++) {
            Avatar player;
            if ((player = (Avatar) players.elementAt(i)).id == -1) {
                continue;
            }
            player.drawOverlays(g, player.posX, player.posY);
            // The badge is drawn 50 px above the player. It goes another 10 * uiScale higher
            // before the finish while no player is focused.
            paintBadge(g, player.posX, player.posY - 50 - ((!finished && (ActorRegistry.focusIndex == -1)) ? 10 * BaseScreen2.uiScale : 0), player);
            player.drawAt(g, player.posX, player.posY, false);
        }
    }

    /**
     * Drops the room bubble and every player's speech bubble, so a new round starts clean.
     */
    public static void stopEffects() {
        bubble = null;
        for (int i = 0; i < players.size(); i++) {
            ((MovingActor) players.elementAt(i)).currentAnim = null;
        }
    }

    public static void paintBubbles(Graphics g) {
        for (int i = 0; i < players.size(); i++) {
            MovingActor actor;
            if ((actor = (Avatar) players.elementAt(i)).id == -1) {
                continue;
            }
            if (actor.currentAnim == null) {
                continue;
            }
            actor.currentAnim.paint(g);
        }
    }

    public void paintScreen(Graphics g) {
        GameCanvas.resetGraphics(g);
        // The clip covers the status area too, so the status text below height stays visible.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.height + GameCanvas.bottomBarHeight);
        if (finished || exiting) {
            paintStatus(g);
        } else {
            GameCanvas.resetGraphics(g);
            if (LevelSelectScreen.visible) {
                paintStatus(g);
                return;
            }
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.height + GameCanvas.bottomBarHeight);
            g.setColor(0);
            g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.height + GameCanvas.bottomBarHeight);
            // The map is drawn in map coordinates. The text below adds scrollX and scrollY back so
            // that it stays centred on the screen.
            g.translate(-MapScroller.getInstance().scrollX, -MapScroller.getInstance().scrollY);
            ActorRegistry.paintAll(g);
            // Room name, pieces and bonus, timer and bubbles are only drawn on screens wider than
            // 150 px.
            if (GameCanvas.screenWidth > 150) {
                GameCanvas.titleFont.drawString(g, RoomInfo.roomName, MapScroller.getInstance().scrollX + GameCanvas.centerX,
                        (MapScroller.getInstance().scrollY + GameCanvas.centerY) - GameCanvas.titleFont.getHeight() -
                                GameCanvas.titleFont.getHeight() / 2 - 5, 2);
                GameCanvas.titleFont.drawString(g, "P: " + pieces + " - B: " + bonus,
                        MapScroller.getInstance().scrollX + GameCanvas.centerX, (MapScroller.getInstance().scrollY + GameCanvas.centerY) -
                                GameCanvas.titleFont.getHeight() / 2 - 5, 2);
                GameCanvas.smallFont.drawString(g, timeLeft + Strings.unitSuffix(),
                        MapScroller.getInstance().scrollX + GameCanvas.centerX, (MapScroller.getInstance().scrollY + GameCanvas.centerY) - 5 +
                                GameCanvas.titleFont.getHeight() / 2, 2);
                paintBubbles(g);
            }
        }
    }

    private static void paintStatus(Graphics g) {
        GameCanvas.backdrop.paint(g);
        GameCanvas.hud.drawTop(g);
        if (!finished) {
            GameCanvas.font.drawString(g, "P: " + pieces + " - B: " + bonus, GameCanvas.centerX,
                    GameCanvas.height / 2 - (10 * BaseScreen2.uiScale), 2);
            GameCanvas.smallFont.drawString(g,
                    timeLeft + Strings.unitSuffix(), GameCanvas.centerX, GameCanvas.height / 2 + (10 * BaseScreen2.uiScale), 2);
        } else if (GameCanvas.currentScreen == BoardScreen.instance3) {
            BoardScreen.instance3.drawGrid(g);
        }
    }

    public static void paintBadge(Graphics g, int x, int y, Avatar player) {
        // Badges appear only before the finish. The owner always gets onImages[1], whatever its
        // ready flag; other players get onImages[0] only while ready.
        if (!finished) {
            if (player.id == ownerId) {
                g.drawImage(onImages[1], x, y, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                // draw ready state if not host
                if (player.frozen) {
                    g.drawImage(onImages[0], x, y, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }
    }

    private void confirmBack() {
        // Leaves at once unless the game is finished and neither exiting nor busy. In that case
        // the user is asked to confirm first.
        if (!finished || exiting || busy) {
            onKeyReleased(0);
        } else {
            GameCanvas.showDialog(Strings.confirmBackText, 0, this);
        }
    }

    public final void onKeyReleased(int action) {
        switch (action) {
            case 0:
                GameCanvas.loadStage = 0;
                resetState();
                NetworkClient network = NetworkClient.getInstance();
                try {
                    // Command 15 leaves the room. An IOException is ignored, and flush and
                    // sendMode still run.
                    network.beginMessage((byte) 15);
                } catch (Exception e) {
                }
                network.sendMessage();
                NetworkClient.getInstance().sendMode(pieces);
                // With two seats, navigate("") shows an empty dialog, because "" never equals
                // homeText.
                if (maxPlayers == 2) {
                    navigate("");
                }
                centerView();
                GameCanvas.closeDialogs();
                break;
            case -1:
                // the OK of the duel's score box (BoardScreen.showMessageBox) closes it
                TextScreen.getInstance().onKeyReleased(0);
                break;
        }
    }

    public void onCommand(int action, int arg) {
        int count;
        MenuItem reset;
        MenuItem start;
        MenuItem reposition;
        MenuItem quit;
        MenuItem submit;
        Vector vector;
        switch (action) {
            case 0:
                reset = new MenuItem(Strings.optionsLabel, 1);
                start = new MenuItem(Strings.kickLabel, 2);
                count = 0;
                for (int i = 0; i < maxPlayers; i++) {
                    if (((Avatar) players.elementAt(i)).id != -1) {
                        count++;
                    }
                }
                vector = new Vector();
                // The table's options and kick are offered only to the owner before the finish.
                // Kick and the players' list also need at least two occupied seats.
                if ((ownerId == GameMidlet.player.id) && (!finished)) {
                    vector.addElement(reset);
                    if (count > 1) {
                        vector.addElement(start);
                    }
                }
                if (count > 1) {
                    reposition = new MenuItem(Strings.playersLabel, 3);
                    vector.addElement(reposition);
                }
                quit = new MenuItem(Strings.chat, 4);
                submit = new MenuItem(Strings.exitLabel, 5);
                vector.addElement(quit);
                vector.addElement(submit);
                ScrollPicker.getInstance().showList(vector, 0);
                break;
            case 1:
                reset();
                break;
            case 2:
                tryStart();
                break;
            case 3:
                instance.relayout();
                break;
            case 4:
                instance.onLeave();
                break;
            case 5:
                instance.submit();
                break;
            case 6:
                break;
            case 50:
                // Resets the view and clears the finish state so the room can be played again.
                relayout();
                reset();
                finished = false;
                chosenItem = -1;
                state = 0;
                break;
            case 100:
                int numValue;
                try {
                    // Non-numbers throw and are silently ignored, and negative numbers return
                    // early. In both cases the dialog stays open for another entry.
                    numValue = Integer.parseInt(GameCanvas.menu.textPanel.getText());
                    if (numValue < 0) {
                        return;
                    }
                    GameCanvas.closeDialogs();
                    // The dialog is already hidden here, so an over-limit value closes it and
                    // shows the time-up screen.
                    if ((GameState.timerEnabled) && (numValue > GameMidlet.instance.limits[3])) {
                        ScreenManager2.getInstance().showTimeUp();
                        return;
                    }
                    NetworkClient.getInstance().sendInt(numValue);
                } catch (Exception e) {
                }
                break;
            case 101:
                String message = GameCanvas.menu.textPanel.getText();
                NetworkClient.getInstance().sendText(message);
                GameCanvas.showMessage(Strings.textPrompt);
                break;
        }
    }

    private static void showOptionsMenu() {
        Vector vector = new Vector();
        for (int i = 0; i < 3; i++) {
            MenuItem item = new MenuItem(Strings.optionLabels[i], 15, i);
            vector.addElement(item);
        }
        ScrollPicker.getInstance().showList(vector, 0);
    }

    private static void showPlayerMenu() {
        Vector vector = new Vector();
        for (int i = 0; i < maxPlayers; i++) {
            Avatar player;
            if ((player = (Avatar) players.elementAt(i)).id != GameMidlet.player.id) {
                if (player.id != -1) {
                    MenuItem item = new MenuItem(player.displayName, 14, i);
                    vector.addElement(item);
                }
            }
        }
        ScrollPicker.getInstance().showList(vector, 0);
    }

    /**
     * Lists the other seated players with action 13, which makes the chosen player the target.
     * With a single candidate, that player is targeted at once, and the one-item list is still
     * shown.
     */
    private static void showKickMenu() {
        MenuItem item;
        MovingActor actor;
        Vector vector;
        int i;
        vector = new Vector();
        for (i = 0; i < maxPlayers; i++) {
            if ((actor = (Avatar) players.elementAt(i)).id != GameMidlet.player.id) {
                if (actor.id != -1) {
                    item = new MenuItem(actor.label, 13, i);
                    vector.addElement(item);
                }
            }
        }
        if (vector.size() == 1) {
            item = (MenuItem) vector.elementAt(0);
            item.execute();
        }
        ScrollPicker.getInstance().showList(vector, 0);
    }

    public final void removePlayer(int playerId) {
        Avatar player;
        if ((player = findPlayer(playerId)) != null) {
            // The message must go out before the id is cleared, because showMessage looks up the
            // speaker by id. The seat is emptied rather than removed, so the other indices stay
            // fixed.
            showMessage(player.label + Strings.leftText, 30, player.id);
            player.id = -1;
            player.setName("");
            player.setCount(0);
            player.frozen = false;
        }
        assignSlots();
        if (finished || exiting) {
            placePlayers();
        }
    }

    public static void setOwner(int playerId) {
        ownerId = playerId;
        Avatar player;
        if ((player = findPlayer(playerId)) != null) {
            // The owner is marked ready on assignment, so tryStart and updateCommands count the
            // owner as ready.
            player.frozen = true;
        }
    }

    public void enter(byte pieces, byte bonus, int playerId, int initialTime, Vector playerList) {
        Avatar player;
        // Badge images are loaded once and shared. If loading fails, the entries not yet loaded
        // stay null.
        if (onImages == null) {
            onImages = new Image[2];
            try {
                onImages[0] = Image.createImage(Strings.getBasePath() + "/on/ready.on");
                onImages[1] = Image.createImage(Strings.getBasePath() + "/on/owner.on");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        RoomScreen.pieces = pieces;
        RoomScreen.bonus = bonus;
        timeLeft = initialTime;
        // The previous list is emptied before being replaced, so any other holder of the old
        // Vector sees it empty.
        if (RoomScreen.players != null) {
            RoomScreen.players.removeAllElements();
        }
        players = playerList;
        setOwner(playerId);
        for (int i = 0; i < maxPlayers; i++) {
            player = (Avatar) players.elementAt(i);
            player.faceDir = 0;
            player.setModeDirect((byte) 2);
            player.setFrame(player.mode);
            // localSlot comes from the entry matching the local id. If none matches, localSlot
            // keeps its previous value.
            if (player.id == GameMidlet.player.id) {
                localSlot = (byte) i;
            }
        }
        assignSlots();
        if (maxPlayers > 2) {
            GameCanvas.hud.reset();
        }
    }

    public static void clearReady() {
        for (int i = 0; i < maxPlayers; i++) {
            Avatar player = (Avatar) players.elementAt(i);
            player.frozen = false;
        }
    }

    public static void setTimeLeft(int time) {
        timeLeft = time;
        // A new time clears every ready flag, including the one setOwner gave the owner.
        clearReady();
    }

    public static void setReady(int playerId, boolean flag) {
        Avatar player;
        if ((player = findPlayer(playerId)) != null) {
            player.frozen = flag;
        }
    }

    public final void submit(String text) {
        // Whitespace-only text is not sent. Sent text is echoed locally as the local player's
        // bubble.
        if (text.trim().equals("")) {
            return;
        }
        NetworkClient.getInstance().sendChat(text);
        showBubble(GameMidlet.player.id, text);
    }

    public static void showBubble(int playerId, String text) {
        Avatar player = findPlayer(playerId);
        Avatar copy = new Avatar();
        // Unknown ids and empty seats get no bubble.
        if (player == null) {
            return;
        }
        copy.posX = player.posX;
        copy.posY = player.posY;
        copy.id = player.id;
        if (copy.id != -1) {
            if ((finished) && (ScreenManager2.modalDepth == 0)) {
                copy.posX = GameCanvas.centerX;
                if (copy.id != GameMidlet.player.id) {
                    copy.posY = 30;
                } else {
                    copy.posY = GameCanvas.height - 40;
                }
            }
            showMessage(text, 50, copy.id);
        }
    }

    public static void drawMarker(int playerId, int iconType) {
        Sprite2 player;
        // An iconType of 0 means no marker. Before the finish the marker sits on the player's
        // seat; afterwards it sits at the live position.
        if (iconType == 0) {
            return;
        }
        if (!finished) {
            int slot = findPlayerIndex(playerId);
            GameCanvas.spawnIcon(iconType, seats[slotMap[slot]].x, seats[slotMap[slot]].y, -1);
        } else {
            player = findPlayer(playerId);
            GameCanvas.spawnIcon(iconType, player.posX, player.posY, -1);
        }
    }

    public static boolean matches(byte pieces, byte coins) {
        if ((RoomScreen.pieces == pieces) && (bonus == coins)) {
            return true;
        }
        return false;
    }

    public final void refreshSeats() {
        assignSlots();
    }

    public static void showMessage(String text, int duration, int targetId) {
        MovingActor actor;
        // A targetId of -1 uses the single room bubble at the bottom centre. Otherwise each
        // matching player's existing bubble is reused, so new text replaces the old instead of
        // stacking.
        if (targetId == -1) {
            if (bubble == null) {
                bubble = new SpeechBubble(duration, text, (byte) 0);
                bubble.setPosition(GameCanvas.centerX, GameCanvas.centerY - 20);
            } else {
                bubble.setMessage(duration, text);
            }
        } else {
            for (int i = 0; i < players.size(); i++) {
                if ((actor = (MovingActor) players.elementAt(i)).id == targetId) {
                    if (actor.currentAnim == null) {
                        actor.currentAnim = new SpeechBubble(duration, text, (byte) 0);
                        actor.currentAnim.setPosition(actor.posX, actor.posY - 45);
                    } else {
                        actor.currentAnim.setMessage(duration, text);
                    }
                }
            }
        }
    }

    /**
     * Builds slotMap, which maps player index to seat. The walk starts at localSlot with seat 2
     * and wraps both index and seat. For example, with four seats and localSlot 1: 1 goes to 2, 2
     * to 3, 3 to 0 and 0 to 1.
     */
    public void assignSlots() {
        int playerCount;
        int seatNumber;
        int slotIndex;
        int[] slotMapArray;
        playerCount = 0;
        seatNumber = 2;
        slotIndex = 0;
        for (int i = 0; i < maxPlayers; i++) {
            Avatar player = (Avatar) players.elementAt(i);
            player.setModeDirect((byte) 0);
            if (player.id != -1) {
                playerCount++;
                if (player.id != GameMidlet.player.id) {
                    // Ends as the last occupied non-local index, which is used only in the
                    // two-player case.
                    slotIndex = i;
                }
            }
        }
        slotMapArray = new int[maxPlayers];
        if (playerCount != 2) {
            for (int i = localSlot; i < localSlot + maxPlayers; i++) {
                int target = i;
                if (i > maxPlayers - 1) {
                    target = i - maxPlayers;
                }
                slotMapArray[target] = seatNumber;
                seatNumber++;
                if (seatNumber >= maxPlayers) {
                    seatNumber = 0;
                }
            }
        } else {
            // With exactly two players they face each other: local at the bottom (2) and the other
            // at the top (0).
            slotMapArray[localSlot] = 2;
            slotMapArray[slotIndex] = 0;
        }
        slotMap = slotMapArray;
    }

    public static Avatar findPlayer(int playerId) {
        Avatar player;
        for (int i = 0; i < maxPlayers; i++) {
            if ((player = (Avatar) players.elementAt(i)).id == playerId) {
                return player;
            }
        }
        return null;
    }

    public static int findPlayerIndex(int playerId) {
        for (int i = 0; i < maxPlayers; i++) {
            if (((Avatar) players.elementAt(i)).id == playerId) {
                return i;
            }
        }
        return -1;
    }

    public void placePlayers() {
        Avatar player;
        MapScroller.getInstance().resetScroll();
        for (int i = 0; i < maxPlayers; i++) {
            player = (Avatar) players.elementAt(i);
            if (player.id == -1) {
                continue;
            }
            player.jumpOffset = 0;
            player.setModeDirect((byte) 0);
            player.setFrame(player.mode);
            player.targetX = player.posX = seats[slotMap[i]].x;
            player.targetY = player.posY = seats[slotMap[i]].y;
            // Players on seats 2 and 3 get defaultSpeed; those on seats 0 and 1 are stopped.
            if ((slotMap[i] == 2) || (slotMap[i] == 3)) {
                player.faceDir = player.direction = MovingActor.FACING_RIGHT;
            } else {
                player.direction = 0;
                player.faceDir = 0;
            }
        }
    }
}
