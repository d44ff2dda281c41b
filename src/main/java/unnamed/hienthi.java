package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

/**
 * Shared helper holding a few images and flags, advancing the midlet's
 * progress value and mapping numbers to characters.
 */
public class hienthi {

    /** Image slots. */
    public Image[] images = { null, null, null, null };

    /** Current frame index. */
    public int frameIndex = 0;

    /** One instance. */
    private static hienthi instance = null;

    /** Size values. */
    protected int[] sizes = { 7, 8, 10 };

    /** Returns the singleton instance, creating it if necessary. */
    public static hienthi getInstance() {
        if (instance == null) instance = new hienthi();
        return instance;
    }

    /** Adds 25 to the progress value while it is at most 10 and dispatches event 1. */
    public void advanceProgress(Graphics g) {
        // Only values of at most 10 advance. For example, 10 becomes 35, and later calls return at
        // once.
        if (GameMidlet.stats.energy > 10) return;
        GameMidlet.stats.energy += 25;
        Dispatcher.getInstance().useItem((short) 1);
    }

    /** Flags. */
    protected boolean[] flags = new boolean[12];

    /** Returns the character whose code is the array value at the index plus 90. */
    public final String indexToLetter(int[] data, int index) {
        // 65 + 25 is 90, so a value of 0 gives 'Z' and 1 gives '['. An index outside the array
        // throws.
        return String.valueOf((char) (65 + 25 + data[index]));
    }
}
