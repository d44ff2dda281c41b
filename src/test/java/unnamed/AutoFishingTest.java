package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.GameServer;
import standin.Trader;

/** Auto fishing: turned on from the fish shop's menu on a fishing map, then off. */
public class AutoFishingTest {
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

    /** The entry of the list on show whose text is text. */
    static MenuItem entry(String text) throws Exception {
        java.lang.reflect.Field f = ScrollPicker.class.getDeclaredField("items");
        f.setAccessible(true);
        Vector list = (Vector) f.get(ScrollPicker.getInstance());
        for (int i = 0; i < list.size(); i++) {
            if (((MenuItem) list.elementAt(i)).text.equals(text)) {
                return (MenuItem) list.elementAt(i);
            }
        }
        fail("no entry " + text);
        return null;
    }

    /** Chooses the entry of the list on show whose text is text; the list closes. */
    static void choose(String text) throws Exception {
        MenuItem item = entry(text);
        GameCanvas.popup = null;
        item.action.perform();
    }

    /** The fish shop's auto fishing list (Shop Cá, then its auto entry). */
    static void openAutoList() throws Exception {
        Emulator.key(-6);
        assertSame(CarouselScreen.getInstance(), GameCanvas.currentScreen);
        MenuItem shop = null;
        for (int i = 0; shop == null && i < CarouselTest.cells().size(); i++) {
            MenuItem cell = (MenuItem) CarouselTest.cells().elementAt(i);
            shop = "Shop C\u00e1".equals(cell.text) ? cell : null;
        }
        Emulator.key(-7);
        shop.action.perform();
        choose(Labels.titles[5]);
    }

    /** Performs the world menu's cell whose text is text (the automation's entries by map). */
    static int catches(SwingingRope[] seen) throws Exception {
        int[] n = {0};
        Emulator.until(150000, () -> {
            SwingingRope line = FishingScreen.findEntry(GameMidlet.player.id);
            if (line != null && line != seen[0] && line.detached) {
                seen[0] = line;
                assertTrue(line.targetId > 0);
                n[0]++;
            }
            return n[0] >= 2;
        });
        return n[0];
    }

    @Test
    public void castsAnswersAndCatchesUntilTurnedOff() throws Exception {
        AutomationTest.travel(14);
        WorldTest.settle();
        WorldTest.tap(11, 5);
        Emulator.until(() -> GameMidlet.player.mode == 2);
        assertEquals(2, GameMidlet.player.mode);
        openAutoList();
        choose(Labels.titles[5]);
        assertTrue(AutoFishing.running);
        // no key is pressed: each bite is answered by the layer, and a line is cast again
        assertEquals(2, catches(new SwingingRope[1]));

        // off from the same list (ShopMenuAction), the player still by the water: once the line
        // out is in, none is cast again
        new ShopMenuAction().perform();
        choose(Labels.titles[6]);
        assertFalse(AutoFishing.running);
        Emulator.until(() -> FishingScreen.findEntry(GameMidlet.player.id) == null);
        assertNull(FishingScreen.findEntry(GameMidlet.player.id));
        Emulator.frames(300);
        assertNull(FishingScreen.findEntry(GameMidlet.player.id));
        assertEquals("", Emulator.traces());
    }

    /** Shop Cá's drop-all drops each blue diamond the player holds, then finds none to drop. */
    @Test
    public void dropAllDropsEveryBlueDiamond() throws Exception {
        AutomationTest.travel(15);
        assertTrue(Trader.holds(server, "player")[0] >= 2);
        ChatToolsTest.menuEntry("Shop C\u00e1");
        choose("B\u1ecf h\u1ebft KCX");
        assertTrue(Emulator.until(() -> Trader.holds(server, "player")[0] == 0));
        assertEquals(2, Trader.holds(server, "player")[2]); // the gems stay
        Vector first = GameMidlet.selectedItems;

        // none left: the list comes again and nothing is dropped, with no time-out
        ChatToolsTest.menuEntry("Shop C\u00e1");
        choose("B\u1ecf h\u1ebft KCX");
        assertTrue(Emulator.until(() -> GameMidlet.selectedItems != first));
        Emulator.frames(10);
        assertEquals(0, Trader.holds(server, "player")[0]);
        assertNull(LoginTest.popupText());
        assertEquals("", Emulator.traces());
    }
}
