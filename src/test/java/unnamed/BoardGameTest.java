package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.GameServer;

/**
 * Job G5: the match-3 duel from the hall against the stand-in's own player, through the keys.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BoardGameTest {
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
        server.stop();
    }

    static Object field(String name) throws Exception {
        Field f = BoardScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(BoardScreen.getInstance());
    }

    static Particle[][] cells() throws Exception {
        return (Particle[][]) field("cells");
    }

    static boolean myTurn() throws Exception {
        BoardScreen screen = BoardScreen.getInstance();
        return screen.secondButton == field("idleState") && !((Boolean) field("boardBusy")).booleanValue();
    }

    static short[] types() throws Exception {
        short[] t = new short[64];
        for (int i = 0; i < 64; i++) {
            t[i] = cells()[i / 8][i % 8].pieceType;
        }
        return t;
    }

    /** Moves the cursor to cell with the arrow keys (the board takes them while it is still). */
    static void moveCursor(int cell) throws Exception {
        Emulator.until(() -> {
            int cursor = ((Integer) field("cursor")).intValue();
            if (cursor != cell && !((Boolean) field("swapPending")).booleanValue() && !((Boolean) field("boardBusy")).booleanValue()) {
                Emulator.key(cell / 8 < cursor / 8 ? -1 : cell / 8 > cursor / 8 ? -2 : cell % 8 < cursor % 8 ? -3 : -4);
            }
            return ((Integer) field("cursor")).intValue() == cell;
        });
        assertEquals(cell, ((Integer) field("cursor")).intValue());
    }

    /** Select on cell from, then the arrow towards its neighbour to. */
    static void swap(int from, int to) throws Exception {
        moveCursor(from);
        Emulator.key(-5); // Select
        Emulator.key(to == from - 8 ? -1 : to == from + 8 ? -2 : to == from - 1 ? -3 : -4);
    }

    static void waitForTurn() throws Exception {
        Emulator.until(() -> !(!myTurn() && !(BoardScreen.getInstance().secondButton == RoomScreen.cmdSettings)));
    }

    /** The hall's duel table, from the start map's hall object. */
    static void openDuel() throws Exception {
        Dispatcher.getInstance().openSprite(11); // the start map's hall object
        CardGameTest.waitFor(LevelSelectScreen.getInstance());
        Emulator.frames(3);
        for (int i = 0; i < 4; i++) {
            Emulator.key(-1); // up and left to the first entry: the hall keeps its last selection
            Emulator.key(-3);
        }
        Emulator.key(-4);
        Emulator.key(-4);
        Emulator.key(-5); // the third entry: the duel
        Emulator.until(() -> GameCanvas.popup == ScrollPicker.getInstance());
        Emulator.key(-6); // Select: the duel's table
        CardGameTest.waitFor(BoardScreen.getInstance());
    }

    @Test
    public void a_duelFromTheHallToItsResult() throws Exception {
        openDuel();
        BoardScreen screen = BoardScreen.getInstance();
        assertEquals(2, RoomScreen.maxPlayers);
        Emulator.until(() -> screen.secondButton != null);
        Emulator.key(-5); // Start
        waitForTurn();
        assertTrue(RoomScreen.finished);
        assertTrue(myTurn());
        Avatar me = RoomScreen.findPlayer(GameMidlet.player.id);
        Avatar other = (Avatar) RoomScreen.players.elementAt(1 - RoomScreen.localSlot);

        // a swap that makes no match goes back, and nothing is sent
        short[] before = types();
        int plain = -1;
        for (int i = 0; i < 63 && plain == -1; i++) {
            if (i % 8 < 7 && before[i] != before[i + 1]) {
                short[] t = (short[]) before.clone();
                t[i] = before[i + 1];
                t[i + 1] = before[i];
                if (!run(t)) {
                    plain = i;
                }
            }
        }
        NetworkClient.getInstance().message = null;
        swap(plain, plain + 1);
        Emulator.until(() -> myTurn());
        assertArrayEquals(before, types());
        assertNull(NetworkClient.getInstance().message);

        // the player's swaps clear their runs and hurt the other side; the other side's moves
        // arrive between them, until one side has lost
        int turns = 0;
        int otherMoves = 0;
        while (screen.secondButton != RoomScreen.cmdSettings && turns < 40) {
            short[] now = types();
            int health = other.maxRange + other.zOrder;
            int[] pair = findSwap(now);
            swap(pair[0], pair[1]);
            // the cleared pieces are replaced; then the other side's turn, another one (a full
            // mana bar), or the end
            // the other side's health is read each frame: its own move (a moment after its turn
            // begins) may heal it before the loop sees the turn
            int[] lowest = {other.maxRange + other.zOrder};
            Emulator.until(() -> {
                lowest[0] = Math.min(lowest[0], other.maxRange + other.zOrder);
                return screen.chosenItem == other.id || screen.secondButton == RoomScreen.cmdSettings
                        || myTurn() && !java.util.Arrays.equals(now, types());
            });
            assertFalse(java.util.Arrays.equals(now, types()));
            assertTrue(lowest[0] <= health);
            short[] waiting = types();
            boolean othersTurn = screen.chosenItem == other.id;
            waitForTurn();
            if (othersTurn && myTurn()) {
                assertFalse(java.util.Arrays.equals(waiting, types())); // the other side's move
                otherMoves++;
            }
            turns++;
        }
        assertTrue(otherMoves > 0);
        // the score box: the room again, then its OK closes it
        assertSame(RoomScreen.cmdSettings, screen.secondButton);
        assertTrue(me.getCount() != 1000);
        Emulator.key(-5);
        assertFalse(RoomScreen.finished);
        assertSame(TextScreen.getInstance(), GameCanvas.popup);
        Emulator.key(-5); // OK
        assertNull(GameCanvas.popup);
        assertEquals("", Emulator.traces());
    }

    /** Two neighbours whose swap makes a run. */
    static int[] findSwap(short[] t) {
        for (int i = 0; i < 64; i++) {
            for (int j = i + 1; j < 64; j += 7) {
                if (j == i + 1 && i % 8 == 7 || j > i + 8) {
                    continue;
                }
                short[] u = (short[]) t.clone();
                u[i] = t[j];
                u[j] = t[i];
                if (run(u)) {
                    return new int[] {i, j};
                }
            }
        }
        return null;
    }

    static boolean run(short[] t) {
        for (int i = 0; i < 64; i++) {
            if (i % 8 < 6 && t[i] == t[i + 1] && t[i] == t[i + 2] || i < 48 && t[i] == t[i + 8] && t[i] == t[i + 16]) {
                return true;
            }
        }
        return false;
    }

    static void slotCursor(int slot) throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Emulator.key(-3);
        }
        for (int i = 0; i < slot; i++) {
            Emulator.key(-4);
        }
    }

    /** Job G6: the slot game from the hall's fourth entry, played through to its result. */
    @Test
    public void b_slotGameThroughItsTurnsToItsResult() throws Exception {
        Object opponent = RoomScreen.players.elementAt(1 - RoomScreen.localSlot);
        BoardScreen.getInstance().onKeyReleased(0); // leaves the duel's table
        CardGameTest.waitFor(LevelSelectScreen.getInstance());
        assertFalse(ActorRegistry.actors.contains(opponent)); // its player is not drawn on
        Emulator.frames(3);
        for (int i = 0; i < 3; i++) {
            Emulator.key(-4);
        }
        Emulator.key(-5); // the fourth entry: the slot game
        Emulator.until(() -> GameCanvas.popup == ScrollPicker.getInstance());
        Emulator.key(-6); // Select: its table
        BoardModel game = BoardModel.getInstance();
        CardGameTest.waitFor(game);
        assertEquals(3, RoomScreen.maxPlayers);
        Emulator.until(() -> game.secondButton != null);
        Emulator.key(-5); // Start
        Emulator.until(() -> game.started);
        assertTrue(game.started);
        int me = RoomScreen.localSlot;
        int moves = 0;
        while (game.started && moves < 10) {
            Emulator.until(() -> !(game.started && (game.secondButton == null || game.secondButton.kind != 20)));
            if (!game.started) {
                break;
            }
            // the badges of the second largest slot onto the largest
            byte[] hand = game.cards[me];
            int to = 0;
            for (int i = 1; i < 6; i++) {
                to = hand[i] > hand[to] ? i : to;
            }
            int from = to == 0 ? 1 : 0;
            for (int i = 0; i < 6; i++) {
                from = i != to && hand[i] > hand[from] ? i : from;
            }
            slotCursor(from);
            Emulator.key(-5);
            slotCursor(to);
            Emulator.key(-5);
            Emulator.until(() -> !(game.turn == me && game.started));
            assertEquals(0, game.cards[me][from]);
            moves++;
        }
        assertEquals(3, moves);
        // the result: the scores shown, the money paid, the room again
        Emulator.until(() -> !RoomScreen.finished);
        assertFalse(RoomScreen.finished);
        assertNotNull(GameCanvas.popup);
        assertTrue(RoomScreen.findPlayer(GameMidlet.player.id).getCount() != 1000);
        assertEquals("", Emulator.traces());
    }
    /** After a slot game's result its owner starts the next one. */
    @Test
    public void c_secondSlotGame() throws Exception {
        BoardModel game = BoardModel.getInstance();
        assertFalse(game.started);
        Emulator.key(-5); // OK: the result's box closes
        assertNull(GameCanvas.popup);
        Emulator.until(() -> game.secondButton != null && game.secondButton.kind == 2);
        Emulator.key(-5); // Start
        Emulator.until(() -> game.started);
        assertTrue(game.started);
        assertEquals("", Emulator.traces());
    }
}
