package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.StringItem;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The two lines IdleWatchdog tells the player while it watches; hide goes back to the game.
 */
final class Notifier {
    private static Notifier instance;
    public final StringItem firstLabel = new StringItem(null, null);
    public final StringItem secondLabel = new StringItem(null, null);

    public static Notifier getInstance() {
        if (instance == null) {
            instance = new Notifier();
        }
        return instance;
    }

    public final void hide() {
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
}
