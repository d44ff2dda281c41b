package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.GameServer;

/** Job B2: the in-world carousel menu and the menu for a selected player. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CarouselTest {
    static GameServer server;

    /** Logs in to a stand-in of its own (once per JVM) and waits for the world. */
    static void enterWorld() throws Exception {
        if (server == null) {
            server = GameServer.start(0, "player", "player");
            LoginTest.openServer(server);
        }
        LoginTest.waitForWorld();
        Emulator.frames(5);
    }

    static Vector cells() throws Exception {
        Field f = CarouselScreen.class.getDeclaredField("items");
        f.setAccessible(true);
        return (Vector) f.get(CarouselScreen.getInstance());
    }

    static int kind(int i) throws Exception {
        return ((MenuItem) cells().elementAt(i)).kind;
    }

    /** Menu (left soft key) opens the carousel over the world; its Home cell reaches the stand-in. */
    @Test
    public void a_menuKeyOpensCarouselAndHomeTakesThePlayerHome() throws Exception {
        enterWorld();
        Emulator.key(-6);
        assertSame(CarouselScreen.getInstance(), GameCanvas.currentScreen);
        // at 240 px: the automation layer's theme entry, actions, its shop link, player menu,
        // colour, home, reload, friends; its five chat tools, the auto emotes, the auto actions and
        // the map by id; the key macro
        assertEquals(17, cells().size());
        assertEquals(4, kind(5));
        for (int i = 0; i < 5; i++) {
            Emulator.key(-4);
        }
        Emulator.key(-6); // the left soft key runs the selected cell
        // the home's first message makes the scene (MapEditScene.getInstance) on the message thread
        Emulator.until(() -> GameCanvas.currentScreen instanceof MapEditScene);
        assertSame(MapEditScene.getInstance(), GameCanvas.currentScreen);
        // its Leave goes back to the world
        MapEditScene.getInstance().onMenuSelect(5, -1);
        LoginTest.waitForWorld();
        assertEquals("", Emulator.traces());
    }

    /** Cells, keys and the guards of buildMainItems / buildMenuItems / dispatchAction. */
    @Test
    public void b_cellsKeysAndGuards() throws Exception {
        enterWorld();
        CarouselScreen carousel = CarouselScreen.getInstance();
        // Right soft key closes and drops the highlight of the selected avatar
        Avatar other = new Avatar();
        other.id = 77;
        WorldManager.selectActor(other);
        Emulator.key(-6);
        Emulator.key(-7);
        assertSame(WorldManager.getInstance(), GameCanvas.currentScreen);
        assertFalse(other.selected);
        // keys wrap: left from the first cell goes to the last, right from the last to the first
        Emulator.key(-6);
        Field sel = CarouselScreen.class.getDeclaredField("selectedIndex");
        sel.setAccessible(true);
        sel.setInt(carousel, 0);
        Emulator.key(-3);
        assertEquals(cells().size() - 1, sel.getInt(carousel));
        Emulator.key(-4);
        assertEquals(0, sel.getInt(carousel));
        Emulator.key(-7);
        // Actions (kind 3): the fixed entries, then the type-1 messages only
        WorldManager.messages.addElement(new TextTicker(0, 0, "zero"));
        TextTicker one = new TextTicker(0, 0, "one");
        one.type = 1;
        WorldManager.messages.addElement(one);
        carousel.dispatchAction(3, 0);
        Emulator.frames(2);
        assertEquals(8, cells().size());
        assertEquals(16, kind(7));
        assertEquals(1, ((MenuItem) cells().elementAt(7)).value);
        Emulator.key(-7);
        // the main cells list the type-0 messages; a player in mode 14 gets no Reload cell
        GameMidlet.player.mode = 14;
        carousel.buildMainItems();
        Emulator.frames(2);
        assertEquals(17, cells().size());
        assertEquals(18, kind(7));
        assertEquals(0, ((MenuItem) cells().elementAt(7)).value);
        Emulator.key(-7);
        GameMidlet.player.mode = 0;
        WorldManager.messages.removeAllElements();
        // no menu while the player is busy, nor without a selected actor for Actions
        GameMidlet.player.state = 3;
        carousel.buildMainItems();
        Emulator.frames(2);
        assertSame(WorldManager.getInstance(), GameCanvas.currentScreen);
        GameMidlet.player.state = 0;
        WorldManager.selectActor(null);
        carousel.dispatchAction(3, 0);
        Emulator.frames(2);
        assertSame(WorldManager.getInstance(), GameCanvas.currentScreen);
        // the special avatar (-100) shows a dialog instead of the menu
        other.id = -100;
        ActorRegistry.selected = other;
        carousel.buildMainItems();
        Emulator.frames(2);
        assertSame(WorldManager.getInstance(), GameCanvas.currentScreen);
        assertEquals(Strings.specialActorText, LoginTest.popupText());
        ActorRegistry.selected = null;
        GameCanvas.closeDialogs();
        Emulator.frames(2);
        assertEquals("", Emulator.traces());
    }

    /** The soft keys say what they do: the left one opens the selected cell, the right one closes. */
    @Test
    public void c_softKeysSayWhatTheyDo() throws Exception {
        enterWorld();
        CarouselScreen carousel = CarouselScreen.getInstance();
        Emulator.key(-6);
        assertSame(carousel, GameCanvas.currentScreen);
        assertEquals(Strings.selectLabel, carousel.firstButton.text);
        assertEquals(Strings.closeLabel, carousel.thirdButton.text);
        Emulator.key(-7);
        assertSame(WorldManager.getInstance(), GameCanvas.currentScreen);
    }
}
