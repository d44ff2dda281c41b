package main;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Avatar;
import unnamed.MovingActor;
import unnamed.PlayerStats;
import unnamed.SplashScreen;
import unnamed.TableState;
import unnamed.wapviphack1;

/**
 * The MIDlet. Creates the canvas once, shows it and enters the splash screen. Also holds the
 * local player and the model values the screens share.
 */
public class GameMidlet extends MIDlet {
    public static GameMidlet instance;
    /** The local player's avatar; set when the server sends the player. */
    public static Avatar player;
    /** The table of the current mini-game. */
    public static TableState game = new TableState();
    public static PlayerStats stats = new PlayerStats();
    /** While true the frame loop gives no input to the current screen. */
    public static boolean inputLocked;
    public static Vector selectedItems;
    public static Vector mapData = new Vector();
    public static Vector inventory = new Vector();
    /** Server state code (MessageHandler.handleServerCode). */
    public static int state;
    public static int platform;
    public static int mode;
    // Per-slot data tables of LevelMenu, rebuilt from encoded[slot] by decode; two slots
    // (AvatarEditor.slotValues[4] is 0 or 1).
    public static String[][] encoded = new String[2][0];
    public static String[][][] entries = new String[2][0][];
    public static String[][][] keys = new String[2][0][];
    public static int[][][] values = new int[2][0][];
    public static String appKey;
    public static String tag;
    public static String tagText;
    public static String statusKey;

    /** Server address, from the .jad (Server-Host, Server-Port). */
    public String host;
    public int port;
    /** Set to 24 by a jump to a map by id (IdInputAction); ReconnectTask keeps and restores them. */
    public int width;
    public int height;
    public int[] limits = new int[4];
    public MovingActor trackedActor;
    private GameCanvas canvas;

    public GameMidlet() {
        instance = this;
    }

    protected void startApp() {
        if (canvas != null) {
            Display.getDisplay(this).setCurrent(canvas);
            return;
        }
        host = getAppProperty("Server-Host");
        String portText = getAppProperty("Server-Port");
        if (portText != null) {
            port = Integer.parseInt(portText.trim());
        }
        // LevelMenu's server list in its source form ("*group\nname:host:port;\n"), from the .jad.
        String list = "*" + getAppProperty("Server-Group") + "\n" + getAppProperty("Server-Name") + ":"
                + host + ":" + port + ";\n";
        encoded[0] = new String[] {list};
        encoded[1] = new String[] {list};
        canvas = new GameCanvas();
        Display.getDisplay(this).setCurrent(canvas);
        // the automation layer's loop (its version check at the start, then its automations),
        // made before the frame thread draws its overlays
        wapviphack1.getInstance().start();
        canvas.start();
        SplashScreen.getInstance().onShow();
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    /** Pass-through: the table sources are returned as they are given. */
    public static String decode(String source) {
        return source;
    }

    /** Asks the platform to open url, then shows message. */
    public static void openUrl(String url, String message) {
        try {
            instance.platformRequest(url);
        } catch (ConnectionNotFoundException e) {
        }
        GameCanvas.showMessage(message);
    }
}
