package unnamed;

import main.GameCanvas;

/**
 * The room games' notices: the time-up notice, and the count of notices open over the room
 * (while any is open the finished room keeps its players where they are).
 */
public final class ScreenManager2 {
    private static ScreenManager2 instance;
    public static int modalDepth;
    // the kind of game screen in use (the room games set it when they register)
    public static int current;
    public static final int homeScreen = 0;
    public static final int gameScreen = 1;

    public static ScreenManager2 getInstance() {
        if (instance == null) {
            instance = new ScreenManager2();
        }
        return instance;
    }

    // The turn's time ran out before the player acted.
    public final void showTimeUp() {
        GameCanvas.showMessage(Strings.timeUpText);
    }
}
