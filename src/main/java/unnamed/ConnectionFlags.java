package unnamed;

/**
 * The state the automation's trips check: closed once the player has left the game, and the
 * Smart Fish farm interval in milliseconds (30 minutes unless set).
 */
public final class ConnectionFlags {
    public static boolean closed;
    public static int farmIntervalMs = 30 * 60 * 1000;
}
