package unnamed;

/**
 * Requests that wait for their reply: the caller sets Session.waiting, the reply clears it.
 */
public final class ServerLink extends MessageSender {
    private static final byte EXPIRE_CHECK = 120;
    // The farm's requests; the server answers each with the farm as it now is.
    private static final byte USE_ITEM = 121;
    private static final byte PLANT = 123;
    private static final byte HARVEST = 124;
    private static final byte SET_STATE = 112;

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

    // Uses a care item of the farm's stock on the animal in slot ownerId.
    public final void sendRequest(int farmId, int ownerId, int itemId) {
        beginMessage(USE_ITEM);
        appendInt(farmId);
        appendByte(ownerId);
        appendShort(itemId);
        sendMessage();
    }

    public final void sendPlant(int farmId, int plot, int seedId) {
        beginMessage(PLANT);
        appendInt(farmId);
        appendByte(plot);
        appendShort(seedId);
        sendMessage();
    }

    // Moves the player to sector sectorId of its map, in variant and mode.
    public final void sendSetState(short sectorId, byte variant, int mode) {
        beginMessage(SET_STATE);
        appendShort(sectorId);
        appendByte(variant);
        appendByte(mode);
        sendMessage();
    }

    public final void sendHarvest(int farmId, int plot) {
        beginMessage(HARVEST);
        appendInt(farmId);
        appendByte(plot);
        sendMessage();
    }
}
