package unnamed;

/**
 * Requests of the game-hall rooms and their mini-games (board, tile and card games). Start (20),
 * leave (15) and quit (63) are begun and sent by the screens themselves.
 */
public final class NetworkClient extends MessageSender {
    private static final byte READY = 16;
    private static final byte KICK = 17;
    private static final byte SEATS = 18;
    private static final byte MODE = 19;
    private static final byte MOVE = 21;
    private static final byte BET = 22;
    private static final byte TEXT = 23;
    private static final byte CHAT = 25;
    private static final byte CANCEL = 26;
    private static final byte QUICK_JOIN = 27;
    private static final byte JOIN_TABLE = 28;
    private static final byte PASS = 50;
    private static final byte CARDS = 51;
    private static final byte DISCARD = 64;
    private static final byte MELD = 65;
    private static final byte LAYOFF = 67;
    private static final byte REARRANGE = 68;
    private static final byte HAND = 69;
    private static final byte BOARD = 71;

    private static NetworkClient instance;

    public static NetworkClient getInstance() {
        if (instance == null) {
            instance = new NetworkClient();
        }
        return instance;
    }

    public final void sendReady(boolean ready) {
        beginMessage(READY);
        appendBoolean(ready);
        sendMessage();
    }

    public final void kickPlayer(int playerId) {
        beginMessage(KICK);
        appendInt(playerId);
        sendMessage();
    }

    public final void sendSeat(int seats) {
        beginMessage(SEATS);
        appendByte(seats);
        sendMessage();
    }

    public final void sendMode(byte room) {
        beginMessage(MODE);
        appendByte(room);
        sendMessage();
    }

    public final void sendMove(int from, int to) {
        beginMessage(MOVE);
        appendByte(from);
        appendByte(to);
        sendMessage();
    }

    public final void sendInt(int value) {
        beginMessage(BET);
        appendInt(value);
        sendMessage();
    }

    public final void sendText(String text) {
        beginMessage(TEXT);
        appendString(text);
        sendMessage();
    }

    public final void sendChat(String text) {
        beginMessage(CHAT);
        appendString(text);
        sendMessage();
    }

    public final void cancel() {
        beginMessage(CANCEL);
        sendMessage();
    }

    public final void quickJoin() {
        beginMessage(QUICK_JOIN);
        sendMessage();
    }

    public final void joinTable(byte room, byte table, String password) {
        beginMessage(JOIN_TABLE);
        appendByte(room);
        appendByte(table);
        appendString(password);
        sendMessage();
    }

    public final void sendPass() {
        beginMessage(PASS);
        sendMessage();
    }

    /** The cards played from the hand: a count byte, then each card a byte. */
    public final void sendCards(byte[] cards) {
        beginMessage(CARDS);
        appendByte(cards.length);
        for (int i = 0; i < cards.length; ++i) {
            appendByte(cards[i]);
        }
        sendMessage();
    }

    public final void sendDiscard(int tile) {
        beginMessage(DISCARD);
        appendByte(tile);
        sendMessage();
    }

    public final void sendMeld(int[] tiles, byte type) {
        beginMessage(MELD);
        appendByte(type);
        appendTiles(tiles);
        sendMessage();
    }

    public final void sendLayoff(int[] tiles) {
        beginMessage(LAYOFF);
        appendTiles(tiles);
        sendMessage();
    }

    public final void sendRearrange(int[] tiles, int tile) {
        beginMessage(REARRANGE);
        appendTiles(tiles);
        appendByte(tile);
        sendMessage();
    }

    public final void sendHand(Card[] cards) {
        beginMessage(HAND);
        appendByte(cards.length);
        for (int i = 0; i < cards.length; ++i) {
            appendByte(cards[i].value);
        }
        sendMessage();
    }

    /** The 8x8 board, row by row, one piece type a byte. */
    public final void sendBoard(Particle[][] cells) {
        beginMessage(BOARD);
        for (int i = 0; i < cells.length; ++i) {
            for (int j = 0; j < cells[i].length; ++j) {
                appendByte(cells[i][j] == null ? -1 : cells[i][j].pieceType);
            }
        }
        sendMessage();
    }

    /** A count byte, then each tile a byte (-1 for an empty slot). */
    private void appendTiles(int[] tiles) {
        appendByte(tiles.length);
        for (int i = 0; i < tiles.length; ++i) {
            appendByte(tiles[i]);
        }
    }
}
