package unnamed;

import static org.junit.Assert.*;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.GameServer;

/** Jobs F1-F3: the farm, its plots, crops and timers, the animals' checks and the care items. */
public class FarmTest {
    static GameServer server;

    @BeforeClass
    public static void enterFarm() throws Exception {
        server = GameServer.start(0, "player", "player");
        LoginTest.openServer(server);
        LoginTest.waitForWorld();
        Emulator.frames(10);
        travelToFarm();
    }

    static void travelToFarm() throws Exception {
        AutomationTest.typeMapId("25"); // the farm's map
        Emulator.until(() -> GameCanvas.currentScreen == FarmScreen.getInstance());
        assertSame(FarmScreen.getInstance(), GameCanvas.currentScreen);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void onTheFarm() throws Exception {
        GameCanvas.closeDialogs();
        if (GameCanvas.currentScreen == GridMenuScreen.getInstance()) {
            GridMenuScreen.getInstance().goBack(); // the grid's Back, to the farm
        }
        assertSame(FarmScreen.getInstance(), GameCanvas.currentScreen);
        Emulator.frames(2);
    }

    /** Lets the stand-in's farm time run on (Farm.later). */
    static void later(int seconds) throws Exception {
        java.lang.reflect.Field f = GameServer.class.getDeclaredField("areas");
        f.setAccessible(true);
        Object farm = null;
        for (Object area : (java.util.List) f.get(server)) {
            if (area.getClass().getSimpleName().equals("Farm")) {
                farm = area;
            }
        }
        java.lang.reflect.Method m = farm.getClass().getDeclaredMethod("later", int.class);
        m.setAccessible(true);
        m.invoke(farm, seconds);
    }

    static CropPlot plot(int i) {
        return (CropPlot) ScreenManager.groups[0].elementAt(i);
    }

    static int held(int itemId) {
        ItemRecord r = ItemRecord.findById(ScreenManager.itemList, itemId);
        return r == null ? 0 : r.level;
    }

    static Entity animal(int kind) {
        for (int i = 0; i < ScreenManager.sprites.size(); i++) {
            if (((Entity) ScreenManager.sprites.elementAt(i)).kind == kind) {
                return (Entity) ScreenManager.sprites.elementAt(i);
            }
        }
        return null;
    }

    static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        Emulator.until(() -> done.call());
        assertTrue(done.call());
    }

    @Test
    public void twoPlotsArePlantedTheirTimersRunAndAGrownCropIsHarvested() throws Exception {
        assertEquals(8, ScreenManager.groups[0].size());
        int coins = GameMidlet.player.getCount();
        // fire opens the plot's menu, Plant its seeds; the first seed (corn, 1 minute) is planted
        FarmScreen.getInstance().selected = 0;
        Emulator.key(-5);
        assertSame(ScrollPicker.getInstance(), GameCanvas.popup);
        Emulator.key(-6); // Select
        Emulator.key(-6);
        waitUntil(() -> plot(0).crop != null);
        assertEquals(60, plot(0).crop.lifetime, 1);
        assertEquals(2, held(1));
        // the plot to the right of it (the plots lie as RotateCellAction steps), the second seed
        // (wheat, 2 minutes)
        Emulator.key(-4);
        assertEquals(3, FarmScreen.getInstance().selected);
        Emulator.key(-5);
        Emulator.key(-6);
        Emulator.key(-2);
        Emulator.key(-6);
        waitUntil(() -> plot(3).crop != null);
        assertEquals(120, plot(3).crop.lifetime, 1);
        assertEquals(1, held(2));
        // the timers count the seconds down
        int left = plot(3).crop.lifetime;
        Thread.sleep(2200);
        assertTrue(plot(3).crop.lifetime <= left - 2);
        // a crop not grown has no harvest: its menu only moves the cursor
        Emulator.key(-5);
        Emulator.key(-6);
        assertNotNull(plot(3).crop);
        // the corn's minute passes on the server and the client's timer ends: the farm comes again
        later(60);
        plot(0).crop.lifetime = 1;
        waitUntil(() -> plot(0).crop.lifetime == 0);
        Emulator.key(-3);
        Emulator.key(-5);
        Emulator.key(-6); // Harvest
        waitUntil(() -> plot(0).crop == null);
        assertEquals(coins + 10, GameMidlet.player.getCount());
        assertEquals(1, held(11));
        assertNotNull(plot(3).crop);
        assertEquals("", Emulator.traces());
    }

    @Test
    public void aYoungAnimalIsTooYoungAGrownOneIsSold() throws Exception {
        Entity goat = animal(52);
        assertNotNull(animal(50));
        int coins = GameMidlet.player.getCount();
        new ShowPlacesAction().perform();
        assertSame(ScrollPicker.getInstance(), GameCanvas.popup);
        for (int i = 0; i < 5; i++) {
            Emulator.key(-2);
        }
        Emulator.key(-6); // sell all that are ready
        waitUntil(() -> animal(50) == null);
        assertEquals(coins + 40, GameMidlet.player.getCount());
        assertEquals(Labels.bubbleTexts[3], animal(52).currentAnim.lines[0] + " " + animal(52).currentAnim.lines[1]);
        assertSame(goat, animal(52)); // the farm came again; the goat is the one on it
        // nothing left that is ready
        Emulator.frames(5);
        GameCanvas.closeDialogs();
        new ExpireCheckTask(50).perform();
        Emulator.until(() -> LoginTest.popupText() != null);
        assertEquals(Labels.bubbleTexts[6], LoginTest.popupText());
        assertEquals("", Emulator.traces());
    }

    @Test
    public void careItemsHealAndFeedTheAnimals() throws Exception {
        assertEquals(80, animal(52).hp);
        int kits = held(122);
        // the farm's menu: Care for all uses a care kit on each animal below full health
        Emulator.key(-6);
        Emulator.key(-2);
        Emulator.key(-6);
        waitUntil(() -> animal(52).hp == 100);
        assertEquals(kits - 1, held(122));
        waitUntil(() -> Labels.bannerLabels[0][4].equals(LoginTest.popupText()));
        // feed (item 121) on the selected animal makes it a minute older; without feed, a message
        GameCanvas.closeDialogs();
        int age = animal(52).age;
        new ActivateQuestAction(ScreenManager.getInstance(), animal(52)).perform();
        waitUntil(() -> animal(52).age >= age + 60);
        assertEquals(0, held(121));
        new ActivateQuestAction(ScreenManager.getInstance(), animal(52)).perform();
        assertEquals(Strings.itemMissingMessage, LoginTest.popupText());
        assertSame(GridMenuScreen.getInstance(), GameCanvas.currentScreen);
        assertEquals("", Emulator.traces());
    }

    @Test
    public void leavingTheFarmThePetWalksWithItsOwner() throws Exception {
        Emulator.key(-7); // Back: to the map the player came from
        Emulator.until(() -> GameCanvas.currentScreen == WorldManager.getInstance());
        Emulator.frames(10);
        PetSprite pet = ActorRegistry.findPet(GameMidlet.player.id);
        assertNotNull(pet);
        assertTrue(ActorRegistry.drawables.contains(pet));
        assertTrue(GameUtils.distance(pet.posX, pet.posY, GameMidlet.player.posX, GameMidlet.player.posY) < 60);
        WorldTest.hold(-4, 15); // right
        WorldTest.settle();
        Emulator.until(() -> GameUtils.distance(pet.posX, pet.posY, GameMidlet.player.posX, GameMidlet.player.posY) <= 60);
        assertTrue(GameUtils.distance(pet.posX, pet.posY, GameMidlet.player.posX, GameMidlet.player.posY) <= 60);
        travelToFarm();
        assertEquals("", Emulator.traces());
    }

    @Test
    public void theStockShowsItsCountsAndARowOpensItsItemUntilCancel() throws Exception {
        Emulator.key(-6); // the farm's menu, its fifth row: Stock
        for (int i = 0; i < 4; i++) {
            Emulator.key(-2);
        }
        Emulator.key(-6);
        assertTrue(held(1) > 0 && held(2) > 0);
        AutoFishingTest.entry("Corn seed(" + held(1) + ")");
        AutoFishingTest.entry("Wheat seed(" + held(2) + ")");
        Emulator.key(-6); // the first row: its item and picture
        assertSame(ScreenManager.getInstance(), GameCanvas.currentScreen);
        assertNotNull(ScreenManager.itemImage);
        Emulator.key(-6); // Cancel
        assertSame(FarmScreen.getInstance(), GameCanvas.currentScreen);
        assertTrue(held(1) > 0);
        assertEquals("", Emulator.traces());
    }

    @Test
    public void serverCode12ShowsTheProfileTheServerSent() throws Exception {
        MessageHandler.handleServerCode((byte) 12);
        assertEquals(Strings.pleaseWait, LoginTest.popupText());
        PanelsTest.waitForGrid();
        assertNull(GameCanvas.popup);
        assertSame(GameMidlet.player, PanelsTest.field(PanelsTest.panels().elementAt(0), "avatar"));
        assertEquals("", Emulator.traces());
    }
}
