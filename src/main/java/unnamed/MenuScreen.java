package unnamed;

/**
 * The menu the server opens in its menu mode (code 10), in the mode it names.
 */
public final class MenuScreen extends BaseScreen2 {
    private static MenuScreen instance;
    public byte mode;

    public static MenuScreen getInstance() {
        if (instance == null) {
            instance = new MenuScreen();
        }
        return instance;
    }

    public final void setMode(byte mode) {
        this.mode = mode;
    }
}
