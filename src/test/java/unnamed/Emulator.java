package unnamed;

import main.GameCanvas;

/**
 * Starts main.GameMidlet in MicroEmulator's Headless mode, once per test JVM (surefire forks one
 * JVM per test class), with the README's settings .jad and a 240x320 screen, and drives it.
 */
final class Emulator {
    private static boolean started;

    static synchronized void start() throws Exception {
        if (!started) {
            started = true;
            org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice",
                    "240", "320", "--propertiesjad", "game.jad", "main.GameMidlet"});
        }
        long end = System.currentTimeMillis() + 10000;
        while (GameCanvas.frameCount < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    /** Waits until the frame thread has run n more frames. */
    static void frames(int n) throws InterruptedException {
        int target = GameCanvas.frameCount + n;
        long end = System.currentTimeMillis() + 20000;
        while (GameCanvas.frameCount < target && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
    }

    /** A key press and release as the device sends it, then two frames for the program to see it. */
    static void key(int keyCode) throws InterruptedException {
        GameCanvas.instance.pressKey(keyCode);
        frames(2);
    }
}
