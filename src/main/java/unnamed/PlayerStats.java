package unnamed;

/**
 * The local player's stats sent by the server.
 */
public final class PlayerStats {
    public int energy;
    /** The bonus the profile shows for the local player: an amount and a percent. */
    public int amount;
    public int percent;
}
