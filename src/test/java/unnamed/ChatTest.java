package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import standin.GameServer;

/** Jobs C1/C2: chat with another player on tabs, public chat, the friend list and other lists. */
public class ChatTest {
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

    static int scrollOffset() throws Exception {
        java.lang.reflect.Field offset = ScrollableTextPanel.class.getDeclaredField("scrollOffset");
        offset.setAccessible(true);
        return offset.getInt(null);
    }

    static String lastLine(ScrollableTextPanel tab) {
        return (String) tab.lines.lastElement();
    }

    static void type(String text) throws InterruptedException {
        for (int i = 0; i < text.length(); i++) {
            Emulator.key(text.charAt(i));
        }
    }

    /** Options, then Back: a private tab's right soft key deletes a character. */
    static void back() throws InterruptedException {
        Emulator.key(-6);
        Emulator.key(-2);
        Emulator.key(-6);
    }

    @Test
    public void twoPlayersChatOnTheirTabs() throws Exception {
        WorldTest.Peer peer = new WorldTest.Peer(server.port());
        Emulator.frames(10);
        peer.send(37, GameMidlet.player.id, "hello there");
        ChatScreen chat = ChatScreen.getInstance();
        Emulator.until(() -> chat.getTab(1) != null);
        ScrollableTextPanel tab = chat.getTab(1);
        assertEquals(peer.id, tab.type);
        assertEquals("player: hello there", lastLine(tab));
        assertTrue(tab.dirty);

        chat.show(null); // the newest tab is shown; Back returns to the world
        Emulator.frames(2);
        assertSame(chat, GameCanvas.currentScreen);
        assertSame(tab, chat.getTab(chat.selectedTabIndex));
        int lines = tab.lines.size();
        Emulator.key(-5); // Send with an empty line sends nothing
        assertEquals(lines, tab.lines.size());
        type("hi");
        Emulator.key(-5);
        DataInputStream line = peer.next(-6);
        assertEquals(GameMidlet.player.id, line.readInt());
        assertEquals("player", line.readUTF());
        assertEquals("hi", line.readUTF());
        assertEquals("player: hi", lastLine(tab));
        assertEquals("", ChatScreen.inputField.getText());
        // a line naming a blocked site does not reach the tab; a line with "hack" goes out with the tab's lines
        peer.send(37, GameMidlet.player.id, "see www.x");
        peer.send(37, GameMidlet.player.id, "ok");
        Emulator.until(() -> lastLine(tab).equals("player: ok"));
        assertEquals("player: hi", tab.lines.elementAt(tab.lines.size() - 2));
        type("hack");
        Emulator.key(-5);
        line = peer.next(-6);
        line.readInt();
        line.readUTF();
        assertEquals("hack player: hello thereplayer: hiplayer: okplayer: hack", line.readUTF());

        // a fling from three lines above the end runs on a little past it, not half a view
        for (int i = 0; i < 30; i++) {
            peer.send(37, GameMidlet.player.id, "line " + i);
        }
        Emulator.until(() -> lastLine(tab).equals("player: line 29"));
        for (int i = 0; i < 40; i++) {
            Emulator.key(-2);
        }
        for (int i = 0; i < 3; i++) {
            Emulator.key(-1);
        }
        Emulator.frames(20);
        int start = scrollOffset();
        assertTrue(start < ScrollableTextPanel.maxScroll);
        DisplayAccess display = MIDletBridge.getMIDletAccess(GameMidlet.instance).getDisplayAccess();
        display.pointerPressed(120, 200);
        Emulator.frames(5);
        display.pointerReleased(120, 140);
        int peak = start;
        for (int i = 0; i < 40; i++) {
            Emulator.frames(1);
            peak = Math.max(peak, scrollOffset());
        }
        assertTrue("peak " + peak, peak > ScrollableTextPanel.maxScroll
                && peak < ScrollableTextPanel.maxScroll + tab.viewHeight / 2);

        // a line said on the map: over the speaker and on the first tab
        peer.send(100, "hello all");
        Emulator.until(() -> chat.getTab(0).lines.size() != 0);
        assertEquals("player: hello all", lastLine(chat.getTab(0)));
        assertEquals("hello all", ActorRegistry.findActor(peer.id).currentAnim.lines[0]);
        Emulator.key(-4); // right: wraps round to the first tab
        assertEquals(0, chat.selectedTabIndex);
        Emulator.key(-3);
        assertEquals(1, chat.selectedTabIndex);
        back();
        assertSame(WorldManager.getInstance(), GameCanvas.currentScreen);
        WorldManager.getInstance().submit("  "); // a blank line is not said
        type("said here"); // typed in the world: the input line opens, OK says it on the map
        assertTrue(TextInputScreen.inputActive);
        Emulator.key(-5);
        assertFalse(TextInputScreen.inputActive);
        line = peer.next(-56);
        assertEquals(GameMidlet.player.id, line.readInt());
        line.readUTF();
        assertEquals("said here", line.readUTF());
        peer.socket.close();
        assertEquals("", Emulator.traces());
    }

    @Test
    public void friendListShowsTheServersFriendsAndAddingOneChangesIt() throws Exception {
        WorldTest.Peer peer = new WorldTest.Peer(server.port());
        Emulator.until(() -> server.loggedIn().size() == 2); // the peer of another test has gone
        // loaded at the login; the menu's friends entry opens it: no friends yet
        CarouselScreen.getInstance().dispatchAction(5, 0);
        Emulator.frames(2);
        FriendList list = FriendList.getInstance();
        assertSame(list, GameCanvas.currentScreen);
        assertEquals(0, FriendList.entries.size());
        Emulator.key(-6); // Options
        assertSame(ScrollPicker.getInstance(), GameCanvas.popup);
        Emulator.key(-2);
        Emulator.key(-6); // Players online
        Emulator.until(() -> FriendList.visibleEntries.size() > 0
                && FriendList.visibleEntries.elementAt(0) instanceof TextTicker);
        TextTicker row = (TextTicker) FriendList.visibleEntries.elementAt(0);
        assertEquals("player (" + peer.id + ")", row.text);
        Emulator.key(-5); // Select adds the player to the friends
        Emulator.until(() -> FriendList.entries.size() != 0);
        assertEquals(1, FriendList.entries.size());
        Avatar friend = (Avatar) FriendList.entries.elementAt(0);
        assertEquals(peer.id, friend.tileX);
        assertSame(FriendList.entries, FriendList.visibleEntries);

        Emulator.key(-5); // Chat: a tab to the friend
        ChatScreen chat = ChatScreen.getInstance();
        assertSame(chat, GameCanvas.currentScreen);
        assertEquals(peer.id, chat.getTab(chat.selectedTabIndex).type);
        type("yo");
        Emulator.key(-5);
        DataInputStream line = peer.next(-6);
        line.readInt();
        line.readUTF();
        assertEquals("yo", line.readUTF());
        back();
        assertSame(WorldManager.getInstance(), GameCanvas.currentScreen);

        CarouselScreen.getInstance().dispatchAction(5, 0);
        Emulator.frames(2);
        Emulator.key(-6);
        Emulator.key(-6); // Remove friend
        Emulator.until(() -> FriendList.entries.size() <= 0);
        assertEquals(0, FriendList.entries.size());
        Emulator.key(-7); // Back
        assertSame(WorldManager.getInstance(), GameCanvas.currentScreen);
        peer.socket.close();
        assertEquals("", Emulator.traces());
    }

    /** A line said on the map is drawn on its white bubble in a colour that shows on it. */
    @Test
    public void aBubblesLineCanBeRead() throws Exception {
        WorldTest.Peer peer = new WorldTest.Peer(server.port());
        assertTrue(Emulator.until(() -> ActorRegistry.findActor(peer.id) != null));
        peer.send(100, "hello all");
        assertTrue(Emulator.until(() -> ActorRegistry.findActor(peer.id).currentAnim != null));
        SpeechBubble bubble = ActorRegistry.findActor(peer.id).currentAnim;
        bubble.setPosition(60, 100);
        Image img = Image.createImage(240, 320);
        bubble.paint(img.getGraphics());
        int w = GameCanvas.font.stringWidth("hello all");
        int[] text = new int[w * 9]; // the rows round the bubble's middle, where its line is
        img.getRGB(text, 0, w, 60 * BaseScreen2.uiScale - w / 2, 100 * BaseScreen2.uiScale - bubble.height / 2 - 4, w, 9);
        int dark = 0;
        for (int i = 0; i < text.length; i++) {
            if ((text[i] & 0xFF) < 0x80) {
                dark++;
            }
        }
        assertTrue(dark > 20);
        peer.socket.close();
    }

    /** Chat on each of two friends opens that friend's own tab, and the line typed reaches it. */
    @Test
    public void chatOnAFriendOpensItsTab() throws Exception {
        Emulator.until(() -> server.loggedIn().size() == 1); // the peers of other tests have gone
        WorldTest.Peer[] peers = {new WorldTest.Peer(server.port()), new WorldTest.Peer(server.port())};
        ChatScreen chat = ChatScreen.getInstance();
        for (int f = 0; f < 2; f++) { // each peer from Players online becomes a friend
            CarouselScreen.getInstance().dispatchAction(5, 0);
            Emulator.key(-6); // Options
            Emulator.key(-2);
            Emulator.key(-6); // Players online
            assertTrue(Emulator.until(() -> FriendList.visibleEntries.size() == 2
                    && FriendList.visibleEntries.elementAt(0) instanceof TextTicker));
            FriendList.getInstance().setSelection(f, false);
            int friends = f + 1;
            Emulator.key(-5); // Select adds the player
            assertTrue(Emulator.until(() -> FriendList.entries.size() == friends));
            Emulator.key(-7); // Back
        }
        for (int f : new int[] {0, 1, 0}) { // the first friend's tab is then not the newest
            CarouselScreen.getInstance().dispatchAction(5, 0);
            assertTrue(Emulator.until(() -> GameCanvas.currentScreen == FriendList.getInstance()));
            FriendList.getInstance().setSelection(f, false);
            int id = ((Avatar) FriendList.entries.elementAt(f)).tileX;
            Emulator.key(-5); // Chat
            assertSame(chat, GameCanvas.currentScreen);
            assertEquals(id, chat.getTab(chat.selectedTabIndex).type);
            type("to" + f);
            Emulator.key(-5);
            DataInputStream line = (peers[0].id == id ? peers[0] : peers[1]).next(-6);
            line.readInt();
            line.readUTF();
            assertEquals("to" + f, line.readUTF());
            back();
        }
        CarouselScreen.getInstance().dispatchAction(5, 0);
        for (int f = 2; f > 0; f--) { // the friends are removed again
            int left = f - 1;
            Emulator.key(-6);
            Emulator.key(-6); // Remove friend
            assertTrue(Emulator.until(() -> FriendList.entries.size() == left));
        }
        Emulator.key(-7); // Back
        for (int i = 4; i > 0; i--) { // and their tabs closed
            ScrollableTextPanel tab = chat.getTab(i);
            if (tab != null && (tab.type == peers[0].id || tab.type == peers[1].id)) {
                chat.removeTab(tab);
            }
        }
        peers[0].socket.close();
        peers[1].socket.close();
        assertEquals("", Emulator.traces());
    }
}
