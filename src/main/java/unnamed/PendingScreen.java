package unnamed;

/**
 * Toggles the pending state: enable sets it, disable stops it.
 */
final class PendingScreen implements Action {

    public static boolean active = false;
    private final boolean enable;

    public PendingScreen(boolean enable) {
        this.enable = enable;
    }

    public final void perform() {
        active = enable;
    }
}
