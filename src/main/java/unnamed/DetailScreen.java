package unnamed;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Opens the entry chosen in the LevelMenu list: it remembers the entry's name as the title shown
 * above the list and logs in to the game server on its own thread.
 */
public final class DetailScreen implements Runnable {
    private static DetailScreen instance;
    /** When the current opening started (System.currentTimeMillis), 0 when none runs. */
    public long openedAt;
    private String title = "";

    public static DetailScreen getInstance() {
        if (instance == null) {
            instance = new DetailScreen();
        }
        return instance;
    }

    /**
     * Name of the entry that was opened last, "" before any.
     */
    public final String getTitle() {
        return title;
    }

    /**
     * Opens the selected sub entry of the expanded LevelMenu section: its name becomes the title,
     * and the login runs on a new thread.
     */
    public final void open() {
        LevelMenu menu = LevelMenu.getInstance();
        int slot = AvatarEditor.getInstance().slotValues[4];
        title = GameMidlet.entries[slot][menu.selectedItem][menu.subItem];
        // the entry's key and value are the server's host and port
        WorldManager.currentWorld = new World(GameMidlet.keys[slot][menu.selectedItem][menu.subItem - 1],
                GameMidlet.values[slot][menu.selectedItem][menu.subItem - 1]);
        new ApplyConfigAction().perform();
        GameMidlet.instance.port = WorldManager.currentWorld.worldId;
        GameCanvas.showLoading();
        new Thread(this).start();
    }

    public final void run() {
        Session.getInstance().login();
    }

    /**
     * Forgets the opened entry and drops a connection that has not logged in yet.
     */
    public final void reset() {
        title = "";
        openedAt = 0;
        if (!Session.getInstance().isLoggedIn()) {
            Session.getInstance().disconnect();
        }
    }
}
