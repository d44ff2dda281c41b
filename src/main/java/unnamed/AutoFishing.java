package unnamed;

import java.util.Hashtable;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Auto fishing, and what it knows about the direction sequences: each frame image of a cast is a
 * key (a hash of its bytes), each answer the direction typed for it. results holds the answers
 * known to the shared answer site, sharedResults the ones learned here that it may still lack.
 * As an Action it turns auto fishing on or off; while it runs, a line is cast again from the seat
 * of the last cast whenever the player's line is in (BiteSolver answers the bites).
 */
public final class AutoFishing implements Action, Runnable {
    public static boolean running = false;
    public static boolean active = false;
    public static boolean syncing = false;
    /** The auto fishing menu's chat switch and its hands-free switch (ToggleMenuAction). */
    public static boolean chatEnabled = true;
    public static boolean handsFree = false;
    public static Hashtable results = new Hashtable();
    public static Hashtable sharedResults = new Hashtable();
    private static int[] keys = new int[0];
    private final boolean on;

    public AutoFishing(boolean on) {
        this.on = on;
    }

    public final void perform() {
        boolean wasRunning = running;
        running = on;
        if (on && !wasRunning) {
            new Thread(this).start();
        }
    }

    /**
     * The auto fishing loop: every second, a player sitting on a seat by the water whose line is in casts
     * again, as a tap on the water does (WorldManager.handleInput).
     */
    public final void run() {
        while (running) {
            StringUtil.sleep(1000);
            Avatar player = GameMidlet.player;
            synchronized (ActorRegistry.drawables) {
                if (running && player != null && player.mode == 2 && ActorRegistry.isSolid((short) ActorRegistry.tileAt(player.posX, player.posY))
                        && GameCanvas.popup == null && FishingScreen.findEntry(player.id) == null) {
                    FishingScreen fishing = FishingScreen.getInstance();
                    fishing.onShow();
                    fishing.onPointerPressed(player.posX, player.posY);
                }
            }
        }
    }

    /** The key of frame index of the cast, 0 when there is none. */
    public static int keyAt(int index) {
        return index < keys.length ? keys[index] : 0;
    }

    /**
     * Takes the frame images of a new cast; frame i is then known by keys[i].
     */
    public static void setKeys(byte[][] imageData) {
        keys = new int[imageData.length];
        for (int i = 0; i < imageData.length; i++) {
            int hash = 0;
            for (int j = 0; j < imageData[i].length; j++) {
                hash = 31 * hash + imageData[i][j];
            }
            keys[i] = hash;
        }
    }

    /**
     * Records the direction typed for frame index, unless the site already knows that frame.
     */
    public static void storeValue(int index, int direction) {
        if (index >= keys.length) {
            return;
        }
        Integer key = new Integer(keys[index]);
        if (!results.containsKey(key)) {
            sharedResults.put(key, new Integer(direction));
        }
    }
}
