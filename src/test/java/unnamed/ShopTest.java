package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.media.Player;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs E1-E3: the shop's offer grid, buying, the inventory grid, using and selling, a song. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopTest {

    static String popupText() throws Exception {
        return GameCanvas.popup == null ? null : (String) PanelsTest.field(GameCanvas.popup, "header");
    }

    static void waitFor(String text) throws Exception {
        Emulator.until(() -> text.equals(popupText()));
        assertEquals(text, popupText());
    }

    static void waitForMoney(int money) throws Exception {
        Emulator.until(() -> GameMidlet.player.counters[0] == money);
        assertEquals(money, GameMidlet.player.counters[0]);
    }

    /** Picks the map's first object (level 10) and opens it with the menu key: the stand-in's shop. */
    static void openShop() throws Exception {
        CarouselTest.enterWorld();
        MapObject object = null;
        for (int i = 0; i < 200 && object == null; i++) {
            for (int k = 0; k < ActorRegistry.actors.size(); k++) {
                if (ActorRegistry.actors.elementAt(k) instanceof MapObject
                        && ((MapObject) ActorRegistry.actors.elementAt(k)).level == 10) {
                    object = (MapObject) ActorRegistry.actors.elementAt(k);
                }
            }
            Emulator.frames(2);
        }
        WorldManager.selectActor(object);
        Emulator.key(-6); // the menu key opens the selected object
        PanelsTest.waitForGrid();
    }

    /** Buys the selected offer: fire asks the offer's question, OK sends the purchase. */
    static void buySelected(String question) throws Exception {
        Emulator.key(-5);
        waitFor(question);
        Emulator.key(-5);
    }

    @Test
    public void a_buyTwoItemsAndTooExpensiveIsRefused() throws Exception {
        openShop();
        GridMenuScreen grid = GridMenuScreen.getInstance();
        assertEquals(8, grid.pageItems[0].size());
        assertTrue(GridMenuScreen.hasHeader);
        assertEquals(1000, GameMidlet.player.counters[0]);
        buySelected("Buy Red shirt for 300 coins?");
        waitForMoney(700);
        waitFor("You bought Red shirt.");
        Emulator.key(-5);
        // right twice: the blue shirt, then the green one
        Emulator.key(-4);
        Emulator.key(-4);
        assertEquals(2, GridMenuScreen.selectedIndex);
        buySelected("Buy Green shirt for 500 coins?");
        waitForMoney(200);
        Emulator.key(-5);
        Vector inventory = GameMidlet.inventory;
        assertEquals(3, inventory.size());
        assertEquals(1, ((ItemEntry) inventory.elementAt(1)).id);
        assertEquals(3, ((ItemEntry) inventory.elementAt(2)).id);
        // down to the crown: too little money
        Emulator.key(-2);
        assertEquals(7, GridMenuScreen.selectedIndex);
        buySelected("Buy Gold crown for 5000 coins and 50 gems?");
        waitFor("You do not have enough money.");
        assertEquals(200, GameMidlet.player.counters[0]);
        assertEquals(3, GameMidlet.inventory.size());
        GameCanvas.closeDialogs();
        grid.goBack();
        assertEquals("", Emulator.traces());
    }

    /** Right in the carousel up to the cell of this kind, and the left soft key runs it. */
    static void pick(int kind) throws Exception {
        java.lang.reflect.Field sel = CarouselScreen.class.getDeclaredField("selectedIndex");
        sel.setAccessible(true);
        for (int i = 0; i < 10 && CarouselTest.kind(sel.getInt(CarouselScreen.getInstance())) != kind; i++) {
            Emulator.key(-4);
        }
        Emulator.key(-6);
    }

    /** Menu, Player menu, Inventory: the inventory grid. */
    static void openInventory() throws Exception {
        WorldManager.selectActor(null);
        Emulator.key(-6);
        pick(20);
        pick(15);
        PanelsTest.waitForGrid();
    }

    static Vector cells() {
        return GridMenuScreen.getInstance().pageItems[0];
    }

    /** The inventory grid: fire on a garment puts it on, Sell gives it back for half its price. */
    @Test
    public void b_inventoryUseAndSell() throws Exception {
        CarouselTest.enterWorld();
        int money = GameMidlet.player.counters[0];
        int count = GameMidlet.inventory.size();
        openInventory();
        assertEquals(count, cells().size());
        assertTrue(cells().elementAt(1) instanceof UnitInfoButton);
        // the red shirt bought in a_: fire puts it on
        Emulator.key(-4);
        Emulator.key(-5);
        Emulator.until(() -> Catalog.findItem(20, GameMidlet.player.items) != null);
        assertEquals(1, Catalog.findItem(20, GameMidlet.player.items).id);
        // Sell (right soft key) asks, OK sells it: half its price back, the grid has one cell less
        Emulator.key(-7);
        waitFor(Strings.useItemPrompt);
        Emulator.key(-5);
        waitForMoney(money + 150);
        Emulator.until(() -> cells().size() == count - 1);
        assertEquals(count - 1, GameMidlet.inventory.size());
        assertEquals(count - 1, cells().size());
        assertNull(Catalog.findItem(20, GameMidlet.player.items));
        GridMenuScreen.getInstance().goBack();
        assertEquals("", Emulator.traces());
    }

    /** A song: bought, used from the inventory, its sound menu's choice fetches and plays it. */
    @Test
    public void c_songPlays() throws Exception {
        SoundPlayer.instance.setVolume(5); // as the settings set it
        openShop();
        Emulator.key(-2); // down to the second row: the bell song
        assertEquals(5, GridMenuScreen.selectedIndex);
        int money = GameMidlet.player.counters[0];
        buySelected("Buy Bell song for 100 coins?");
        waitForMoney(money - 100);
        GameCanvas.closeDialogs();
        GridMenuScreen.getInstance().goBack();
        openInventory();
        int last = GameMidlet.inventory.size() - 1;
        assertEquals(6, ((ItemEntry) GameMidlet.inventory.elementAt(last)).id);
        GridMenuScreen.getInstance().setSelection(last, true);
        Emulator.key(-5); // use: the song is used up, its menu opens
        waitFor("Bell song");
        assertEquals("", Emulator.traces());
        assertEquals(last, GameMidlet.inventory.size());
        Emulator.key(-5); // Medium
        assertEquals(50, Settings.getInstance().cooldown);
        Emulator.key(-3); // left from the first option: Close, the last
        Emulator.key(-5);
        assertNull(GameCanvas.popup);
        Emulator.until(() -> SoundPlayer.instance.indexOfSound("1") != -1);
        assertEquals(0, SoundPlayer.instance.indexOfSound("1"));
        assertEquals(1, SoundPlayer.instance.state);
        Emulator.frames(10);
        // a machine without a sound device cannot open the MIDI player: that is all it may print
        String traces = Emulator.traces();
        if (traces.length() == 0) {
            Player player = (Player) PanelsTest.field(SoundPlayer.instance, "player");
            assertEquals(Player.STARTED, player.getState());
            SoundPlayer.instance.stop();
        } else {
            assertTrue(traces, traces.startsWith("javax.sound.midi.MidiUnavailableException"));
            assertTrue(traces, traces.indexOf("at unnamed.SoundPlayer.play") > 0);
        }
        GridMenuScreen.getInstance().goBack();
    }
}
