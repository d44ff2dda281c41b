package unnamed;

import static org.junit.Assert.*;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.GameServer;

/**
 * The farm's pet race (job F6: asked for from the farm's menu, a bet from its popup, the pets run
 * to their places), the upgrade of a place, and the sign with the next harvest's timer.
 */
public class PetRaceTest {
    static GameServer server;

    @BeforeClass
    public static void enterFarm() throws Exception {
        server = GameServer.start(0, "player", "player");
        LoginTest.openServer(server);
        LoginTest.waitForWorld();
        Emulator.frames(10);
        FarmScreen.getInstance(); // made here, not by the network thread while this one asks too
        FarmTest.travelToFarm();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void onTheFarm() throws Exception {
        GameCanvas.closeDialogs(); // the farm's welcome
        FarmScreen.getInstance().onShow();
        Emulator.frames(2);
    }

    @Test
    public void theRaceIsAskedForBetOnAndRunToTheEnd() throws Exception {
        Emulator.key(-6); // the farm's menu, its last row
        assertSame(ScrollPicker.getInstance(), GameCanvas.popup);
        Emulator.key(-1);
        Emulator.key(-6);
        PetRaceScreen race = PetRaceScreen.getInstance();
        FarmTest.waitUntil(() -> GameCanvas.currentScreen == race);
        int lanes = 0;
        while (lanes < 6 && race.pets[lanes] != null) {
            lanes++;
        }
        assertTrue(lanes >= 4);
        // Bet: the popup lists the pets; the second is chosen; the stake leaves the money shown
        int coins = GameMidlet.player.getCount();
        Emulator.key(-6);
        assertTrue(GameCanvas.popup instanceof RaceSelectPopup);
        Emulator.key(-2);
        Emulator.key(-6);
        assertNull(GameCanvas.popup);
        assertEquals(race.stake, race.pets[1].amount);
        assertEquals(0, race.pets[0].amount);
        assertSame(race.pets[1], MapScroller.getInstance().target);
        FarmTest.waitUntil(() -> GameMidlet.player.getCount() == coins - race.stake);
        // every pet finishes its schedule and gets its own place
        int n = lanes;
        FarmTest.waitUntil(() -> race.nextPlace == n);
        boolean[] places = new boolean[lanes];
        for (int i = 0; i < lanes; i++) {
            places[race.pets[i].place] = true;
            assertTrue(race.pets[i].posX > 10);
        }
        for (int i = 0; i < lanes; i++) {
            assertTrue(places[i]);
        }
        // a win pays odds times the stake
        int paid = race.pets[1].place == 0 ? race.stake * race.pets[1].state : 0;
        FarmTest.waitUntil(() -> GameMidlet.player.getCount() == coins - race.stake + paid);
        Emulator.key(-7); // Back, to the farm
        assertSame(FarmScreen.getInstance(), GameCanvas.currentScreen);
    }

    @Test
    public void aBetAfterTheResultIsRefused() throws Exception {
        Emulator.key(-6); // the farm's menu, its last row: Pet race
        Emulator.key(-1);
        Emulator.key(-6);
        PetRaceScreen race = PetRaceScreen.getInstance();
        FarmTest.waitUntil(() -> GameCanvas.currentScreen == race && race.nextPlace > 0);
        int coins = GameMidlet.player.getCount();
        Emulator.key(-6); // Bet
        // a quick swipe up from inside the list's range carries it on to its last rows
        RaceSelectPopup list = (RaceSelectPopup) GameCanvas.popup;
        int x = field(list, "popupX") + field(list, "contentX") + 20;
        int y = field(list, "popupY") + field(list, "contentY") + field(list, "contentHeight") - 5;
        org.microemu.DisplayAccess display = org.microemu.MIDletBridge.getMIDletAccess(GameMidlet.instance)
                .getDisplayAccess();
        display.pointerPressed(x, y);
        Emulator.frames(3);
        display.pointerDragged(x, y - 20);
        Emulator.frames(4);
        assertTrue(field(list, "scrollOffset") > 0 && field(list, "scrollOffset") < field(list, "maxScroll"));
        display.pointerReleased(x, y - 80);
        FarmTest.waitUntil(() -> field(list, "scrollOffset") == field(list, "maxScroll"));
        Emulator.key(-6); // on the pet selected
        FarmTest.waitUntil(() -> "The race has started: bets are closed.".equals(LoginTest.popupText()));
        assertEquals(coins, GameMidlet.player.getCount());
    }

    static int field(RaceSelectPopup list, String name) throws Exception {
        java.lang.reflect.Field f = RaceSelectPopup.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(list);
    }

    @Test
    public void theUpgradeOfTheSelectedPlaceIsAnnounced() throws Exception {
        FarmScreen.getInstance().selected = 2;
        Emulator.key(-6); // the farm's menu, its row before the last
        Emulator.key(-1);
        Emulator.key(-1);
        Emulator.key(-6);
        assertTrue(LoginTest.popupText().indexOf(Strings.upgradeNames[2]) != -1);
    }

    @Test
    public void theSignShowsTheCropReadyFirstAndItsTime() throws Exception {
        Emulator.frames(2);
        assertEquals(0, ScreenManager.timerItemId);
        FarmScreen.getInstance().selected = 0;
        Emulator.key(-5); // the plot's menu: Plant, its first seed
        Emulator.key(-6);
        Emulator.key(-6);
        FarmTest.waitUntil(() -> FarmTest.plot(0).crop != null);
        Emulator.frames(2);
        assertEquals(FarmTest.plot(0).crop.iconId, ScreenManager.timerItemId);
        assertEquals(FarmTest.plot(0).crop.lifetime, ScreenManager.timerSeconds);
        assertTrue(ScreenManager.timerSeconds > 50);
        assertTrue(ScreenManager.timerY != 0); // the sign drew its label
    }
}
