package unnamed;

/**
 * The local player's stats sent by the server.
 */
public final class PlayerStats {
    public int energy;
}
