package unnamed;

/**
 * Requests of the panels, NPCs and scene transitions.
 */
public final class ActionSender extends MessageSender {
    private static final byte NPC = 110;
    private static final byte PANEL = 111;
    private static final byte SELECT = 112;
    private static final byte SIGNAL = 113;
    private static final byte VALUE = 114;
    private static final byte REQUEST = 115;

    private static ActionSender instance;

    public static ActionSender getInstance() {
        if (instance == null) {
            instance = new ActionSender();
        }
        return instance;
    }

    /** Talks to the NPC npcId. */
    public final void send(int npcId) {
        beginMessage(NPC);
        appendInt(npcId);
        sendMessage();
    }

    /** Accepts the server's request id of the given type (RequestAction, after its dialog). */
    public final void send(byte type, short id) {
        beginMessage(REQUEST);
        appendByte(type);
        appendShort(id);
        sendMessage();
    }

    public final void sendAction(int panelType) {
        beginMessage(PANEL);
        appendInt(panelType);
        sendMessage();
    }

    public final void sendSelect(int value) {
        beginMessage(SELECT);
        appendInt(value);
        sendMessage();
    }

    public final void sendSignal(int signal) {
        beginMessage(SIGNAL);
        appendByte(signal);
        sendMessage();
    }

    public final void sendValue(int value) {
        beginMessage(VALUE);
        appendInt(value);
        sendMessage();
    }
}
