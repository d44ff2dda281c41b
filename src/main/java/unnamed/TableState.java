package unnamed;

/**
 * The current mini-game table as the local player sees it.
 */
public final class TableState {
    /** The local player's seat at the table. */
    public int localSeat;
}
