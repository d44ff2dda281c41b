package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import main.GameCanvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.Emotes;
import standin.GameServer;

/** The automation's auto emotes and actions (world menu "Auto Cảm Xúc" / "Auto Hành Động"). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EmoteTest {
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

    static Vector picked() throws Exception {
        java.lang.reflect.Field f = ScrollPicker.class.getDeclaredField("items");
        f.setAccessible(true);
        return (Vector) f.get(ScrollPicker.getInstance());
    }

    /** The on/off entry of the menu open now, run as the popup's fire key runs it. */
    static String toggle() {
        MenuItem entry = GameCanvas.textPopup.secondButton;
        GameCanvas.textPopup.activateButton(entry);
        return entry.text;
    }

    static void waitFor(int action, int n) throws Exception {
        Emulator.until(() -> Emotes.count(server, action) >= n);
        assertTrue(Emotes.count(server, action) >= n);
    }

    /** An emote turned on from the world menu repeats on its timer; turned off, it stops. */
    @Test
    public void a_emoteFromTheWorldMenuRepeatsUntilTurnedOff() throws Exception {
        Emulator.key(-6);
        Vector cells = CarouselTest.cells();
        MenuItem emotes = null;
        for (int i = 0; i < cells.size(); i++) {
            if (taigame0dtxt.autoLabels[0].equals(((MenuItem) cells.elementAt(i)).text)) {
                emotes = (MenuItem) cells.elementAt(i);
            }
        }
        assertNotNull(emotes);
        Emulator.key(-7);
        emotes.action.perform();
        ((MenuItem) picked().elementAt(0)).action.perform(); // "Cảm xúc 4"
        assertEquals("B\u1eadt", toggle());
        waitFor(4, 4);
        new EmotionMenu4().perform();
        assertEquals("T\u1eaft", toggle());
        Thread.sleep(1000);
        int sent = Emotes.count(server, 4);
        Thread.sleep(1500);
        assertEquals(sent, Emotes.count(server, 4));
        GameCanvas.closeDialogs();
    }

    /** A loop with no menu of its own toggles from the action list, whose entry tells its state. */
    @Test
    public void b_actionLoopTogglesFromTheList() throws Exception {
        new sukien(99).perform();
        MenuItem loop = (MenuItem) picked().elementAt(5);
        assertEquals("B\u1eadt h\u00e0nh \u0111\u1ed9ng 9", loop.text);
        loop.action.perform();
        waitFor(9, 3);
        new sukien(99).perform();
        loop = (MenuItem) picked().elementAt(5);
        assertEquals("T\u1eaft h\u00e0nh \u0111\u1ed9ng 9", loop.text);
        loop.action.perform();
        Thread.sleep(1000);
        assertFalse(AutoActionToggle9.running);
        GameCanvas.closeDialogs();
    }

    /** The keep-alive, on from its menu, runs until turned off from the same menu. */
    @Test
    public void c_keepAliveRunsUntilTurnedOff() throws Exception {
        new OptionsAction().perform();
        assertEquals(Labels.menuTexts[5], toggle());
        Emulator.until(() -> KeepAliveTask.running);
        assertTrue(KeepAliveTask.running);
        // its first ping's "please wait" is answered (the answer closes the boxes open) before
        // the next, five seconds on
        Emulator.until(() -> GameCanvas.popup == null);
        new OptionsAction().perform();
        assertEquals(Labels.menuTexts[6], toggle());
        assertFalse(KeepAliveTask.running);
        assertEquals(Labels.menus[1][2], LoginTest.popupText());
        GameCanvas.closeDialogs();
    }

    /** SetLevelAction keeps its value in the record store its key names. */
    @Test
    public void d_levelIsKeptInItsRecordStore() throws Exception {
        new SetLevelAction(3).perform();
        assertEquals("3", GameUtils.loadString(Labels.tableLabels[1][2]));
    }
}
