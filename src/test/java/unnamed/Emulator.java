package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import main.GameCanvas;

import org.junit.Assert;

/**
 * Starts main.GameMidlet in MicroEmulator's Headless mode, once per test JVM (surefire forks one
 * JVM per test class), with the README's settings .jad and a 240x320 screen, and drives it.
 */
final class Emulator {
    private static boolean started;
    /** Where the record stores live: "memory", or "file" under user.home for a second start. */
    static String rms = "memory";
    /** A copy of stderr, where the frame thread prints what input, update and paint throw. */
    private static final ByteArrayOutputStream err = new ByteArrayOutputStream();

    static synchronized void start() throws Exception {
        if (!started) {
            started = true;
            final PrintStream console = System.err;
            System.setErr(new PrintStream(new OutputStream() {
                public void write(int b) {
                    write(new byte[] {(byte) b}, 0, 1);
                }

                public void write(byte[] b, int off, int len) {
                    console.write(b, off, len);
                    synchronized (err) {
                        err.write(b, off, len);
                    }
                }
            }, true));
            // the automation layer's web pages come from the stand-in's proxy, as in the README
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(standin.WebPages.start(0).port()));
            org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice",
                    "240", "320", "--propertiesjad", "game.jad", "--rms", rms, "main.GameMidlet"});
        }
        long end = System.currentTimeMillis() + TIMEOUT;
        while (GameCanvas.frameCount < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    /**
     * The lines printed to stderr so far that are stack frames in the program's classes (unnamed.*,
     * main.*) or name an Exception; "" while the program threw nothing. The emulator's own race
     * (its paint queue read while its dispatcher thread clears it, EventDispatcher.put under a
     * repaint) is the host's, not the program's, and is left out with its stack.
     */
    static String traces() {
        String text;
        synchronized (err) {
            text = err.toString();
        }
        StringBuffer found = new StringBuffer();
        String[] lines = text.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].indexOf("EventDispatcher$PaintEvent.merge") >= 0) {
                while (i + 1 < lines.length && lines[i + 1].matches("\\s+at .*")) {
                    i++;
                }
                continue;
            }
            if (lines[i].matches("(.*\\s)?at (unnamed|main)\\..*") || lines[i].indexOf("Exception") >= 0) {
                found.append(lines[i]).append('\n');
            }
        }
        return found.toString();
    }

    /**
     * Waits until LevelMenu is current (the start, or a splash screen shown again, is done) and
     * closes the message box its list loading leaves over it (and any other popup) with fire.
     */
    static void waitForLevelMenu() throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!(GameCanvas.currentScreen instanceof LevelMenu) && System.currentTimeMillis() < end) {
            frames(1);
        }
        frames(3);
        for (int i = 0; i < 40 && GameCanvas.popup != null; i++) {
            key(-5);
            frames(3);
        }
        Assert.assertSame(LevelMenu.getInstance(), GameCanvas.currentScreen);
        Assert.assertNull(GameCanvas.popup);
    }

    /** How many threads run the run() of a class of the program (its worker loops). */
    static int threads(Class<?> loop) {
        int n = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(loop.getName()) && frame.getMethodName().equals("run")) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    /** A state that a test waits for. */
    interface Condition {
        boolean holds() throws Exception;
    }

    /** How long a test waits for a state: well past its normal time on a loaded machine. */
    static final long TIMEOUT = 60000;

    /**
     * Runs frames until the condition holds or TIMEOUT has passed; whether it holds. The caller then
     * asserts the state itself, so that a state that never comes still fails.
     */
    static boolean until(Condition condition) throws Exception {
        return until(TIMEOUT, condition);
    }

    /** As until(condition), for a state that takes long at its best (a whole game): timeout ms. */
    static boolean until(long timeout, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + timeout;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            frames(1);
        }
        return true;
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
