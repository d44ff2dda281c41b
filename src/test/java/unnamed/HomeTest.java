package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job D1/D2: the player's home (MapEditScene) with the stand-in keeping it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeTest {
    static MapEditScene home;

    /** In the world, the carousel's Home cell (kind 4) opens the player's home. */
    static void openHome() throws Exception {
        if (CarouselTest.server == null) {
            CarouselTest.enterWorld();
        }
        home = MapEditScene.getInstance();
        GameCanvas.currentScreen = WorldManager.getInstance();
        CarouselScreen.getInstance().dispatchAction(4, 0);
        waitFor(new Cond() { boolean ok() { return GameCanvas.currentScreen == home && ActorRegistry.tiles.length == 120; } });
    }

    abstract static class Cond {
        abstract boolean ok() throws Exception;
    }

    static void waitFor(Cond c) throws Exception {
        Emulator.until(() -> c.ok());
        assertTrue(c.ok());
    }

    static Vector objects() throws Exception {
        Field f = MapEditScene.class.getDeclaredField("placedObjects");
        f.setAccessible(true);
        return (Vector) f.get(home);
    }

    static void cursor(int x, int y) {
        MapEditScene.setCursorX(home, x);
        MapEditScene.setCursorY(home, y);
    }

    static int item(int id) {
        for (int i = 0; i < Catalog.shopItems.size(); i++) {
            if (((ShopItemData) Catalog.shopItems.elementAt(i)).id == id) {
                return i;
            }
        }
        return -1;
    }

    static PlacedObject at(int x, int y) throws Exception {
        for (int i = 0; i < objects().size(); i++) {
            PlacedObject o = (PlacedObject) objects().elementAt(i);
            if (o.posX / 24 == x && o.posY / 24 == y) {
                return o;
            }
        }
        return null;
    }

    /** Buys item id at the cursor cell through the purchase dialog's first price. */
    static void buy(final int id, int x, int y) throws Exception {
        final int before = objects().size();
        cursor(x, y);
        MapEditScene.tryOpenObject(home, item(id), "Chair");
        assertSame(ScrollPicker.getInstance(), GameCanvas.popup);
        Emulator.key(-6); // Select: the first price
        waitFor(new Cond() { boolean ok() throws Exception { return objects().size() == before + 1; } });
        GameCanvas.closeDialogs();
    }

    /** The carousel's Home cell opens the player's home: its tiles, the furniture for sale. */
    @Test
    public void a_homeOpens() throws Exception {
        openHome();
        assertEquals(0, objects().size());
        assertEquals(4, Catalog.shopItems.size());
        assertEquals(80, ActorRegistry.tileMap[4 * 12 + 3]);
        assertEquals(88, ActorRegistry.tileMap[3]);
        assertEquals("", Emulator.traces());
    }

    /** Two objects bought through the purchase dialog stand where they were put. */
    @Test
    public void b_buysAndPlacesTwo() throws Exception {
        buy(1, 3, 4);
        buy(3, 6, 4);
        assertTrue(ActorRegistry.drawables.contains(at(3, 4)));
        assertEquals(79, ActorRegistry.tileMap[4 * 12 + 3]);
        assertEquals(67, ActorRegistry.tileMap[4 * 12 + 7]);
    }

    /** Arrange, Move, the arrow keys and Put move the chair; Rotate turns it. */
    @Test
    public void c_movesAndTurnsOne() throws Exception {
        home.onMenuSelect(8, -1);
        cursor(3, 4);
        home.onMenuSelect(11, -1);
        Emulator.key(-2);
        Emulator.key(-2);
        Emulator.key(-4);
        assertEquals(4 * 24, at(4, 6).posX);
        home.secondButton.execute(); // Put
        assertEquals(80, ActorRegistry.tileMap[4 * 12 + 3]);
        assertEquals(79, ActorRegistry.tileMap[6 * 12 + 4]);
        byte before = at(4, 6).orientation;
        home.onMenuSelect(12, -1);
        turned = at(4, 6).orientation;
        assertTrue(turned != before && (turned == 0 || turned == 2));
    }

    static byte turned;

    /** Remove asks first, then the sold table frees its cells. */
    @Test
    public void d_sellsTheOther() throws Exception {
        cursor(6, 4);
        home.onMenuSelect(13, -1);
        Emulator.key(-5); // OK of "Sell this object?"
        waitFor(new Cond() { boolean ok() throws Exception { return objects().size() == 1; } });
        assertEquals(80, ActorRegistry.tileMap[4 * 12 + 6]);
        assertEquals(80, ActorRegistry.tileMap[4 * 12 + 7]);
    }

    /** Floor and walls: a tile is laid, Done asks the price, Yes keeps it. */
    @Test
    public void e_laysAFloorTile() throws Exception {
        home.onMenuSelect(7, -1);
        waitFor(new Cond() { boolean ok() { return GameCanvas.popup == ScrollPicker.getInstance(); } });
        GameCanvas.closeDialogs();
        home.onMenuSelect(17, 2);
        cursor(2, 3);
        home.onCommand(0, -1);
        assertEquals(2, ActorRegistry.tiles[3 * 12 + 2]);
        home.onCommand(1, -1);
        waitFor(new Cond() { boolean ok() throws Exception { return "Pay 20 for 1 tiles?".equals(LoginTest.popupText()); } });
        home.onCommand(50, -1);
        waitFor(new Cond() { boolean ok() throws Exception { return "Your home has 1 new tiles.".equals(LoginTest.popupText()); } });
        GameCanvas.closeDialogs();
    }

    /** Rename asks the name in the dialog and sends it. */
    @Test
    public void f_renames() throws Exception {
        home.onMenuSelect(4, -1);
        assertSame(GameCanvas.menu, GameCanvas.dialog);
        GameCanvas.menu.textPanel.setText("Villa");
        home.onCommand(100, -1);
        waitFor(new Cond() { boolean ok() throws Exception { return "Your home is now called Villa.".equals(LoginTest.popupText()); } });
        GameCanvas.closeDialogs();
    }

    /** Leave goes back to the world; the home opened again is as the stand-in kept it. */
    @Test
    public void g_reopensAsKept() throws Exception {
        home.onMenuSelect(5, -1);
        LoginTest.waitForWorld();
        ActorRegistry.tiles = new short[0];
        openHome();
        assertEquals(1, objects().size());
        assertEquals(1, at(4, 6).typeId);
        assertEquals(turned, at(4, 6).orientation);
        assertEquals(2, ActorRegistry.tiles[3 * 12 + 2]);
        assertEquals("", Emulator.traces());
    }

    /** Mistakes: a wall cell, a wall object away from a wall, a taken place, a tile on a wall. */
    @Test
    public void h_mistakesAreRefused() throws Exception {
        openHome();
        cursor(3, 0);
        MapEditScene.tryOpenObject(home, item(1), "Chair");
        assertEquals(Strings.cannotPlace, LoginTest.popupText());
        GameCanvas.closeDialogs();
        cursor(5, 5);
        MapEditScene.tryOpenObject(home, item(4), "Picture");
        assertEquals(Strings.needWall, LoginTest.popupText());
        GameCanvas.closeDialogs();
        // the stand-in refuses a place taken by an object the client has not been told of
        cursor(4, 6);
        new BuyObjectAction(home, (ShopItemData) Catalog.shopItems.elementAt(item(2)), "Chair").perform();
        waitFor(new Cond() { boolean ok() throws Exception { return "That place is taken.".equals(LoginTest.popupText()); } });
        GameCanvas.closeDialogs();
        // nothing to move where there is no object
        cursor(8, 8);
        home.onMenuSelect(11, -1);
        assertEquals(Strings.noObject, LoginTest.popupText());
        GameCanvas.closeDialogs();
        // a floor tile does not replace a wall tile
        home.onMenuSelect(7, -1);
        waitFor(new Cond() { boolean ok() { return GameCanvas.popup == ScrollPicker.getInstance(); } });
        GameCanvas.closeDialogs();
        home.onMenuSelect(17, 1);
        cursor(3, 0);
        home.onCommand(0, -1);
        assertEquals(Strings.cannotPlace, LoginTest.popupText());
        assertEquals(4, ActorRegistry.tiles[3]);
        GameCanvas.closeDialogs();
        // a tap below the room puts the cursor on its last row, where a chair can be asked for
        org.microemu.MIDletBridge.getMIDletAccess(GameMidlet.instance).getDisplayAccess().pointerPressed(100, 280);
        org.microemu.MIDletBridge.getMIDletAccess(GameMidlet.instance).getDisplayAccess().pointerReleased(100, 280);
        Field y = MapEditScene.class.getDeclaredField("cursorY");
        y.setAccessible(true);
        waitFor(new Cond() { boolean ok() throws Exception { return y.getInt(home) == ActorRegistry.mapHeight - 1; } });
        MapEditScene.tryOpenObject(home, item(1), "Chair");
        GameCanvas.closeDialogs();
        home.onCommand(1, -1);
        assertEquals("", Emulator.traces());
    }

    /** The floor's strip of tiles stands on the screen, so each of its choices can be seen. */
    @Test
    public void i_stripIsOnTheScreen() throws Exception {
        home.onMenuSelect(7, -1);
        assertTrue(Emulator.until(() -> GameCanvas.popup == ScrollPicker.getInstance()));
        ScrollPicker strip = ScrollPicker.getInstance();
        assertTrue(strip.panelX >= 0 && strip.panelX + strip.panelWidth <= GameCanvas.screenWidth);
        GameCanvas.closeDialogs();
        home.onCommand(1, -1);
    }

    /** Leave gives the world back its own left soft key, the menu. */
    @Test
    public void j_leavingKeepsTheWorldsMenuKey() throws Exception {
        home.onMenuSelect(5, -1);
        LoginTest.waitForWorld();
        assertEquals(Strings.menuLabel, WorldManager.getInstance().firstButton.text);
    }

    /** A piece bought with the purchase dialog's second price is paid in gems, not coins. */
    @Test
    public void k_paysTheChosenPrice() throws Exception {
        int coins = GameMidlet.player.counters[0];
        int gems = GameMidlet.player.counters[2];
        ActorRegistry.tiles = new short[0];
        openHome();
        int before = objects().size();
        cursor(2, 6);
        MapEditScene.tryOpenObject(home, item(2), "Chair");
        Emulator.key(-2);
        Emulator.key(-6); // Select: the second price
        assertTrue(Emulator.until(() -> objects().size() == before + 1));
        GameCanvas.closeDialogs();
        home.onMenuSelect(5, -1);
        LoginTest.waitForWorld();
        assertTrue(Emulator.until(() -> GameMidlet.player.counters[2] == gems - 2));
        assertEquals(coins, GameMidlet.player.counters[0]);
        assertEquals("", Emulator.traces());
    }
}
