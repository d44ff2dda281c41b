package unnamed;

/**
 * Values the server gives for the current session.
 */
public final class SessionData {
    /** Key of the rope/fishing screen's icon (the float on the line) in the battle pack. */
    public static String iconName = "fl";
    /** The session's code from the server; ReconnectTask goes on only with a 16-character one. */
    public static String code;
}
