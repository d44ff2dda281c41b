package unnamed;

/**
 * Whether the helper's main tools are set up; the chat filter reads it.
 */
public final class ShowMainToolsAction {
    public static boolean initialized = false;
}
