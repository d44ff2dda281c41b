package unnamed;

/**
 * The current mini-game's packet handler: the main handler passes it the room packets.
 */
public interface MessageListener {
    void handleMessage(Packet p);
}
