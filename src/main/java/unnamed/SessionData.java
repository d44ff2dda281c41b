package unnamed;

/**
 * Values the server gives for the current session.
 */
public final class SessionData {
    /** Key of the rope/fishing screen's icon (the float on the line) in the battle pack. */
    public static String iconName = "fl";
}
