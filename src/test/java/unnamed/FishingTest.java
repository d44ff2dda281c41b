package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.GameServer;

/**
 * Job G8: fishing at the start map's pond, a sequence entered right (caught) and wrong (got
 * away).
 */
public class FishingTest {
    static GameServer server;

    @BeforeClass
    public static void login() throws Exception {
        server = GameServer.start(0, "player", "player");
        LoginTest.openServer(server);
        LoginTest.waitForWorld();
        Emulator.frames(10);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** Sits on the seat (11, 5), taps the water beside it and waits for the bite's arrows. */
    static Image[] castAndWaitForBite(FishingScreen screen) throws Exception {
        WorldTest.tap(11, 5);
        Emulator.until(() -> GameMidlet.player.mode == 2);
        assertEquals(2, GameMidlet.player.mode);
        Emulator.frames(5); // the seat is reported
        WorldTest.tap(12, 5);
        assertSame(screen, GameCanvas.currentScreen);
        java.lang.reflect.Field frames = FishingScreen.class.getDeclaredField("frames");
        frames.setAccessible(true);
        frames.set(screen, null);
        Emulator.until(() -> frames.get(screen) != null);
        return (Image[]) frames.get(screen);
    }

    /** The key for the way an arrow points: its shaft is dark on the side opposite the tip. */
    static char keyFor(Image arrow) {
        int[] rgb = new int[1];
        int[][] shaft = {{8, 17}, {17, 8}, {8, 3}, {3, 8}};
        char[] keys = {'2', '4', '8', '6'}; // up, left, down, right
        for (int i = 0; i < shaft.length; i++) {
            arrow.getRGB(rgb, 0, 1, shaft[i][0], shaft[i][1], 1, 1);
            if ((rgb[0] >> 8 & 0xFF) < 0x80) {
                return keys[i];
            }
        }
        fail("not an arrow");
        return 0;
    }

    /** Waits until the line has the server's verdict: the item on it, or -1 (it got away). */
    static int verdict(SwingingRope line) throws Exception {
        Emulator.until(() -> line.detached);
        assertTrue(line.detached);
        return line.targetId;
    }

    /** Waits until the line is taken in and the "please wait" is gone. */
    static void lineTakenIn() throws Exception {
        Emulator.until(() -> !(WorldManager.ropes.size() > 0 || GameCanvas.popup != null));
        assertEquals(0, WorldManager.ropes.size());
        assertNull(GameCanvas.popup);
    }

    @Test
    public void rightSequenceCatchesWrongOneMisses() throws Exception {
        FishingScreen screen = FishingScreen.getInstance();
        Image[] arrows = castAndWaitForBite(screen);
        assertEquals(4, arrows.length);
        SwingingRope line = FishingScreen.findEntry(GameMidlet.player.id);
        for (int i = 0; i < arrows.length; i++) {
            Emulator.key(keyFor(arrows[i]));
        }
        int fish = verdict(line);
        assertTrue(fish > 0);
        assertEquals("Carp Perch Pike".indexOf(Catalog.getSprite(fish).name) >= 0, true);
        lineTakenIn();
        assertSame(screen, GameCanvas.currentScreen);

        // Cancel: the player stands up and is back in the world; then a second cast
        Emulator.key(-5);
        assertSame(WorldManager.getInstance(), GameCanvas.currentScreen);
        WorldTest.tap(8, 5); // a few tiles off: a walk of one tile ends without sitting down
        WorldTest.settle();
        arrows = castAndWaitForBite(screen);
        line = FishingScreen.findEntry(GameMidlet.player.id);
        for (int i = 0; i < arrows.length; i++) {
            char right = keyFor(arrows[i]);
            Emulator.key(right == '2' ? '8' : '2');
        }
        assertEquals(-1, verdict(line));
        lineTakenIn();
        assertEquals("", Emulator.traces());
    }

    /** Seated on the fishing screen after a catch, a second tap on the water casts from the seat. */
    @Test
    public void secondTapOnTheWaterCastsFromTheSeat() throws Exception {
        FishingScreen screen = FishingScreen.getInstance();
        Image[] arrows = castAndWaitForBite(screen);
        SwingingRope line = FishingScreen.findEntry(GameMidlet.player.id);
        for (int i = 0; i < arrows.length; i++) {
            Emulator.key(keyFor(arrows[i]));
        }
        verdict(line);
        lineTakenIn();
        assertSame(screen, GameCanvas.currentScreen);
        int x = GameMidlet.player.posX;
        int y = GameMidlet.player.posY;
        WorldTest.tap(12, 5);
        assertTrue(Emulator.until(() -> FishingScreen.findEntry(GameMidlet.player.id) != null));
        assertEquals(x, GameMidlet.player.posX);
        assertEquals(y, GameMidlet.player.posY);
        // seated, or the seated pose of the cast (SwingingRope switches 2 and 13 while it casts)
        assertTrue(GameMidlet.player.mode == 2 || GameMidlet.player.mode == 13);
        assertEquals("", Emulator.traces());
    }
}
