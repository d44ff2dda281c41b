package unnamed;

/**
 * Set while the automation layer has joined a table (wapviphack2).
 */
public final class AutoState {
    public static boolean active;
}
