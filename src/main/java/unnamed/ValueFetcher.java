package unnamed;

import java.util.Hashtable;

/**
 * What the fishing helper knows about the direction sequences: each frame image of a cast is a
 * key (a hash of its bytes), each answer the direction typed for it. results holds the answers
 * known to the shared answer site, sharedResults the ones learned here that it may still lack.
 */
public final class ValueFetcher {
    public static boolean running = false;
    public static boolean active = false;
    public static boolean syncing = false;
    public static Hashtable results = new Hashtable();
    public static Hashtable sharedResults = new Hashtable();
    private static int[] keys = new int[0];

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
