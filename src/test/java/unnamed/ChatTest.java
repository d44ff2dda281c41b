package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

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
}
