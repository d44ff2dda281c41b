package unnamed;

/**
 * Shared game values: the room timer switch, the screen the tutorial hints point at, and the
 * avatar the player has picked as target (drawn in the grid menu header).
 */
public final class GameState {
    public static boolean timerEnabled;
    public static BaseScreen2 progress;
    public static Avatar avatar;

    public static void clearTarget() {
        avatar = null;
    }

    public static void setTarget(Avatar target) {
        avatar = target;
    }
}
