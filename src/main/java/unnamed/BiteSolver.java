package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Reading of the fishing bite frames by the automation layer. startDecoding marks a cast whose
 * frames are being read; idle ends it once the catch has been sent. While auto fishing runs
 * (AutoFishing.running), each frame's direction is looked up, in the answers known so far or
 * else on the answer site (wapviphack1.afish), and entered as the player would; a frame no one
 * knows is left to the player.
 */
public final class BiteSolver implements Runnable {
    private static BiteSolver instance;
    private static boolean active;
    private static int tapX;
    private static int tapY;
    private static Image[] frames;
    private static FishingScreen screen;

    public static BiteSolver getInstance() {
        if (instance == null) {
            instance = new BiteSolver();
        }
        return instance;
    }

    /** Remembers the point the player touched last. */
    public static void initTask(int x, int y) {
        tapX = x;
        tapY = y;
    }

    public static void startDecoding(FishingScreen battle, Image[] castFrames) {
        frames = castFrames;
        screen = battle;
        active = true;
        if (AutoFishing.running) {
            new Thread(getInstance()).start();
        }
    }

    public static void idle() {
        frames = null;
        active = false;
    }

    /** True while auto fishing reads the frames of casts. */
    public static boolean isActiveState() {
        return AutoFishing.running;
    }

    public final void run() {
        Image[] cast = frames;
        int[] answers = new int[cast == null ? 0 : cast.length];
        for (int i = 0; i < answers.length; i++) {
            Integer key = new Integer(AutoFishing.keyAt(i));
            Integer known = (Integer) AutoFishing.results.get(key);
            if (known == null) {
                String reply = wapviphack1.getInstance().http(wapviphack1.afish[0] + wapviphack1.afish[1] + ActorRegistry.state
                        + wapviphack1.afish[3] + key).trim();
                try {
                    known = new Integer(Integer.parseInt(reply));
                    AutoFishing.results.put(key, known);
                } catch (NumberFormatException e) {
                    return;
                }
            }
            answers[i] = known.intValue();
        }
        for (int i = 0; i < answers.length && active && frames == cast; i++) {
            StringUtil.sleep(300);
            screen.recordInput(answers[i]);
        }
    }
}
