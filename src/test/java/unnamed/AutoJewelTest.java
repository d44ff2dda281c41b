package unnamed;

import static org.junit.Assert.*;


import main.GameCanvas;
import main.GameMidlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.GameServer;
import standin.Trader;

/** Auto jewel (issue 17): the duel played by the layer, turned on and off from the duel's menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AutoJewelTest {
    static GameServer server;

    @BeforeClass
    public static void login() throws Exception {
        server = GameServer.start(0, "player", "player");
        LoginTest.openServer(server);
        LoginTest.waitForWorld();
        Emulator.frames(5);
    }

    @AfterClass
    public static void stop() {
        ModeAction.unlocked = false;
        wapviphack1.autobkc = false;
        server.stop();
    }

    /** Chooses the entry text of the duel's menu. */
    static void duelMenu(String text) throws Exception {
        BoardScreen.getInstance().onCommand(0, 0);
        AutoFishingTest.choose(text);
    }

    @Test
    public void a_playsTheDuelWithNoKeyUntilTurnedOff() throws Exception {
        BoardGameTest.openDuel();
        BoardScreen screen = BoardScreen.getInstance();
        duelMenu(Labels.texts[1]);
        assertTrue(ModeAction.unlocked);
        // no key: the room starts itself, the player's swaps are found and made, to the result
        Emulator.until(300000, () -> screen.secondButton == RoomScreen.cmdSettings);
        assertSame(RoomScreen.cmdSettings, screen.secondButton);
        // the next game starts by itself
        Emulator.until(300000, () -> RoomScreen.finished && BoardGameTest.myTurn());
        assertTrue(BoardGameTest.myTurn());

        duelMenu(Labels.texts[0]);
        assertFalse(ModeAction.unlocked);
        // the turn under way may still be played; the next one is not
        Emulator.until(150000, () -> !BoardGameTest.myTurn());
        Emulator.until(150000, () -> BoardGameTest.myTurn());
        // well within the turn's time, and long after the layer's delay (ModeAction.highScore)
        short[] waiting = BoardGameTest.types();
        Thread.sleep(3000);
        assertTrue(BoardGameTest.myTurn());
        assertArrayEquals(waiting, BoardGameTest.types());
        assertEquals("", Emulator.traces());
    }

    /** The auto jewel settings form's save, with the action entry index chosen. */
    static void saveSettings(int index) throws Exception {
        duelMenu(Labels.icons[0]);
        AutoFishingTest.choose("C\u00e0i \u0111\u1eb7t");
        wapviphack3.cg2.setSelectedIndex(index, true);
        wapviphack1.wvh3.commandAction(wapviphack3.save, wapviphack3.f);
    }

    /** Once the server's notice of a chest comes, the layer leaves the duel, goes to the trader and sells as set. */
    @Test
    public void b_sellsAsSetOnceAChestComes() throws Exception {
        BoardScreen screen = BoardScreen.getInstance();
        if (GameCanvas.currentScreen != screen) {
            BoardGameTest.openDuel();
        }
        saveSettings(0); // sell the blue diamonds
        assertEquals(1, wapviphack3.tudong);
        duelMenu(Labels.texts[1]);
        duelMenu(Labels.icons[0]);
        AutoFishingTest.choose("B\u1eadt Auto");
        assertTrue(wapviphack1.autobkc);
        int money = GameMidlet.player.counters[0];
        int blue = Trader.holds(server, "player")[0];
        // the server's notice of a chest: the layer leaves the table, travels to the trader and
        // sells the blue diamonds, until the trader says there are none left and it asks to go back
        Trader.notice(server, StringKeys.getSenderKey(), StringKeys.getAlertKey());
        Emulator.until(150000, () -> String.valueOf(LoginTest.popupText()).startsWith("V\u00e0o l\u1ea1i!"));
        assertTrue(String.valueOf(LoginTest.popupText()).startsWith("V\u00e0o l\u1ea1i!"));
        assertEquals(23, ActorRegistry.state);
        assertEquals(0, Trader.holds(server, "player")[0]);
        Emulator.until(() -> GameMidlet.player.counters[0] == money + blue * 100);
        assertEquals(money + blue * 100, GameMidlet.player.counters[0]);
        Emulator.key(-5); // its OK
        assertFalse(wapviphack1.ruong);

        // back in the hall, the layer joins a table and plays again; turned off, it joins none
        Dispatcher.getInstance().openSprite(11);
        CardGameTest.waitFor(screen);
        duelMenu(Labels.icons[0]);
        AutoFishingTest.choose("T\u1eaft Auto");
        assertFalse(wapviphack1.autobkc);
        screen.onKeyReleased(0);
        CardGameTest.waitFor(LevelSelectScreen.getInstance());
        Emulator.frames(100);
        assertSame(LevelSelectScreen.getInstance(), GameCanvas.currentScreen);
        assertEquals("", Emulator.traces());
    }
}
