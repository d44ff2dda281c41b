package unnamed;

/**
 * Where the player is in the game's steps: the tutorial step reached (-1 none), an action that
 * waits for the world (-1 none) and its result, and the stage and target to go on with.
 */
public final class Progress {
    public static int step = -1;
    public static int pendingAction = -1;
    public static int pendingResult = -1;
    public static int stage;
    public static int target = -1;
}
