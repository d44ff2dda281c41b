package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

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
        for (int i = 0; i < 200 && !text.equals(popupText()); i++) {
            Emulator.frames(2);
        }
        assertEquals(text, popupText());
    }

    static void waitForMoney(int money) throws Exception {
        for (int i = 0; i < 200 && GameMidlet.player.counters[0] != money; i++) {
            Emulator.frames(2);
        }
        assertEquals(money, GameMidlet.player.counters[0]);
    }

    /** Picks an object of the map and opens it with the menu key: the stand-in's shop. */
    static void openShop() throws Exception {
        CarouselTest.enterWorld();
        Monster2 object = null;
        for (int i = 0; i < 200 && object == null; i++) {
            for (int k = 0; k < ActorRegistry.actors.size(); k++) {
                if (ActorRegistry.actors.elementAt(k) instanceof Monster2) {
                    object = (Monster2) ActorRegistry.actors.elementAt(k);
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
        assertEquals(1, ((Action2) inventory.elementAt(1)).id);
        assertEquals(3, ((Action2) inventory.elementAt(2)).id);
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
}
