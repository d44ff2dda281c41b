package unnamed;

/**
 * Requests that wait for their reply: the caller sets Session.waiting, the reply clears it.
 */
public final class ServerLink extends MessageSender {
    private static final byte EXPIRE_CHECK = 120;

    private static ServerLink instance;

    public static ServerLink getInstance() {
        if (instance == null) {
            instance = new ServerLink();
        }
        return instance;
    }

    public final void send(int type, byte ownerId) {
        beginMessage(EXPIRE_CHECK);
        appendInt(type);
        appendByte(ownerId);
        sendMessage();
    }
}
