package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.GameServer;

/**
 * The rummy-style game of the hall's second entry (RummyScreen) against the stand-in's own
 * players, through the keys: the deal, drawing, taking a discard into a meld, discarding, laying
 * the melds down, the result; and the moves the client's rules or the server refuse.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RummyTest {
    static GameServer server;
    static RummyScreen screen;

    @BeforeClass
    public static void login() throws Exception {
        server = GameServer.start(0, "player", "player");
        // the stand-in's rummy shuffles from a fixed seed, so that a discard can be taken
        Object rooms = null;
        for (Object area : (List) field(server, "areas")) {
            if (area.getClass().getSimpleName().equals("Rooms")) {
                rooms = area;
            }
        }
        Field random = field(rooms, "rummy").getClass().getDeclaredField("random");
        random.setAccessible(true);
        random.set(field(rooms, "rummy"), new Random(SEED));
        LoginTest.openServer(server);
        LoginTest.waitForWorld();
        Emulator.frames(5);
    }

    // the first discard offered to the player makes a meld with two of its cards
    static final long SEED = 16;
    static final int RUMMY_ROOM = 2;

    @AfterClass
    public static void stop() {
        server.stop();
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static Card[] hand() throws Exception {
        return (Card[]) field(screen, "handCards");
    }

    static int held() throws Exception {
        int n = 0;
        for (Card c : hand()) {
            if (c.value != -1) {
                n++;
            }
        }
        return n;
    }

    static String popupText() throws Exception {
        if (GameCanvas.popup != GameCanvas.textPopup) {
            return null;
        }
        return String.join(" ", (String[]) field(GameCanvas.textPopup, "lines"));
    }

    /** The hall's second entry (this game), its tables, the first one joined and the game started. */
    static void startGame() throws Exception {
        Dispatcher.getInstance().openSprite(11); // the start map's hall object
        CardGameTest.waitFor(LevelSelectScreen.getInstance());
        Emulator.frames(3);
        Emulator.key(-3);
        Emulator.key(-4); // the second entry
        Emulator.key(-5);
        FarmTest.waitUntil(() -> GameCanvas.popup == ScrollPicker.getInstance());
        Emulator.key(-6); // Select: the first table
        screen = RummyScreen.getInstance();
        CardGameTest.waitFor(screen);
        assertEquals(RUMMY_ROOM, RoomScreen.pieces);
        FarmTest.waitUntil(() -> screen.secondButton != null);
        Emulator.key(-5); // Start
        // nine cards dealt, the tenth drawn: the player owns the table and starts
        FarmTest.waitUntil(() -> RoomScreen.finished && held() == 10 && screen.secondButton == RoomScreen.cmdChat);
    }

    /** Raises the card at slot with the keys (left to the first slot, right, up). */
    static void raise(int slot) throws Exception {
        for (int i = 0; i < 12 && screen.pendingSlot != 0; i++) {
            Emulator.key(-3);
        }
        for (int i = 0; i < slot; i++) {
            Emulator.key(-4);
        }
        Emulator.key(-1);
    }

    /** The slot of the hand's highest card outside the hand's groups, else the highest card. */
    static int loose() throws Exception {
        Card[] hand = hand();
        int best = -1;
        for (int pass = 0; pass < 2 && best == -1; pass++) {
            for (int i = 0; i < hand.length; i++) {
                if (hand[i].value != -1 && (pass == 1 || hand[i].meldGroup == 0)
                        && (best == -1 || hand[i].value > hand[best].value)) {
                    best = i;
                }
            }
        }
        return best;
    }

    /** Two slots of the hand whose cards make a meld with the card on offer, or null. */
    static int[] meldWith(int offered) throws Exception {
        Card[] hand = hand();
        for (int i = 0; i < hand.length; i++) {
            for (int j = i + 1; j < hand.length; j++) {
                int[] c = {hand[i].value, hand[j].value, offered};
                java.util.Arrays.sort(c);
                if (c[0] < 0 || hand[i].meldGroup != 0 || hand[j].meldGroup != 0) {
                    continue;
                }
                boolean set = c[0] / 4 == c[2] / 4;
                boolean run = c[0] % 4 == c[1] % 4 && c[1] % 4 == c[2] % 4 && c[1] / 4 == c[0] / 4 + 1 && c[2] / 4 == c[1] / 4 + 1;
                if (set || run) {
                    return new int[] {i, j};
                }
            }
        }
        return null;
    }

    @Test
    public void a_dealDrawTakeDiscardLayDownToTheResult() throws Exception {
        startGame();
        int[] money = new int[4];
        for (int i = 0; i < 4; i++) {
            money[i] = ((Avatar) RoomScreen.players.elementAt(i)).getCount();
        }
        int me = GameMidlet.player.id;
        boolean took = false;
        boolean drew = false;
        boolean laid = false;
        int[][] melds = (int[][]) field(screen, "discardTiles");
        for (int turn = 0; turn < 60 && screen.secondButton != RoomScreen.cmdSettings; turn++) {
            FarmTest.waitUntil(() -> screen.secondButton == RoomScreen.cmdSettings || screen.selectedIndex == me
                    && !(Boolean) field(screen, "animating") && !(Boolean) field(screen, "pickPending")
                    && screen.secondButton != null && screen.secondButton != RoomScreen.cmdNone);
            int before = held();
            if (screen.secondButton == field(screen, "submitItem")) {
                int[] pair = meldWith((Integer) field(screen, "lastTile"));
                if (pair != null) {
                    // the discard on offer with two cards of the hand: taken into the hand
                    raise(pair[0]);
                    raise(pair[1]);
                    Emulator.key(-5); // Submit
                    FarmTest.waitUntil(() -> held() == before + 1);
                    took = true;
                } else {
                    Emulator.key(-7); // the deck's card
                    FarmTest.waitUntil(() -> held() == before + 1);
                    drew = true;
                }
            } else if (screen.secondButton == RoomScreen.cmdChat) {
                raise(loose());
                Emulator.key(-5); // discard the raised card
                FarmTest.waitUntil(() -> held() == before - 1);
            } else if (screen.secondButton == field(screen, "discardItem")) {
                Emulator.key(-5); // lay the melds down
                FarmTest.waitUntil(() -> screen.secondButton == RoomScreen.cmdChat);
                laid = melds[RoomScreen.localSlot][0] != -1;
                int shown = 0;
                for (int v : melds[RoomScreen.localSlot]) {
                    shown += v == -1 ? 0 : 1;
                }
                assertEquals(before - shown, held());
            }
        }
        assertTrue(drew);
        assertTrue(took);
        assertTrue(laid);
        // every seat's four discards lie on the table
        FarmTest.waitUntil(() -> !(Boolean) field(screen, "animating"));
        Card[][] discards = (Card[][]) field(screen, "slotCards");
        for (int i = 0; i < 4; i++) {
            for (int k = 0; k < 4; k++) {
                assertNotNull(discards[i][k]);
            }
        }
        // the result: each seat's points, the lowest the winner; back to the table with the key
        assertSame(RoomScreen.cmdSettings, screen.secondButton);
        int[] points = (int[]) field(screen, "seatTiles");
        int winner = (Integer) field(screen, "activeSeat");
        for (int i = 0; i < 4; i++) {
            assertTrue(points[i] == -2 || points[i] >= points[winner]);
            // the seats' money labels: the winner took the stake of each of the others
            assertEquals(money[i] + (i == winner ? 30 : -10), ((Avatar) RoomScreen.players.elementAt(i)).getCount());
        }
        assertEquals("", Emulator.traces());
    }

    /** A screen as the frame paints it; without the floating texts when bare. */
    static Image paint(BaseScreen2 shown, boolean bare) {
        Vector texts = GameCanvas.floatTexts;
        if (bare) {
            GameCanvas.floatTexts = new Vector();
        }
        Image image = Image.createImage(240, 320);
        shown.paint(image.getGraphics());
        GameCanvas.floatTexts = texts;
        return image;
    }

    /** At the end each seat's money won or lost rises on its row, in sight over the opened hands. */
    @Test
    public void aa_eachSeatsChangeShowsAtTheEnd() throws Exception {
        int winner = (Integer) field(screen, "activeSeat");
        Vector shown = new Vector();
        for (int i = 0; i < 4; i++) {
            Point label = RummyScreen.cellPoints[RoomScreen.slotMap[i]];
            for (Object f : GameCanvas.floatTexts) {
                if (!shown.contains(f) && shown.size() == i && (i == winner ? "+30" : "-10").equals(field(f, "text"))
                        && Math.abs((Integer) field(f, "y") - label.y) < 20) {
                    shown.addElement(f);
                }
            }
        }
        assertEquals(4, shown.size());
        // half way up: each value's painted text differs from the screen without it
        FarmTest.waitUntil(() -> (Integer) field(shown.elementAt(0), "age") >= 20);
        synchronized (GameCanvas.lock) {
            Image with = paint(screen, false);
            Image without = paint(screen, true);
            for (Object f : shown) {
                int w = GameCanvas.font.stringWidth((String) field(f, "text"));
                int h = GameCanvas.font.getHeight();
                int[] a = new int[w * h];
                int[] b = new int[w * h];
                int x = (Integer) field(f, "x") - w / 2;
                int y = (Integer) field(f, "y");
                with.getRGB(a, 0, w, x, y, w, h);
                without.getRGB(b, 0, w, x, y, w, h);
                int changed = 0;
                for (int k = 0; k < a.length; k++) {
                    changed += a[k] == b[k] ? 0 : 1;
                }
                assertTrue(changed > w * h / 10);
            }
        }
        Emulator.key(-5); // back to the table
        assertFalse(RoomScreen.finished);
        assertEquals("", Emulator.traces());
    }

    /** Back at the table after a game, the stand-in's players get ready again and Start deals anew. */
    @Test
    public void ab_theOwnerStartsASecondGame() throws Exception {
        assertSame(screen, GameCanvas.currentScreen);
        Emulator.until(CardGameTest::othersReady);
        Emulator.key(-5); // Start
        FarmTest.waitUntil(() -> RoomScreen.finished && held() == 10);
        assertNull(GameCanvas.popup);
        assertEquals("", Emulator.traces());
    }

    /** What the client's rules refuse is never sent; what the server refuses comes back refused. */
    @Test
    public void b_refusedMoves() throws Exception {
        RummyScreen.getInstance().onKeyReleased(0); // leaves the table
        CardGameTest.waitFor(LevelSelectScreen.getInstance());
        startGame();
        // the discard with nothing raised
        NetworkClient.getInstance().message = null;
        Emulator.key(-5);
        assertEquals(Strings.noTileSelected, popupText());
        Emulator.key(-5);
        assertNull(NetworkClient.getInstance().message);
        assertEquals(10, held());
        // a card the player does not hold, then a meld taken out of turn: the server refuses
        int missing = 0;
        for (int i = 0; i < 10; i++) {
            if (hand()[i].value == missing) {
                missing++;
                i = -1;
            }
        }
        NetworkClient.getInstance().sendDiscard(missing);
        FarmTest.waitUntil(() -> Strings.invalidTile.equals(popupText()));
        Emulator.key(-5);
        // the player's discard; at its next turn, one raised card does not make a meld with the
        // card on offer, and a pair of the hand that makes none is refused by the server
        raise(loose());
        Emulator.key(-5);
        FarmTest.waitUntil(() -> screen.selectedIndex == GameMidlet.player.id && screen.secondButton == field(screen, "submitItem")
                && !(Boolean) field(screen, "animating"));
        NetworkClient.getInstance().message = null;
        raise(0);
        Emulator.key(-5); // Submit
        assertEquals(Strings.notEnoughTiles, popupText());
        assertNull(NetworkClient.getInstance().message);
        Emulator.key(-5);
        int offered = (Integer) field(screen, "lastTile");
        int[] pair = null;
        for (int i = 0; i < 9 && pair == null; i++) {
            for (int j = i + 1; j < 9 && pair == null; j++) {
                int a = hand()[i].value;
                int b = hand()[j].value;
                if (a / 4 != offered / 4 && b / 4 != offered / 4 && (a % 4 != offered % 4 || b % 4 != offered % 4)) {
                    pair = new int[] {a, b};
                }
            }
        }
        NetworkClient.getInstance().sendMeld(new int[] {pair[0], pair[1], -1, -1, -1}, (byte) 0);
        FarmTest.waitUntil(() -> Strings.invalidMeld.equals(popupText()));
        Emulator.key(-5);
        assertEquals(9, held());
        assertSame(field(screen, "submitItem"), screen.secondButton);
        assertEquals("", Emulator.traces());
    }
}
