package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.GameServer;

/** Job G7: the lucky wheel, opened from its map object, spun and its prizes paid. */
public class WheelTest {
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

    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = LuckyWheel.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void twoSpinsPayTheirPrizes() throws Exception {
        Avatar player = GameMidlet.player;
        LuckyWheel wheel = LuckyWheel.getInstance();
        for (int spin = 0; spin < 2; spin++) {
            // the start map's second object (tile 7, 3) is the wheel's: picked, then Menu opens it
            WorldTest.tap(11, 9);
            assertEquals(12, ((MapObject) ActorRegistry.selected).level);
            Emulator.key(-6);
            Emulator.until(() -> GameCanvas.currentScreen == wheel);
            assertSame(wheel, GameCanvas.currentScreen);
            assertEquals(Strings.normalLabel, wheel.secondButton.text);
            // fire: Spin; held, the pointer charges; let go, the spin is sent; held on, it goes by
            // itself once the pointer is at the top
            int fire = GameCanvas.instance.getKeyCode(Canvas.FIRE);
            if (spin == 0) {
                WorldTest.hold(fire, 8);
            } else {
                WorldTest.event("keyPressed", fire);
                Emulator.until(() -> wheel.secondButton.text == Strings.bonusLabel);
                assertEquals(Strings.bonusLabel, wheel.secondButton.text);
                assertTrue(GameCanvas.keyHeld[5]);
                WorldTest.event("keyReleased", fire);
            }
            Emulator.until(() -> wheel.secondButton.text == Strings.jackpotLabel);
            assertEquals(Strings.jackpotLabel, wheel.secondButton.text);
            Vector prizes = (Vector) field(wheel, "rewards");
            assertEquals(3, prizes.size());
            int[] before = {player.counters[0], player.experience, player.counters[2]};
            int[] paid = new int[3];
            for (int i = 0; i < 3; i++) {
                WheelPrize prize = (WheelPrize) prizes.elementAt(i);
                assertTrue(prize.price > 0);
                paid[prize.kind - 2] += prize.price;
            }
            Emulator.key(-5); // Take: closes the wheel and pays
            assertSame(WorldManager.getInstance(), GameCanvas.currentScreen);
            assertEquals(before[0] + paid[0], player.counters[0]);
            assertEquals(before[1] + paid[1], player.experience);
            assertEquals(before[2] + paid[2], player.counters[2]);
        }
        assertEquals("", Emulator.traces());
    }

    /** After Take the prizes' texts rise over the player, where the scrolled map shows it. */
    @Test
    public void prizesRiseOverThePlayer() throws Exception {
        LuckyWheel wheel = LuckyWheel.getInstance();
        WorldTest.tap(11, 9);
        Emulator.key(-6);
        assertTrue(Emulator.until(() -> GameCanvas.currentScreen == wheel));
        WorldTest.hold(GameCanvas.instance.getKeyCode(Canvas.FIRE), 8);
        assertTrue(Emulator.until(() -> wheel.secondButton.text == Strings.jackpotLabel));
        WorldTest.settle(); // the player and the view stand still: the texts stay where they rise
        Emulator.key(-5); // Take
        MapScroller view = MapScroller.getInstance();
        assertTrue(view.scrollX > 0 || view.scrollY > 0);
        // the world painted with the texts and without them: they are what differs
        int[] with = new int[240 * 320];
        int[] without = new int[240 * 320];
        int[] inside = new int[2];
        assertTrue(Emulator.until(() -> {
            synchronized (GameCanvas.lock) {
                RummyTest.paint(WorldManager.getInstance(), false).getRGB(with, 0, 240, 0, 0, 240, 320);
                RummyTest.paint(WorldManager.getInstance(), true).getRGB(without, 0, 240, 0, 0, 240, 320);
                // where the player stands on the screen; the texts start 50 above it and rise
                int px = GameMidlet.player.posX * Sprite2.scale - view.scrollX;
                int py = GameMidlet.player.posY * Sprite2.scale - view.scrollY;
                inside[0] = inside[1] = 0;
                for (int i = 0; i < with.length; i++) {
                    int x = i % 240;
                    int y = i / 240;
                    if (with[i] != without[i]) {
                        inside[Math.abs(x - px) < 60 && y > py - 110 && y < py - 30 ? 0 : 1]++;
                    }
                }
            }
            return inside[0] > 20;
        }));
        assertEquals(0, inside[1]);
        assertEquals("", Emulator.traces());
    }
}
