package unnamed;

import static org.junit.Assert.*;

import main.GameCanvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.GameServer;

/** Auto jewel (issue 17): the duel played by the layer, turned on and off from the duel's menu. */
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
        server.stop();
    }

    /** The hall's duel table, from the start map's hall object. */
    static void openDuel() throws Exception {
        Dispatcher.getInstance().openSprite(11);
        CardGameTest.waitFor(LevelSelectScreen.getInstance());
        Emulator.frames(3);
        Emulator.key(-4);
        Emulator.key(-4);
        Emulator.key(-5); // the third entry: the duel
        for (int i = 0; i < 200 && GameCanvas.popup != ScrollPicker.getInstance(); i++) {
            Emulator.frames(2);
        }
        Emulator.key(-6); // Select: the duel's table
        CardGameTest.waitFor(BoardScreen.getInstance());
    }

    /** Chooses the entry text of the duel's menu. */
    static void duelMenu(String text) throws Exception {
        BoardScreen.getInstance().onCommand(0, 0);
        AutoFishingTest.choose(text);
    }

    @Test
    public void playsTheDuelWithNoKeyUntilTurnedOff() throws Exception {
        openDuel();
        BoardScreen screen = BoardScreen.getInstance();
        duelMenu(Labels.texts[1]);
        assertTrue(ModeAction.unlocked);
        // no key: the room starts itself, the player's swaps are found and made, to the result
        for (int i = 0; i < 3000 && screen.secondButton != RoomScreen.cmdSettings; i++) {
            Emulator.frames(1);
        }
        assertSame(RoomScreen.cmdSettings, screen.secondButton);
        // the next game starts by itself
        for (int i = 0; i < 3000 && !(RoomScreen.finished && BoardGameTest.myTurn()); i++) {
            Emulator.frames(1);
        }
        assertTrue(BoardGameTest.myTurn());

        duelMenu(Labels.texts[0]);
        assertFalse(ModeAction.unlocked);
        // the turn under way may still be played; the next one is not
        for (int i = 0; i < 3000 && BoardGameTest.myTurn(); i++) {
            Emulator.frames(1);
        }
        for (int i = 0; i < 3000 && !BoardGameTest.myTurn(); i++) {
            Emulator.frames(1);
        }
        // well within the turn's time, and long after the layer's delay (ModeAction.highScore)
        short[] waiting = BoardGameTest.types();
        Emulator.frames(60);
        assertTrue(BoardGameTest.myTurn());
        assertArrayEquals(waiting, BoardGameTest.types());
        assertEquals("", Emulator.traces());
    }
}
