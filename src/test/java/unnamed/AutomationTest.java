package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.Automation;
import standin.GameServer;

/** The automation layer (wapviphack1's loop, sukien's toggles, autoav) on the stand-ins. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AutomationTest {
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

    /** Travels as a player does: the world menu's "MAP ID" entry, the id typed, OK. */
    static void travel(final int mapId) throws Exception {
        typeMapId(String.valueOf(mapId));
        Emulator.until(() -> ActorRegistry.state == mapId);
        assertEquals(mapId, ActorRegistry.state);
    }

    /** Opens the world menu, moves to its "MAP ID" entry, runs it, types the id and presses OK. */
    static void typeMapId(String id) throws Exception {
        runEntry("MAP ID");
        Emulator.until(() -> GameCanvas.dialog == GameCanvas.menu);
        assertSame(GameCanvas.menu, GameCanvas.dialog);
        for (int i = 0; i < id.length(); i++) {
            Emulator.key(id.charAt(i));
        }
        Emulator.key(-5); // OK
    }

    /** Opens the world menu with its key, moves to the entry of that text and runs it. */
    static void runEntry(String text) throws Exception {
        ChatToolsTest.close(); // what the map's own jobs left open (the teacher's talk)
        Emulator.key(-6);
        Emulator.until(() -> GameCanvas.currentScreen == CarouselScreen.getInstance());
        assertSame(CarouselScreen.getInstance(), GameCanvas.currentScreen);
        java.lang.reflect.Field sel = CarouselScreen.class.getDeclaredField("selectedIndex");
        sel.setAccessible(true);
        for (int i = 0; i < CarouselTest.cells().size()
                && !((MenuItem) CarouselTest.cells().elementAt(sel.getInt(CarouselScreen.getInstance()))).text.equals(text); i++) {
            Emulator.key(-4);
        }
        Emulator.key(-6);
    }

    static boolean waitFor(String what, int n) throws Exception {
        Emulator.until(() -> Automation.count(server, what) >= n);
        return Automation.count(server, what) >= n;
    }

    /** A private line (-6) as the server frames it, through the layer's packet hook. */
    static void privateLine(int id, String name, String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(id);
        out.writeUTF(name);
        out.writeUTF(text);
        wapviphack1.toSms(new Packet((byte) -6, bytes.toByteArray()));
    }

    static boolean hasTab(int id) {
        for (int i = 0; ChatScreen.getInstance().getTab(i) != null; i++) {
            if (ChatScreen.getInstance().getTab(i).type == id) {
                return true;
            }
        }
        return false;
    }

    /** The version check at the start read the stand-in's page: its block list hides lines. */
    @Test
    public void a_versionCheckBlockListHidesPrivateLines() throws Exception {
        privateLine(4001, "someone", "see www.elsewhere now");
        privateLine(4002, "someone", "www.site.example is fine");
        privateLine(4003, "someone", "hello");
        assertFalse(hasTab(4001));
        assertTrue(hasTab(4002));
        assertTrue(hasTab(4003));
    }

    /** menu_all puts its entries into the world's menu, addNpcMenu into an NPC's options. */
    @Test
    public void b_menuHooksAddTheirEntries() throws Exception {
        Emulator.key(-6);
        assertSame(CarouselScreen.getInstance(), GameCanvas.currentScreen);
        assertEquals("\u0110\u1ed5i giao di\u1ec7n", ((MenuItem) CarouselTest.cells().elementAt(0)).text);
        assertEquals("AccountShop.example", ((MenuItem) CarouselTest.cells().elementAt(2)).text);
        Emulator.key(-7);
        MessageHandler handler = (MessageHandler) InputRouter.getInstance().handler;
        handler.showOptions(5, (byte) 0, new String[] {"Talk"});
        java.lang.reflect.Field f = ScrollPicker.class.getDeclaredField("items");
        f.setAccessible(true);
        Vector list = (Vector) f.get(ScrollPicker.getInstance());
        assertEquals("Talk", ((MenuItem) list.elementAt(0)).text);
        assertEquals("S\u0103n NPC", ((MenuItem) list.elementAt(1)).text);
        GameCanvas.closeDialogs();
        GameCanvas.popup = null;
        assertEquals("", Emulator.traces());
    }

    /** Two automations on: the loop sends their events; off: the events stop. */
    @Test
    public void c_twoAutomationsSendTheirRequestsUntilTurnedOff() throws Exception {
        new sukien(0).perform();  // auto recover
        new sukien(24).perform(); // auto fireworks
        assertTrue(waitFor("event 25", 3));
        assertTrue(waitFor("event 46", 3));
        new sukien(0).perform();
        new sukien(24).perform();
        Thread.sleep(1000);
        int recover = Automation.count(server, "event 25");
        int fireworks = Automation.count(server, "event 46");
        Thread.sleep(1500);
        assertEquals(recover, Automation.count(server, "event 25"));
        assertEquals(fireworks, Automation.count(server, "event 46"));
        assertFalse(wapviphack1.autoHoi);
        assertFalse(wapviphack1.evt[5]);
    }

    /** The recovery form saves the threshold; mining, once on, is sent at its interval. */
    @Test
    public void c2_settingsFormAndMiningToggle() throws Exception {
        new sukien(60).perform();
        Emulator.until(() -> javax.microedition.lcdui.Display.getDisplay(main.GameMidlet.instance).getCurrent() == wapviphack3.f3);
        assertSame(wapviphack3.f3, javax.microedition.lcdui.Display.getDisplay(main.GameMidlet.instance).getCurrent());
        wapviphack3.tsk.setString("30");
        wapviphack1.wvh3.commandAction(wapviphack3.save, wapviphack3.f3);
        assertEquals(30, wapviphack1.tsk);
        Emulator.until(() -> javax.microedition.lcdui.Display.getDisplay(main.GameMidlet.instance).getCurrent() == GameCanvas.instance);
        assertSame(GameCanvas.instance, javax.microedition.lcdui.Display.getDisplay(main.GameMidlet.instance).getCurrent());
        wapviphack1.tsk = 5;
        new sukien(1).perform();
        assertTrue(waitFor("event 23", 2));
        new sukien(1).perform();
        GameCanvas.closeDialogs();
        GameCanvas.popup = null;
    }

    /** The server's refusal when the items run out stops the event automations (check). */
    @Test
    public void d_refusalStopsEventAutomations() throws Exception {
        new sukien(24).perform();
        assertTrue(waitFor("event 46", Automation.STOCK + 1));
        Emulator.until(() -> !wapviphack1.evt[5]);
        assertFalse(wapviphack1.evt[5]);
        GameCanvas.closeDialogs();
        GameCanvas.popup = null;
    }

    /** Map 58: the witch starts, the loop opens her menus and answers from /AutoPhuThuy.clazz. */
    @Test
    public void e_witchQuizIsAnsweredFromTheQuestionFile() throws Exception {
        travel(58);
        Emulator.key(-6);
        assertTrue(((MenuItem) CarouselTest.cells().elementAt(0)).text.endsWith("Tr\u1ea3 L\u1eddi Ph\u00f9 Th\u1ee7y"));
        Emulator.key(-7);
        new sukien(78).perform();
        assertTrue(waitFor("answer", 1));
        Emulator.until(() -> wapviphack1.demPT != 0);
        assertEquals(1, wapviphack1.demPT);
        new sukien(78).perform();
        GameCanvas.closeDialogs();
        GameCanvas.popup = null;
    }

    /**
     * Map 6: autoav saves the teacher's answer to the quiz site, fetches it later and says it;
     * the world menu's entry turns it off (her next sum is told, not answered) and on again.
     */
    @Test
    public void f_teacherQuizAnswerFetchedFromTheSiteAndSaid() throws Exception {
        travel(6);
        assertTrue(waitFor("chat", 1));
        runEntry("Tắt Auto Anh-Việt");
        assertTrue(Emulator.until(() -> !autoav.autoav));
        int answers = Automation.count(server, "chat");
        assertTrue(waitFor("told", Automation.count(server, "told") + 1));
        assertEquals(answers, Automation.count(server, "chat"));
        runEntry("Bật Auto Anh-Việt");
        assertTrue(Emulator.until(() -> autoav.autoav));
        assertTrue(waitFor("chat", answers + 1));
        assertEquals("", Emulator.traces());
    }

    /** Bitten by another player's zombie: the server's text makes the layer use its antibiotic. */
    @Test
    public void g_zombieBiteAnsweredWithAntibiotic() throws Exception {
        travel(2); // away from the teacher, who would keep talking to the other player
        WorldTest.Peer peer = new WorldTest.Peer(server.port());
        new sukien(22).perform();
        peer.send(44, 55, main.GameMidlet.player.id);
        assertTrue(waitFor("event 57", 1));
        new sukien(22).perform();
        peer.socket.close();
        GameCanvas.closeDialogs();
        GameCanvas.popup = null;
    }

    /** New Year greetings to the selected player: as many as asked, then the automation stops. */
    @Test
    public void h_greetingsToTheTargetStopAfterTheirCount() throws Exception {
        WorldTest.Peer peer = new WorldTest.Peer(server.port());
        Emulator.until(() -> ActorRegistry.findActor(peer.id) != null);
        WorldManager.selectActor(ActorRegistry.findActor(peer.id));
        int before = Automation.count(server, "event 60");
        new sukien(55).perform(); // asks how many
        GameCanvas.menu.textPanel.setText("2");
        new sukien(65).perform(); // asks whether to greet everyone or the selected player
        new sukien(67).perform(); // the selected player
        assertTrue(wapviphack1.autoChucTet);
        assertTrue(peer.next(-22).readUTF().indexOf("chúc mừng năm mới") > 0);
        Emulator.until(() -> !wapviphack1.autoChucTet);
        assertFalse(wapviphack1.autoChucTet);
        Thread.sleep(800);
        assertEquals(before + 2, Automation.count(server, "event 60"));
        WorldManager.selectActor(null);
        peer.socket.close();
    }

    /**
     * MAP ID to the map the player stands on reloads it: the guide is there again and its options
     * open; the world under their list leaves the soft keys' labels to the list.
     */
    @Test
    public void i_guideAgainAfterTheSameMapReloaded() throws Exception {
        assertTrue(Emulator.until(() -> ActorRegistry.findActor(-100) != null));
        Avatar guide = ActorRegistry.findActor(-100);
        typeMapId(String.valueOf(ActorRegistry.state));
        assertTrue(Emulator.until(() -> ActorRegistry.findActor(-100) != null && ActorRegistry.findActor(-100) != guide));
        ChatToolsTest.talkToGuide();
        synchronized (GameCanvas.lock) { // no frame between the two paints
            assertArrayEquals(painted(true), painted(false));
        }
        ChatToolsTest.close();
        assertEquals("", Emulator.traces());
    }

    /** The world's pixels as its paint leaves them, or as its map and overlay alone do. */
    static int[] painted(boolean screen) {
        Image img = Image.createImage(GameCanvas.screenWidth, GameCanvas.height);
        Graphics g = img.getGraphics();
        if (screen) {
            WorldManager.getInstance().paint(g);
        } else {
            WorldManager.getInstance().paintBackground(g);
            WorldManager.paintFloatTexts(g);
        }
        int[] rgb = new int[img.getWidth() * img.getHeight()];
        img.getRGB(rgb, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
        return rgb;
    }
}
