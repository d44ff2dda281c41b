package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The three-player slot game's table; BoardPacketHandler applies the server's messages to it.
 * Each player has six slots, each a count of badges of the slot's kind (BadgeIcon). On its turn
 * the player picks one of its slots and then another one to move the badges onto
 * (NetworkClient.sendMove), or passes; the server scores the moves and ends the game.
 */
public final class BoardModel extends RoomScreen {
    public static BoardModel instance;
    // the size of one badge of the strip BadgeIcon draws from
    public static int cellWidth;
    public static int cellHeight;
    // the seat whose turn it is
    public byte turn;
    public boolean started;
    public final byte[][] cards = new byte[3][6];
    private final BadgeIcon[][] badges = new BadgeIcon[3][6];
    private final MenuItem pickItem;
    private final MenuItem passItem;
    private int cursor;
    private int picked = -1;

    public static BoardModel getInstance() {
        return instance == null ? (instance = new BoardModel()) : instance;
    }

    /** Three seats; the tables of the hall's fourth entry open, and the game's messages go to BoardPacketHandler. */
    public static void init() {
        RoomScreen.maxPlayers = 3;
        RoomSelectScreen.selectRoom(3, getInstance());
        if (BoardPacketHandler.instance == null) {
            BoardPacketHandler.instance = new BoardPacketHandler();
        }
        Session.getInstance().listener = BoardPacketHandler.instance;
    }

    public BoardModel() {
        pickItem = new MenuItem(Strings.selectLabel, 20);
        passItem = new MenuItem(Strings.pass, 21);
    }

    public final void layoutSeats() {
        super.layoutSeats();
        // BadgeIcon draws the large strip (870) on screens wider than 200, else the small one
        cellWidth = cellHeight = GameCanvas.screenWidth > 200 ? 24 : 16;
    }

    private int rowY(int player) {
        int row = (player - localSlot + 3) % 3;
        if (row == 0) {
            return GameCanvas.height - GameCanvas.bottomBarHeight - cellHeight;
        }
        return 30 + 20 * BaseScreen2.uiScale + (row - 1) * 3 * cellHeight;
    }

    private int slotX(int slot) {
        return GameCanvas.centerX + (2 * slot - 5) * (cellWidth + 4) / 2;
    }

    /** Lays the badges of a player's slots out again from its counts. */
    public final void refreshHand(byte player) {
        for (int slot = 0; slot < 6; slot++) {
            badges[player][slot] = new BadgeIcon(slotX(slot), rowY(player), cards[player][slot], slot);
        }
    }

    /** The deal: every player's slots are laid out and the game begins with the turn's player. */
    public final void finishDeal() {
        started = true;
        RoomScreen.finished = true;
        cursor = 0;
        for (byte p = 0; p < 3; p++) {
            refreshHand(p);
        }
        setTurn(turn);
    }

    /** The soft keys are the local player's only on its turn. */
    public final void setTurn(byte seat) {
        picked = -1;
        if (((Avatar) players.elementAt(seat)).id == GameMidlet.player.id) {
            secondButton = pickItem;
            thirdButton = passItem;
        } else {
            secondButton = RoomScreen.cmdNone;
            thirdButton = null;
        }
    }

    /** The game is over: the slots are emptied and the room is shown again. */
    public final void reset() {
        for (int p = 0; p < 3; p++) {
            for (int slot = 0; slot < 6; slot++) {
                cards[p][slot] = 0;
                badges[p][slot] = null;
            }
        }
        picked = -1;
        RoomScreen.finished = false;
        // the result's clearCommands left None: the room's keys (the owner's Start) come back
        secondButton = null;
        relayout();
    }

    /** The player of a seat left: its slots are emptied and its seat freed. */
    public final void removePlayer(byte seat) {
        for (int slot = 0; slot < 6; slot++) {
            cards[seat][slot] = 0;
        }
        refreshHand(seat);
        removePlayer(((Avatar) players.elementAt(seat)).id);
    }

    /** The badges moved from a slot onto another (the new count is already in cards). */
    public final void moveCard(byte owner, byte from, byte to) {
        cards[owner][from] = 0;
        refreshHand(owner);
    }

    /** What a move scored, over the slot it was made on. */
    public final void applyMove(byte player, byte kind, int amount) {
        GameCanvas.showFloatingImage(amount, slotX(kind), rowY(player), null, 0);
    }

    /** Each player's money after the game. */
    public final void setCounts(int[] counts) {
        for (int i = 0; i < counts.length; i++) {
            ((Avatar) players.elementAt(i)).setCount(counts[i]);
        }
    }

    /** The game's result: each player's score. */
    public final void setScores(byte[] scores) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < scores.length; i++) {
            text.append(((Avatar) players.elementAt(i)).label).append(": ").append(scores[i]).append(Strings.pointsSuffix).append(i < scores.length - 1 ? ", " : "");
        }
        started = false;
        GameCanvas.showMessage(text.toString());
    }

    public final void onCommand(int action, int value) {
        super.onCommand(action, value);
        switch (action) {
            case 20:
                // the first pick is a slot holding badges, the second the slot they go onto
                if (picked == -1) {
                    if (cards[localSlot][cursor] > 0) {
                        picked = cursor;
                    }
                } else if (picked != cursor) {
                    NetworkClient.getInstance().sendMove(picked, cursor);
                    secondButton = RoomScreen.cmdNone;
                    thirdButton = null;
                } else {
                    picked = -1;
                }
                break;
            case 21:
                NetworkClient.getInstance().sendPass();
                secondButton = RoomScreen.cmdNone;
                thirdButton = null;
                break;
        }
    }

    public final void handleInput() {
        super.handleInput();
        if (RoomScreen.finished && secondButton == pickItem) {
            // a tap on one of the player's slots picks it as the Select key does
            for (int slot = 0; slot < 6 && GameCanvas.pointerPressed; slot++) {
                if (GameCanvas.isPointerIn(slotX(slot) - cellWidth / 2, rowY(localSlot) - cellHeight / 2, cellWidth, cellHeight)) {
                    GameCanvas.pointerPressed = false;
                    cursor = slot;
                    onCommand(20, 0);
                }
            }
            if (GameCanvas.isKeyDown(4) && cursor > 0) {
                cursor--;
            } else if (GameCanvas.isKeyDown(6) && cursor < 5) {
                cursor++;
            }
        }
    }

    public final void onUpdate() {
        super.onUpdate();
        if (!RoomScreen.finished) {
            updateCommands();
        }
    }

    public final void paint(Graphics g) {
        paintScreen(g);
        super.paint(g);
    }

    public final void paintScreen(Graphics g) {
        super.paintScreen(g);
        if (!RoomScreen.finished) {
            paintPlayers(g);
            return;
        }
        GameCanvas.resetGraphics(g);
        for (int p = 0; p < 3; p++) {
            Avatar player = (Avatar) players.elementAt(p);
            int y = rowY(p);
            GameCanvas.smallFont.drawString(g, (p == turn ? "> " : "") + player.label + " " + player.getCount(), slotX(0) - cellWidth / 2,
                    y - cellHeight / 2 - GameCanvas.smallFont.getHeight() - 2, 0);
            for (int slot = 0; slot < 6; slot++) {
                if (badges[p][slot] != null) {
                    badges[p][slot].draw(g);
                }
            }
        }
        if (secondButton == pickItem) {
            int y = rowY(localSlot);
            g.setColor(0xFFFF00);
            g.drawRect(slotX(cursor) - cellWidth / 2 - 2, y - cellHeight / 2 - 2, cellWidth + 3, cellHeight + 3);
            if (picked != -1) {
                g.setColor(0xFF4040);
                g.drawRect(slotX(picked) - cellWidth / 2 - 1, y - cellHeight / 2 - 1, cellWidth + 1, cellHeight + 1);
            }
        }
    }
}
