package unnamed;

/**
 * Switches of the automation layer; the server's stop messages clear them (MessageFilter).
 */
public final class GameOptions {
    public static boolean farmEnabled;
    public static boolean fightEnabled;
}
