package unnamed;

import static org.junit.Assert.*;


import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.GameServer;
import standin.Trader;

/** Auto jewel: the duel played by the layer, turned on and off from the duel's menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AutoJewelTest {
    static GameServer server;

    @BeforeClass
    public static void login() throws Exception {
        server = GameServer.start(0, "player", "player");
        LoginTest.openServer(server);
        LoginTest.waitForWorld();
        Emulator.frames(5);
    }

    @AfterClass
    public static void stop() {
        ModeAction.unlocked = false;
        wapviphack1.autobkc = false;
        server.stop();
    }

    /** Chooses the entry text of the duel's menu. */
    static void duelMenu(String text) throws Exception {
        BoardScreen.getInstance().onCommand(0, 0);
        AutoFishingTest.choose(text);
    }

    @Test
    public void a_playsTheDuelWithNoKeyUntilTurnedOff() throws Exception {
        BoardGameTest.openDuel();
        BoardScreen screen = BoardScreen.getInstance();
        duelMenu(Labels.texts[1]);
        assertTrue(ModeAction.unlocked);
        // no key: the room starts itself, the player's swaps are found and made, to the result
        Emulator.until(300000, () -> screen.secondButton == RoomScreen.cmdSettings);
        assertSame(RoomScreen.cmdSettings, screen.secondButton);
        // the next game starts by itself
        Emulator.until(300000, () -> RoomScreen.finished && BoardGameTest.myTurn());
        assertTrue(BoardGameTest.myTurn());

        duelMenu(Labels.texts[0]);
        assertFalse(ModeAction.unlocked);
        // the turn under way may still be played; the next one is not
        Emulator.until(150000, () -> !BoardGameTest.myTurn());
        Emulator.until(150000, () -> BoardGameTest.myTurn());
        // well within the turn's time, and long after the layer's delay (ModeAction.moveDelay)
        short[] waiting = BoardGameTest.types();
        Thread.sleep(3000);
        assertTrue(BoardGameTest.myTurn());
        assertArrayEquals(waiting, BoardGameTest.types());
        assertEquals("", Emulator.traces());
    }

    /** The auto jewel settings form's save, with the action entry index chosen. */
    static void saveSettings(int index) throws Exception {
        duelMenu(Labels.icons[0]);
        AutoFishingTest.choose("C\u00e0i \u0111\u1eb7t");
        wapviphack3.cg2.setSelectedIndex(index, true);
        wapviphack1.wvh3.commandAction(wapviphack3.save, wapviphack3.f);
    }

    /** Once the server's notice of a chest comes, the layer leaves the duel, goes to the trader and sells as set. */
    @Test
    public void b_sellsAsSetOnceAChestComes() throws Exception {
        BoardScreen screen = BoardScreen.getInstance();
        if (GameCanvas.currentScreen != screen) {
            BoardGameTest.openDuel();
        }
        saveSettings(0); // sell the blue diamonds
        assertEquals(1, wapviphack3.tudong);
        duelMenu(Labels.texts[1]);
        duelMenu(Labels.icons[0]);
        AutoFishingTest.choose("B\u1eadt Auto");
        assertTrue(wapviphack1.autobkc);
        int money = GameMidlet.player.counters[0];
        int blue = Trader.holds(server, "player")[0];
        // the server's notice of a chest: the layer leaves the table, travels to the trader and
        // sells the blue diamonds, until the trader says there are none left and it asks to go back
        Trader.notice(server, StringKeys.getSenderKey(), StringKeys.getAlertKey());
        Emulator.until(150000, () -> String.valueOf(LoginTest.popupText()).startsWith("V\u00e0o l\u1ea1i!"));
        assertTrue(String.valueOf(LoginTest.popupText()).startsWith("V\u00e0o l\u1ea1i!"));
        assertEquals(23, ActorRegistry.state);
        assertEquals(0, Trader.holds(server, "player")[0]);
        Emulator.until(() -> GameMidlet.player.counters[0] == money + blue * 100);
        assertEquals(money + blue * 100, GameMidlet.player.counters[0]);
        Emulator.key(-5); // its OK
        assertFalse(wapviphack1.ruong);

        // a fixed room number out of range: in the hall the layer turns itself off and says so
        wapviphack1.wvh3.openScreen(1); // the auto's Settings: a table set, room 200
        wapviphack3.cg1.setSelectedIndex(1, true);
        wapviphack3.tphong.setString("200");
        wapviphack1.wvh3.commandAction(wapviphack3.save, wapviphack3.f);
        Emulator.key(-5);
        Dispatcher.getInstance().openSprite(11);
        Emulator.until(() -> "Phòng hoặc bàn không hợp lệ!".equals(LoginTest.popupText()));
        assertEquals("Phòng hoặc bàn không hợp lệ!", LoginTest.popupText());
        assertFalse(wapviphack1.autobkc);
        Emulator.key(-5);
        wapviphack1.wvh3.openScreen(1);
        wapviphack3.cg1.setSelectedIndex(0, true);
        wapviphack1.wvh3.commandAction(wapviphack3.save, wapviphack3.f);
        Emulator.key(-5);

        // back in the hall and turned on, the layer joins a table and plays again; turned off and
        // on at once, one loop drives it; turned off, it joins none
        new sukien(57).perform();
        CardGameTest.waitFor(screen);
        new sukien(57).perform();
        new sukien(57).perform();
        assertTrue(wapviphack1.autobkc);
        assertTrue(Emulator.until(() -> Emulator.threads(wapviphack3.class) == 1));
        duelMenu(Labels.icons[0]);
        AutoFishingTest.choose("T\u1eaft Auto");
        assertFalse(wapviphack1.autobkc);
        screen.onKeyReleased(0);
        CardGameTest.waitFor(LevelSelectScreen.getInstance());
        Emulator.frames(100);
        assertSame(LevelSelectScreen.getInstance(), GameCanvas.currentScreen);
        assertEquals("", Emulator.traces());
    }

    /** The duel's menu opens the auto jewel's form: an empty count is refused, a saved one is the move delay. */
    @Test
    public void c_formFromTheDuelsMenu() throws Exception {
        BoardGameTest.openDuel();
        BoardScreen.getInstance().onCommand(0, 0);
        AutoDiamondScreen form = (AutoDiamondScreen) AutoFishingTest.entry(Labels.texts[8]).action;
        AutoFishingTest.choose(Labels.texts[8]);
        Displayable shown = (Displayable) AutoSettingsTest.field(form, "autoDiamondForm");
        assertSame(shown, AutoSettingsTest.shown());
        Command save = (Command) AutoSettingsTest.field(form, "saveCommand");
        ((TextField) AutoSettingsTest.field(form, "countField")).setString("");
        form.commandAction(save, shown);
        assertTrue(AutoSettingsTest.shown() instanceof Alert);
        ((TextField) AutoSettingsTest.field(form, "countField")).setString("300");
        form.commandAction(save, shown);
        assertEquals(300, ModeAction.moveDelay);
        assertSame(GameCanvas.instance, AutoSettingsTest.shown());
    }

    /** The auto jewel's NPC menu talks to the trader, whom the automation then targets; its confirm goes to map 23. */
    @Test
    public void d_npcMenuChoosesTheTrader() throws Exception {
        assertSame(BoardScreen.getInstance(), GameCanvas.currentScreen);
        duelMenu(Labels.icons[0]);
        AutoFishingTest.choose("NPC");
        AutoFishingTest.choose("NPC L\u00e1i Bu\u00f4n");
        assertEquals(2000000692, AutoRunner.targetId);
        duelMenu(Labels.icons[0]);
        AutoFishingTest.choose("NPC");
        AutoFishingTest.choose(Strings.confirm);
        assertTrue(Emulator.until(() -> ActorRegistry.state == 23));
    }

    /** On map 23 the world menu's Auto Jewel sets the speed and sells the gems through the trader. */
    @Test
    public void e_speedMenuOnTheTradersMap() throws Exception {
        if (ActorRegistry.state != 23) {
            AutomationTest.travel(23);
        }
        assertTrue(Emulator.until(() -> GameCanvas.currentScreen == WorldManager.getInstance()));
        ChatToolsTest.menuEntry("Auto Jewel");
        SpeedSettings speed = (SpeedSettings) AutoFishingTest.entry("Ch\u1ec9nh t\u1ed1c \u0111\u1ed9").action;
        AutoFishingTest.choose("Ch\u1ec9nh t\u1ed1c \u0111\u1ed9");
        assertSame(speed.form, AutoSettingsTest.shown());
        speed.cg1.setSelectedIndex(1, true);
        speed.commandAction(speed.save, speed.form);
        assertEquals(10000, SpeedSettings.td);

        int money = GameMidlet.player.counters[0];
        ChatToolsTest.menuEntry("Auto Jewel");
        AutoFishingTest.choose("L\u1ef1a Ch\u1ecdn");
        AutoFishingTest.choose("B\u00e1n Ng\u1ecdc Huy\u1ec1n B\u00ed"); // task 8: sell a gem
        assertTrue(Emulator.until(() -> Trader.holds(server, "player")[2] == 0));
        assertTrue(Emulator.until(() -> AutoRunner.running));
        ChatToolsTest.menuEntry("Auto Jewel");
        synchronized (GameCanvas.lock) { // no answer of the trader's is handled in between
            AutoFishingTest.choose("L\u1ef1a Ch\u1ecdn");
            assertEquals("Stop B\u00e1n Ng\u1ecdc Huy\u1ec1n B\u00ed?", LoginTest.popupText());
        }
        AutoRunner.running = false;
        assertTrue(Emulator.until(() -> GameMidlet.player.counters[0] == money + 2 * 80));
    }
}
