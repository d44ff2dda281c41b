package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.GameServer;

/**
 * Jobs G1-G3: the game hall, a table's room (seats, ready, start, leave) and the 13-card game
 * against the stand-in's own players, through the keys.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CardGameTest {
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

    static void waitFor(Object screen) throws Exception {
        Emulator.until(() -> GameCanvas.currentScreen == screen);
        assertSame(screen, GameCanvas.currentScreen);
    }

    static Vector hand() throws Exception {
        Field f = CardGameScreen.class.getDeclaredField("handCards");
        f.setAccessible(true);
        return (Vector) f.get(CardGameScreen.getInstance());
    }

    /** The hall from the start map's object, its card game's tables, the first table joined. */
    static CardGameScreen sitAtTable() throws Exception {
        Dispatcher.getInstance().openSprite(11); // the start map's hall object
        waitFor(LevelSelectScreen.getInstance());
        Emulator.frames(3);
        Emulator.key(-5); // the first entry: the card game
        Emulator.until(() -> GameCanvas.popup == ScrollPicker.getInstance());
        assertSame(ScrollPicker.getInstance(), GameCanvas.popup);
        Emulator.key(-6); // Select: the first table
        waitFor(CardGameScreen.getInstance());
        Emulator.frames(5);
        return CardGameScreen.getInstance();
    }

    /** Selects the card at index of the hand with the keys (left to the start, right, up). */
    static void select(int index) throws Exception {
        for (int i = 0; i < 14; i++) {
            Emulator.key(-3);
            if (CardGameScreen.getInstance().pendingSlot == 0) {
                break;
            }
        }
        for (int i = 0; i < index; i++) {
            Emulator.key(-4);
        }
        Emulator.key(-1);
    }

    @Test
    public void a_hallTableDealPlayToTheEndAndBackToTheRoom() throws Exception {
        CardGameScreen screen = sitAtTable();
        // the three other seats are the stand-in's players, ready; the player owns the table
        assertEquals(GameMidlet.player.id, RoomScreen.ownerId);
        for (int i = 0; i < 4; i++) {
            assertTrue(((Avatar) RoomScreen.players.elementAt(i)).id != -1);
        }
        Emulator.until(() -> screen.secondButton != null);
        Emulator.key(-5); // Start
        Emulator.until(() -> RoomScreen.finished);
        assertTrue(RoomScreen.finished);
        assertEquals(13, hand().size());
        // every trick: the player leads its lowest card when it is its turn; the others pass
        for (int round = 0; round < 40 && !RoomScreen.busy; round++) {
            Emulator.until(() -> !(screen.selectedIndex != GameMidlet.player.id && !RoomScreen.busy));
            if (RoomScreen.busy) {
                break;
            }
            int before = hand().size();
            select(0);
            Emulator.key(-6); // Play
            Emulator.until(() -> hand().size() != before);
            assertEquals(before - 1, hand().size());
        }
        Emulator.until(() -> RoomScreen.busy);
        assertTrue(RoomScreen.busy);
        assertEquals(0, hand().size());
        // the winner was paid 10 a card left by each of the others
        assertTrue(RoomScreen.findPlayer(GameMidlet.player.id).getCount() > 1000);
        Emulator.until(() -> screen.firstButton == RoomScreen.cmdSettings);
        Emulator.key(-6); // back to the table's room
        assertFalse(RoomScreen.finished);
        assertNull(screen.thirdButton);
        assertEquals("", Emulator.traces());
    }

    /** The others are ready again after a game (the stand-in's players), the owner's not counted. */
    static boolean othersReady() {
        for (int i = 0; i < 4; i++) {
            Avatar p = (Avatar) RoomScreen.players.elementAt(i);
            if (p.id != GameMidlet.player.id && !p.frozen) {
                return false;
            }
        }
        return true;
    }

    /** After the game of a_, the stand-in's players get ready again and Start deals a second one. */
    @Test
    public void aa_theOwnerStartsASecondGame() throws Exception {
        assertSame(CardGameScreen.getInstance(), GameCanvas.currentScreen);
        Emulator.until(CardGameTest::othersReady);
        Emulator.key(-5); // Start
        Emulator.until(() -> RoomScreen.finished && hand().size() == 13);
        assertTrue(RoomScreen.finished);
        assertNull(GameCanvas.popup);
        CardGameScreen.getInstance().onKeyReleased(0); // leaves the running game
        waitFor(LevelSelectScreen.getInstance());
        assertEquals("", Emulator.traces());
    }

    static String bubble(int playerId) {
        SpeechBubble b = RoomScreen.findPlayer(playerId).currentAnim;
        if (b == null) {
            return null;
        }
        StringBuffer text = new StringBuffer(b.lines[0]);
        for (int i = 1; i < b.lines.length; i++) {
            text.append(' ').append(b.lines[i]);
        }
        return text.toString();
    }

    static void startGame(CardGameScreen screen) throws Exception {
        Emulator.until(() -> screen.secondButton != null);
        Emulator.key(-5); // Start
        Emulator.until(() -> hand() != null && hand().size() >= 13);
        Emulator.frames(20);
    }

    /** A play that does not beat the table is refused by the client, one the server refuses too. */
    @Test
    public void b_refusedPlays() throws Exception {
        CardGameScreen screen = sitAtTable();
        startGame(screen);
        int me = GameMidlet.player.id;
        int other = ((Avatar) RoomScreen.players.elementAt((RoomScreen.localSlot + 1) % 4)).id;
        // another seat played the highest card; the lowest single cannot beat it
        screen.playCards(other, new byte[] {51}, me);
        int before = hand().size();
        NetworkClient.getInstance().message = null;
        select(0);
        Emulator.key(-6); // Play
        assertEquals(Strings.cannotBeat, bubble(me));
        assertEquals(before, hand().size());
        assertNull(NetworkClient.getInstance().message);
        // a card the player does not hold: the server's refusal comes as the player's bubble
        byte missing = 0;
        for (int i = 0; i < hand().size(); i++) {
            if (((Card) hand().elementAt(i)).value == missing) {
                missing++;
                i = -1;
            }
        }
        NetworkClient.getInstance().sendCards(new byte[] {missing});
        String refused = "That play is refused.|Wait for your turn.";
        Emulator.until(() -> !(bubble(me) == null || !bubble(me).matches(refused)));
        assertTrue(bubble(me).matches(refused));
        assertEquals(before, hand().size());
        // a tap on the right part of the last card, shown whole, takes that card
        int x = field("handLeft") - field("cardWidth") / 2 + CardGameScreen.getInstance().padding * (hand().size() - 1)
                + field("cardWidth") - 3;
        int y = field("handTop") - field("cardHeight") / 2 - 20;
        org.microemu.DisplayAccess display = org.microemu.MIDletBridge.getMIDletAccess(GameMidlet.instance)
                .getDisplayAccess();
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
        Emulator.until(() -> ((Card) hand().lastElement()).selected);
        assertTrue(((Card) hand().lastElement()).selected);
        assertEquals("", Emulator.traces());
    }

    static int field(String name) throws Exception {
        Field f = CardGameScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(CardGameScreen.getInstance());
    }

    /**
     * A second player joins the table, marks ready and chats; the owner sets the turn's time and
     * kicks it from the room menu, and the server's own player takes the seat.
     */
    @Test
    public void c_joinReadyAndKick() throws Exception {
        CardGameScreen.getInstance().onKeyReleased(0); // leaves the running game
        waitFor(LevelSelectScreen.getInstance());
        CardGameScreen screen = sitAtTable();
        WorldTest.Peer peer = new WorldTest.Peer(server.port());
        peer.send(28, Byte.valueOf((byte) 1), Byte.valueOf((byte) 1), "");
        peer.next(-61);
        Emulator.until(() -> RoomScreen.findPlayer(peer.id) != null);
        Avatar joined = RoomScreen.findPlayer(peer.id);
        assertNotNull(joined);
        assertFalse(joined.frozen);
        peer.send(16, Byte.valueOf((byte) 1)); // ready
        Emulator.until(() -> joined.frozen);
        assertTrue(joined.frozen);
        // its chat line shows over its seat
        peer.send(25, "hello");
        Emulator.until(() -> "hello".equals(bubble(peer.id)));
        assertEquals("hello", bubble(peer.id));
        // the owner's number (Select, Options, Number keys, OK) sets the turn's seconds for all,
        // who have to get ready again
        Emulator.key(-6);
        Emulator.key(-6);
        Emulator.key(-6);
        assertSame(GameCanvas.menu, GameCanvas.dialog);
        GameCanvas.menu.textPanel.setText("45");
        Emulator.key(-5);
        assertEquals(45, peer.next(-64).readInt());
        Emulator.until(() -> !joined.frozen);
        assertFalse(joined.frozen);
        assertNull(GameCanvas.dialog);
        // Select: the room menu; Kick; the joined player in the list of the others
        int place = 0;
        for (int i = 0; i < 4 && ((Avatar) RoomScreen.players.elementAt(i)).id != peer.id; i++) {
            if (i != RoomScreen.localSlot) {
                place++;
            }
        }
        Emulator.key(-6);
        Emulator.key(-2);
        Emulator.key(-6);
        for (int i = 0; i < place; i++) {
            Emulator.key(-2);
        }
        Emulator.key(-6);
        assertEquals(9, peer.next(-21).readByte()); // the kicked player is sent to the hall
        Emulator.until(() -> RoomScreen.findPlayer(peer.id) == null);
        assertNull(RoomScreen.findPlayer(peer.id));
        assertSame(screen, GameCanvas.currentScreen);
        assertEquals("", Emulator.traces());
    }
    /** A leader whose turn runs out passes; the server plays its lowest card and the game goes on. */
    @Test
    public void d_leadersTurnRunsOut() throws Exception {
        Emulator.key(-6); // the room menu; its last entry leaves the table's room
        for (int i = 0; i < 4; i++) {
            Emulator.key(-2);
        }
        Emulator.key(-6);
        waitFor(LevelSelectScreen.getInstance());
        CardGameScreen screen = sitAtTable();
        startGame(screen);
        int me = GameMidlet.player.id;
        // the player's lowest card on its turn: the others pass, and the player leads
        Emulator.until(() -> screen.selectedIndex == me);
        int before = hand().size();
        select(0);
        Emulator.key(-6); // Play
        Emulator.until(() -> hand().size() == before - 1 && screen.selectedIndex == me);
        assertEquals(me, screen.selectedIndex);
        RoomScreen.lastUpdate = 1; // the turn's time has run out
        Emulator.until(() -> hand().size() == before - 2);
        assertEquals(before - 2, hand().size());
        assertEquals("", Emulator.traces());
    }

    /** The right soft key of a running game leaves the table (once cards are played, at once). */
    @Test
    public void e_leaveDuringTheGame() throws Exception {
        assertTrue(RoomScreen.finished);
        Emulator.key(-7); // Leave
        waitFor(LevelSelectScreen.getInstance());
        assertEquals("", Emulator.traces());
    }
}
