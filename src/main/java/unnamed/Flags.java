package unnamed;

/**
 * Flags of the server content panel; reset when the panel is closed (ContentPanel command 0).
 */
public final class Flags {
    public static boolean panelShown;

    public static void reset() {
        panelShown = false;
    }
}
