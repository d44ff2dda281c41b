package unnamed;

/**
 * World requests: public chat, joining a map, the player's walk reports, actions on a target,
 * the rope/fishing screen's finish and input sequence (its leave 82 and place 86 are begun by the
 * screen itself).
 */
public final class Dispatcher extends MessageSender {
    private static final byte FINISH = 84;
    private static final byte SEQUENCE = 85;
    private static final byte CHAT = 100;
    private static final byte JOIN_MAP = 101;
    private static final byte ACTION = 102;
    private static final byte NAVIGATE = 103;
    private static final byte OPEN_SPRITE = 104;
    private static final byte ENTER_ID = 105;
    private static final byte INTERACT = 106;
    private static final byte USE_ITEM = 107;
    private static final byte MOVE = 108;
    private static final byte TAB_PLAYER = 109;

    private static Dispatcher instance;

    public static Dispatcher getInstance() {
        if (instance == null) {
            instance = new Dispatcher();
        }
        return instance;
    }

    /** One line of public chat in the current map. */
    public final void sendChat(String text) {
        beginMessage(CHAT);
        appendString(text);
        sendMessage();
    }

    /** Joins map mapId; zone -1 lets the server choose the zone. */
    public final void dispatch(int mapId, int zone) {
        beginMessage(JOIN_MAP);
        appendInt(mapId);
        appendInt(zone);
        sendMessage();
    }

    /** About the player playerId of a chat tab, with a flag (CloseChatTabAction sends false). */
    public final void dispatch(int playerId, boolean flag) {
        beginMessage(TAB_PLAYER);
        appendInt(playerId);
        appendBoolean(flag);
        sendMessage();
    }

    /** Where the player now stands: position, facing and lift offset (the walk reports). */
    public final void sendMove(int x, int y, int direction, int offset) {
        beginMessage(MOVE);
        appendShort(x);
        appendShort(y);
        appendByte(direction);
        appendShort(offset);
        sendMessage();
    }

    public final void sendAction(int targetId, int param, int action) {
        beginMessage(ACTION);
        appendInt(targetId);
        appendInt(param);
        appendInt(action);
        sendMessage();
    }

    /** The id typed into the input box, in the world worldId (EnterIdAction; was Sender). */
    public final void sendMessage(int id, int worldId) {
        beginMessage(ENTER_ID);
        appendInt(id);
        appendInt(worldId);
        sendMessage();
    }

    public final void navigateTo(int playerId) {
        beginMessage(NAVIGATE);
        appendInt(playerId);
        sendMessage();
    }

    public final void openSprite(int level) {
        beginMessage(OPEN_SPRITE);
        appendInt(level);
        sendMessage();
    }

    public final void interact(int targetId, int action) {
        beginMessage(INTERACT);
        appendInt(targetId);
        appendInt(action);
        sendMessage();
    }

    public final void useItem(short itemId) {
        beginMessage(USE_ITEM);
        appendShort(itemId);
        sendMessage();
    }

    public final void sendFinish() {
        beginMessage(FINISH);
        sendMessage();
    }

    /** The player's input sequence: a count byte, then the inputs. */
    public final void sendSequence(byte[] inputs) {
        beginMessage(SEQUENCE);
        appendByte(inputs.length);
        for (int i = 0; i < inputs.length; ++i) {
            appendByte(inputs[i]);
        }
        sendMessage();
    }
}
