package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Reading of the fishing bite frames by the automation layer. startDecoding marks a cast whose
 * frames are being read; idle ends it once the catch has been sent.
 */
public final class ImageDecoder {
    private static ImageDecoder instance;
    private static boolean active;
    private static int tapX;
    private static int tapY;
    private static Image[] frames;

    public static ImageDecoder getInstance() {
        if (instance == null) {
            instance = new ImageDecoder();
        }
        return instance;
    }

    /** Remembers the point the player touched last. */
    public static void initTask(int x, int y) {
        tapX = x;
        tapY = y;
    }

    public static void startDecoding(GestureBattleScreen screen, Image[] castFrames) {
        frames = castFrames;
        active = true;
    }

    public static void idle() {
        frames = null;
        active = false;
    }
}
