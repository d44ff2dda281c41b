package unnamed;

/**
 * Whether the helper's second tools are set up; the chat filter reads it.
 */
public final class ShowSecondToolsAction {
    public static boolean initialized = false;
}
