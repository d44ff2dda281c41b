package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.net.SocketTimeoutException;

import javax.microedition.rms.RecordStore;

import main.GameCanvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.GameServer;

/** The chat tools of the world's menu and the NPC and boss hunts, on the stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatToolsTest {
    static GameServer server;
    static WorldTest.Peer peer;

    @BeforeClass
    public static void login() throws Exception {
        server = GameServer.start(0, "player", "player");
        LoginTest.openServer(server);
        LoginTest.waitForWorld();
        Emulator.frames(10);
        peer = new WorldTest.Peer(server.port());
    }

    @AfterClass
    public static void stop() throws Exception {
        peer.socket.close();
        server.stop();
    }

    /** Runs the world menu's entry of that text. */
    static void menuEntry(String text) throws Exception {
        Emulator.key(-6);
        for (int i = 0; i < CarouselTest.cells().size(); i++) {
            MenuItem item = (MenuItem) CarouselTest.cells().elementAt(i);
            if (item.text.equals(text)) {
                Emulator.key(-7);
                item.execute();
                return;
            }
        }
        fail("no entry " + text);
    }

    /** The dialog's text typed and its OK chosen. */
    static void answer(String text) throws Exception {
        assertSame(GameCanvas.menu, GameCanvas.dialog);
        GameCanvas.menu.textPanel.setText(text);
        GameCanvas.menu.activateButton(GameCanvas.menu.secondButton); // its OK, as the key runs it
    }

    /** The next line said on the map that the peer hears. */
    static String heard() throws Exception {
        DataInputStream in = peer.next(-56);
        in.readInt();
        in.readUTF();
        return in.readUTF();
    }

    /** Runs the entry i of the open list. */
    static void picked(int i) throws Exception {
        java.lang.reflect.Field f = ScrollPicker.class.getDeclaredField("items");
        f.setAccessible(true);
        ((MenuItem) ((java.util.Vector) f.get(ScrollPicker.getInstance())).elementAt(i)).execute();
    }

    static void close() {
        GameCanvas.closeDialogs();
        GameCanvas.popup = null;
    }

    @Test
    public void a_repeatSaysChoTheCountTyped() throws Exception {
        menuEntry("Cho");
        answer("3");
        assertEquals("cho", heard());
        assertEquals("cho", heard());
        assertEquals("cho", heard());
        close();
    }

    /** Mimic on with a keyword: the peer's line comes back from the program; off: it does not. */
    @Test
    public void b_mimicRepeatsTheNickUntilTurnedOff() throws Exception {
        new MenuAction(1).perform();
        answer("player");
        assertTrue(bikenvnnhai.enabled);
        close();
        peer.send(100, "xin chao");
        assertEquals("xin chao", heard());
        new MenuAction(3).perform();
        peer.send(100, "lan nua");
        peer.socket.setSoTimeout(1500);
        try {
            fail("heard " + heard());
        } catch (SocketTimeoutException e) {
            // nothing said
        } finally {
            peer.socket.setSoTimeout(10000);
        }
        close();
    }

    /** Auto chat: its text and interval typed and kept; on, it says the lines in turn; off, it stops. */
    @Test
    public void c_autoChatSaysItsLinesUntilTurnedOff() throws Exception {
        new SettingsMenuAction2().perform();
        picked(1); // the text
        answer("mot/nhai");
        answer("1");
        assertEquals("mot/nhai", GameUtils.loadString(Broadcaster.localeKey));
        assertEquals(1, Broadcaster.intervalSeconds);
        close();
        new SettingsMenuAction2().perform();
        picked(0); // on
        assertEquals("mot", heard());
        assertEquals("hai", heard());
        new SettingsMenuAction2().perform();
        picked(0); // off
        Thread.sleep(1200);
        assertFalse(Broadcaster.running);
        close();
    }

    /** The chat list says the first line of the auto chat's text at once, unless the auto chat runs. */
    @Test
    public void d_chatListSaysItsFirstLine() throws Exception {
        new SettingsMenuAction2().perform();
        picked(1); // the auto chat's text, which the chat list says
        answer("dong mot/ndong hai");
        answer("1");
        close();
        menuEntry("B\u1eadt chat danh s\u00e1ch");
        assertEquals("dong mot", heard());
        menuEntry("T\u1eaft chat danh s\u00e1ch");
        assertFalse(PollingAction.polling);
        close();
    }

    /** Blocked words: the form keeps them in "wvBlockChat"; blocking on, a line with one is blocked. */
    @Test
    public void e_blockedWordsKeptAndBlocked() throws Exception {
        bchat form = new bchat(2);
        form.perform();
        form.text.setString("xau;te");
        form.commandAction(form.save, form.f);
        assertEquals("xau;te", bchat.load(""));
        new bchat(1).perform();
        assertTrue(wapviphack1.getInstance().blchat("a: that is xau"));
        assertFalse(wapviphack1.getInstance().blchat("a: that is fine"));
        new bchat(1).perform();
        assertFalse(wapviphack1.getInstance().blchat("a: that is xau"));
    }

    /** Blocking on, a line of the other player with a blocked word is dropped; the world stays. */
    @Test
    public void ea_blockedLineLeavesTheWorldAsItWas() throws Exception {
        new bchat(1).perform(); // on, with the words test e kept
        close();
        Avatar other = ActorRegistry.findActor(peer.id);
        int actors = ActorRegistry.actors.size();
        java.util.Vector tab = ChatScreen.getInstance().defaultTab.lines;
        int lines = tab.size();
        peer.send(100, "that is xau");
        peer.send(100, "that is fine"); // once it is in, the first one was read
        assertTrue(Emulator.until(() -> tab.size() > lines));
        assertEquals(lines + 1, tab.size());
        assertTrue(((String) tab.lastElement()).endsWith(": that is fine"));
        java.util.Vector said = new java.util.Vector(other.animQueue);
        said.insertElementAt(other.currentAnim, 0);
        String bubbles = "";
        for (Object b : said) {
            bubbles += "|" + String.join(" ", ((SpeechBubble) b).lines);
        }
        assertTrue(bubbles, bubbles.endsWith("that is fine") && bubbles.indexOf("xau") == -1);
        assertEquals(actors, ActorRegistry.actors.size());
        assertSame(WorldManager.getInstance(), GameCanvas.currentScreen);
        new bchat(1).perform(); // off
        close();
        assertEquals("", Emulator.traces());
    }

    /**
     * The boss hunt starts with the settings its form saved; the form saves new ones and starts it;
     * it hops until it meets the boss.
     */
    @Test
    public void f_bossHuntStopsOnTheBossMap() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("2.5.0event", true);
        rs.addRecord("900".getBytes(), 0, 3);
        rs.addRecord("1".getBytes(), 0, 1);
        rs.addRecord("0".getBytes(), 0, 1);
        rs.closeRecordStore();
        assertEquals(900, bikenvnsannpc4.delay); // its class is first used here
        assertFalse(bikenvnsannpc4.useLoky);
        bikenvnseting form = new bikenvnseting();
        form.perform();
        java.lang.reflect.Field f = bikenvnseting.class.getDeclaredField("transferTimeField");
        f.setAccessible(true);
        ((javax.microedition.lcdui.TextField) f.get(form)).setString("700");
        f = bikenvnseting.class.getDeclaredField("saveCommand");
        f.setAccessible(true);
        java.lang.reflect.Field formField = bikenvnseting.class.getDeclaredField("settingsForm");
        formField.setAccessible(true);
        form.commandAction((javax.microedition.lcdui.Command) f.get(form),
                (javax.microedition.lcdui.Displayable) formField.get(form));
        rs = RecordStore.openRecordStore("2.5.0event", false);
        assertEquals("700", new String(rs.getRecord(1)));
        assertEquals("0", new String(rs.getRecord(3)));
        rs.closeRecordStore();
        assertEquals(700, bikenvnsannpc4.delay);
        // Loky not chosen: the hunt meets the boss loky and hops on, until the menu turns it off
        assertTrue(Emulator.until(() -> ActorRegistry.findActor(-900) != null));
        int seen = ActorRegistry.state;
        assertTrue(Emulator.until(() -> ActorRegistry.state != seen));
        assertTrue(bikenvnsannpc4.active);
        new bikenvnsannpc4(false).perform();
        assertTrue(Emulator.until(() -> Emulator.threads(bikenvnsannpc4.class) == 0));
        // Loky chosen too: the hunt stops where the boss is
        form.perform();
        f = bikenvnseting.class.getDeclaredField("searchModeGroup");
        f.setAccessible(true);
        ((javax.microedition.lcdui.ChoiceGroup) f.get(form)).setSelectedIndex(1, true);
        f = bikenvnseting.class.getDeclaredField("saveCommand");
        f.setAccessible(true);
        form.commandAction((javax.microedition.lcdui.Command) f.get(form),
                (javax.microedition.lcdui.Displayable) formField.get(form));
        assertTrue(bikenvnsannpc4.useLoky);
        for (int i = 0; i < 600 && !bikenvnsannpc4.active; i++) {
            Thread.sleep(10);
        }
        for (int i = 0; i < 1200 && bikenvnsannpc4.active; i++) {
            Thread.sleep(50);
        }
        assertFalse(bikenvnsannpc4.active);
        Avatar boss = ActorRegistry.findActor(-900);
        assertNotNull(boss);
        assertEquals("loky", boss.name);
        int map = ActorRegistry.state;
        Thread.sleep(1500);
        assertEquals(map, ActorRegistry.state);
        close();
    }

    /** The map hop goes from map to map while on, and stays once off. */
    @Test
    public void g_mapHopUntilTurnedOff() throws Exception {
        int start = ActorRegistry.state;
        new bikenvnsannpc1().perform();
        for (int i = 0; i < 600 && ActorRegistry.state == start; i++) {
            Thread.sleep(50);
        }
        assertTrue(ActorRegistry.state != start);
        new bikenvnsannpc1().perform();
        Thread.sleep(1700);
        int map = ActorRegistry.state;
        Thread.sleep(3000);
        assertEquals(map, ActorRegistry.state);
        assertEquals("", Emulator.traces());
    }

    /** Talks to the guide of this map from the world's menu: its options with the hunts' entry. */
    static java.util.Vector talkToGuide() throws Exception {
        close();
        Emulator.until(() -> ActorRegistry.findActor(-100) != null);
        Avatar guide = ActorRegistry.findActor(-100);
        assertNotNull(guide);
        WorldManager.getInstance().onShow();
        WorldManager.selectActor(guide);
        Emulator.key(-6); // the menu: the special avatar's dialog
        Emulator.key(-5); // its OK talks to it
        java.lang.reflect.Field f = ScrollPicker.class.getDeclaredField("items");
        f.setAccessible(true);
        Emulator.until(() -> GameCanvas.popup != null
                && "Hello".equals(((MenuItem) ((java.util.Vector) f.get(ScrollPicker.getInstance())).elementAt(0)).text));
        java.util.Vector options = (java.util.Vector) f.get(ScrollPicker.getInstance());
        assertEquals("Hello", ((MenuItem) options.elementAt(0)).text);
        assertEquals("S\u0103n NPC", ((MenuItem) options.elementAt(1)).text);
        return options;
    }

    /**
     * The NPC hunt, reached from the guide's options: its settings form kept, on it goes from map to
     * map until it is on a map of the NPC it looks for, and stays; off, from the guide there.
     */
    @Test
    public void h_npcHuntGoesToTheNpcsMap() throws Exception {
        AutomationTest.travel(1);
        ((MenuItem) talkToGuide().elementAt(1)).execute();
        picked(1); // its settings
        wapviphack3.tnpc.setString("200");
        wapviphack3.skhu.setString("0");
        wapviphack3.ekhu.setString("0");
        wapviphack1.wvh3.commandAction(wapviphack3.save, wapviphack3.f5);
        assertEquals(200, wapviphack1.tnpc);
        assertEquals(0, wapviphack1.k_max);
        javax.microedition.lcdui.Display.getDisplay(main.GameMidlet.instance).setCurrent(GameCanvas.instance);
        ((MenuItem) talkToGuide().elementAt(1)).execute();
        picked(0); // on
        assertTrue(wapviphack1.sanNPC);
        for (int i = 0; i < 600 && ActorRegistry.findActor(-901) == null; i++) {
            Thread.sleep(100);
        }
        assertEquals("ba.tuoc.bong.dem", ActorRegistry.findActor(-901).name);
        int map = ActorRegistry.state;
        assertTrue("map " + map, "3 4 5 7 8".indexOf(String.valueOf(map)) >= 0);
        Thread.sleep(3000);
        assertEquals(map, ActorRegistry.state);
        ((MenuItem) talkToGuide().elementAt(1)).execute();
        picked(0); // off
        assertFalse(wapviphack1.sanNPC);
        close();
        assertEquals("", Emulator.traces());
    }
}
