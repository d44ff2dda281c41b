package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.GameServer;

/**
 * Job I9 with I15: the automatic wheel spins, offered by the wheel's entry in the menu's map tab,
 * run when the player's own rich list entry was opened; job I14: the key macro runs its keys.
 */
public class SpinTest {
    static GameServer server;

    @BeforeClass
    public static void login() throws Exception {
        System.setProperty("standin.coins", "2000000001"); // a rich player (this class's own JVM)
        server = GameServer.start(0, "player", "player");
        LoginTest.openServer(server);
        LoginTest.waitForWorld();
        Emulator.frames(10);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    static MenuItem entry(Vector items, String text) {
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = (MenuItem) items.elementAt(i);
            if (text.equals(item.text)) {
                return item;
            }
        }
        return null;
    }

    /** Types text into the open input dialog and runs its OK. */
    static void answer(String text) throws Exception {
        TextDialog dialog = GameCanvas.menu;
        assertSame(dialog, GameCanvas.dialog);
        dialog.textPanel.setText(text);
        dialog.activateButton(dialog.secondButton);
    }

    @Test
    public void spinsRunTheSetNumberOfTimesAtTheSetAngle() throws Exception {
        // without the player's rich list entry opened the spins do not start
        RotationTask.angles = new int[] {30};
        new RotationTask((short) 12).perform();
        assertFalse(RotationTask.running);

        // a rich player saves the entry, then opens the list, which holds it
        assertEquals(2000000001, GameMidlet.player.counters[0]);
        Vector menu = new Vector();
        RecordMenuAction.addMenuEntries(menu);
        entry(menu, Labels.recordLabels[6]).action.perform();
        menu = new Vector();
        RecordMenuAction.addMenuEntries(menu);
        assertNull(entry(menu, Labels.recordLabels[6]));
        entry(menu, Labels.recordLabels[5]).action.perform();
        assertEquals(2000000001, RotationTask.targetId);
        GameCanvas.closeDialogs();

        // the map tab lists the start map's objects; the wheel's entry asks, then offers the spins
        CarouselScreen.openMainMenu();
        PanelsTest.waitForGrid();
        Vector places = GridMenuScreen.getInstance().pageItems[1];
        assertEquals(3, places.size());
        MenuItem wheelEntry = entry(places, "Lucky wheel");
        assertTrue(wheelEntry instanceof WaypointItem);
        wheelEntry.action.perform();
        Emulator.key(-5); // OK
        Emulator.frames(2);
        // one angle, twice: the third entry of the list and its two input dialogs
        assertSame(ScrollPicker.getInstance(), GameCanvas.popup);
        Vector kinds = (Vector) PanelsTest.field(ScrollPicker.getInstance(), "items");
        assertEquals(5, kinds.size());
        GameCanvas.popup = null;
        ((MenuItem) kinds.elementAt(2)).action.perform();
        answer("2");
        answer("60");
        Emulator.until(() -> RotationTask.running);
        assertTrue(RotationTask.running);

        LuckyWheel wheel = LuckyWheel.getInstance();
        int[] spins = {0};
        boolean[] shown = {false};
        Emulator.until(150000, () -> {
            boolean taking = GameCanvas.currentScreen == wheel && wheel.secondButton.text == Strings.jackpotLabel;
            if (taking && !shown[0]) {
                spins[0]++;
                // the pointer let go at the set angle above its rest of 90
                assertEquals(150, ((Integer) WheelTest.field(wheel, "resultAngle")).intValue());
            }
            shown[0] = taking;
            return !RotationTask.running;
        });
        assertFalse(RotationTask.running);
        assertEquals(2, spins[0]);
        Emulator.until(() -> GameCanvas.currentScreen == WorldManager.getInstance());
        assertSame(WorldManager.getInstance(), GameCanvas.currentScreen);
        assertEquals("", Emulator.traces());
    }

    /** While the spins run the wheel's spin list offers only their stop, which ends them. */
    @Test
    public void spinsStopFromTheirList() throws Exception {
        Emulator.until(() -> !RotationTask.running);
        GameCanvas.closeDialogs();
        RotationTask.targetId = 1;
        new SpinMenu((short) 12, 3).perform();
        answer("45");
        answer("30");
        Emulator.until(() -> RotationTask.running);
        assertTrue(RotationTask.running);
        new SpinMenuAction((short) 12).perform();
        Vector entries = (Vector) PanelsTest.field(ScrollPicker.getInstance(), "items");
        GameCanvas.popup = null;
        assertEquals(1, entries.size());
        ((MenuItem) entries.elementAt(0)).action.perform();
        Emulator.until(() -> !RotationTask.running);
        assertFalse(RotationTask.running);
        Emulator.frames(200);
        WorldManager.getInstance().onShow();
        assertEquals("", Emulator.traces());
    }

    /** What the display shows once it is the one expected (setCurrent takes effect a moment later). */
    static Object current(Object expected) throws Exception {
        Emulator.until(() -> Display.getDisplay(GameMidlet.instance).getCurrent() == expected);
        return Display.getDisplay(GameMidlet.instance).getCurrent();
    }

    /** The list of angles: its form keeps the angles typed (Done spins them), New empties it. */
    @Test
    public void angleFormSpinsItsAnglesAndKeepsThem() throws Exception {
        Emulator.until(() -> !RotationTask.running);
        RotationTask.targetId = 1;
        new SpinMenu((short) 12, 2).perform();
        answer("2");
        SpinMenu form = (SpinMenu) PanelsTest.field(GameCanvas.menu, "callback");
        assertSame(PanelsTest.field(form, "spinForm"), current(PanelsTest.field(form, "spinForm")));
        TextField[] fields = (TextField[]) PanelsTest.field(form, "angleFields");
        fields[0].setString("30");
        fields[1].setString("120");
        form.commandAction((Command) PanelsTest.field(form, "newCommand"), null);
        assertEquals("", fields[0].getString());
        fields[0].setString("45");
        fields[1].setString("180");
        form.commandAction((Command) PanelsTest.field(form, "doneCommand"), null);
        assertSame(GameCanvas.instance, current(GameCanvas.instance));
        assertEquals(45, RotationTask.angles[0]);
        assertEquals(180, RotationTask.angles[1]);
        Emulator.until(() -> RotationTask.running);
        assertTrue(RotationTask.running);
        RotationTask.cancelled = true;
        // the next form shows the kept angles
        new SpinMenu((short) 12, 2).perform();
        answer("2");
        form = (SpinMenu) PanelsTest.field(GameCanvas.menu, "callback");
        fields = (TextField[]) PanelsTest.field(form, "angleFields");
        assertEquals("180", fields[1].getString());
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    /** The key macro: its settings saved, started it presses the keys; stopped it ends. */
    @Test
    public void keyMacroPressesItsKeysUntilStopped() throws Exception {
        Emulator.until(() -> !RotationTask.running);
        GameCanvas.closeDialogs();
        WorldManager.getInstance().onShow();
        ActorRegistry.selected = null;
        new OpenMenuAction2().perform();
        Vector entries = (Vector) PanelsTest.field(ScrollPicker.getInstance(), "items");
        GameCanvas.popup = null;
        KeyMacroForm settings = (KeyMacroForm) entry(entries, Labels.commandLabels[7]).action;
        settings.perform();
        // the left soft key once (the menu opens), pause key 42 (*)
        ((TextField) PanelsTest.field(settings, "listField")).setString("-6:300");
        ((TextField) PanelsTest.field(settings, "countField")).setString("1");
        ((TextField) PanelsTest.field(settings, "keyField")).setString("42");
        settings.commandAction((Command) PanelsTest.field(settings, "okCommand"), (Form) PanelsTest.field(settings, "mainForm"));
        assertEquals(42, GameCanvas.pauseKey);
        assertSame(GameCanvas.instance, current(GameCanvas.instance));
        GameCanvas.closeDialogs(); // "Saved."
        entry(entries, Labels.commandLabels[5]).action.perform();
        Emulator.until(() -> !KeyMacro.running);
        assertFalse(KeyMacro.running);
        assertSame(CarouselScreen.getInstance(), GameCanvas.currentScreen);

        // many rounds: the menu offers Stop while it runs, which ends it
        WorldManager.getInstance().onShow();
        settings.perform();
        ((TextField) PanelsTest.field(settings, "listField")).setString("50:100");
        ((TextField) PanelsTest.field(settings, "countField")).setString("100");
        settings.commandAction((Command) PanelsTest.field(settings, "okCommand"), (Form) PanelsTest.field(settings, "mainForm"));
        new OpenMenuAction2().perform();
        entry((Vector) PanelsTest.field(ScrollPicker.getInstance(), "items"), Labels.commandLabels[5]).action.perform();
        assertTrue(KeyMacro.running);
        new OpenMenuAction2().perform();
        entry((Vector) PanelsTest.field(ScrollPicker.getInstance(), "items"), Labels.commandLabels[6]).action.perform();
        GameCanvas.popup = null;
        Emulator.until(() -> !KeyMacro.running);
        assertFalse(KeyMacro.running);
        assertEquals("", Emulator.traces());
    }

    /** After automatic spins a spin by hand gets its full charge: their angle held them only. */
    @Test
    public void aSpinByHandAfterTheSpinsGetsItsFullCharge() throws Exception {
        Emulator.until(() -> !RotationTask.running);
        GameCanvas.closeDialogs();
        CarouselScreen.openMainMenu();
        PanelsTest.waitForGrid(); // the spins go back from the grid menu
        RotationTask.targetId = 1;
        RotationTask.angles = new int[] {30};
        new RotationTask((short) 12).perform();
        assertTrue(Emulator.until(() -> !RotationTask.running));
        LuckyWheel wheel = LuckyWheel.getInstance();
        assertTrue(Emulator.until(() -> GameCanvas.currentScreen == WorldManager.getInstance()));
        ActorRegistry.selected = null;
        WorldTest.tap(11, 9); // the wheel's object, then Menu
        Emulator.key(-6);
        assertTrue(Emulator.until(() -> GameCanvas.currentScreen == wheel && wheel.secondButton.text == Strings.normalLabel));
        int fire = GameCanvas.instance.getKeyCode(javax.microedition.lcdui.Canvas.FIRE);
        WorldTest.event("keyPressed", fire); // held: the pointer charges to the top and goes
        assertTrue(Emulator.until(() -> wheel.secondButton.text == Strings.bonusLabel));
        WorldTest.event("keyReleased", fire);
        assertEquals(270, ((Integer) WheelTest.field(wheel, "resultAngle")).intValue());
        assertTrue(Emulator.until(() -> wheel.secondButton.text == Strings.jackpotLabel));
        Emulator.key(-5); // Take
        assertEquals("", Emulator.traces());
    }

    /**
     * Presses and releases the device's button of that name as its keyboard does: a soft key once
     * it shows the label given (null: a key of a canvas that has the whole screen).
     */
    static void press(String name, String label) throws Exception {
        org.microemu.device.Device device = org.microemu.device.DeviceFactory.getDevice();
        org.microemu.device.j2se.J2SEInputMethod input = (org.microemu.device.j2se.J2SEInputMethod) device.getInputMethod();
        for (int i = 0; i < device.getButtons().size(); i++) {
            org.microemu.device.j2se.J2SEButton button = (org.microemu.device.j2se.J2SEButton) device.getButtons().elementAt(i);
            if (button.getName().equals(name)) {
                assertTrue(label == null || Emulator.until(() -> {
                    Command shown = ((org.microemu.device.impl.SoftButton) button).getCommand();
                    return shown != null && label.equals(shown.getLabel());
                }));
                input.buttonPressed(button, '\0');
                input.buttonReleased(button, '\0');
                Emulator.frames(2); // the device sends the release 50 ms later, as Emulator.key waits
            }
        }
    }

    /** The key macro's Edit: the key pressed and a pause make an entry of the list, which runs. */
    @Test
    public void keyMacroEntryFormAddsAKeyThatRuns() throws Exception {
        Emulator.until(() -> !RotationTask.running);
        GameCanvas.closeDialogs();
        WorldManager.getInstance().onShow();
        ActorRegistry.selected = null;
        new OpenMenuAction2().perform();
        KeyMacroForm settings = (KeyMacroForm) entry((Vector) PanelsTest.field(ScrollPicker.getInstance(), "items"), Labels.commandLabels[7]).action;
        GameCanvas.popup = null;
        settings.perform();
        Display display = Display.getDisplay(GameMidlet.instance);
        TextField list = (TextField) PanelsTest.field(settings, "listField");
        list.setString("");
        Form form = (Form) PanelsTest.field(settings, "mainForm");
        assertTrue(Emulator.until(() -> form.isShown()));
        press("SOFT1", "Menu"); // the form's commands that its soft keys do not show
        assertTrue(Emulator.until(() -> display.getCurrent() instanceof javax.microedition.lcdui.List));
        javax.microedition.lcdui.List menu = (javax.microedition.lcdui.List) display.getCurrent();
        assertEquals(Labels.labels[9], menu.getString(1)); // Edit, after Cancel
        assertTrue(Emulator.until(() -> menu.isShown()));
        press("DOWN", null);
        assertTrue(Emulator.until(() -> menu.getSelectedIndex() == 1));
        press("SOFT2", "Select");
        assertTrue(Emulator.until(() -> display.getCurrent() instanceof KeyFinderCanvas && display.getCurrent().isShown()));
        press("SOFT1", null); // the key that the entry gets
        assertTrue(Emulator.until(() -> display.getCurrent() == settings.entryForm));
        assertEquals("-6", settings.entryKeyField.getString());
        settings.entryValueField.setString("300");
        press("SOFT2", Labels.labels[7]); // OK
        assertTrue(Emulator.until(() -> form.isShown()));
        assertEquals("-6:300", list.getString());
        Command ok = (Command) PanelsTest.field(settings, "okCommand");
        ((TextField) PanelsTest.field(settings, "countField")).setString("1");
        settings.commandAction(ok, form);
        GameCanvas.closeDialogs(); // "Saved."
        new KeyMacro(true).perform();
        assertTrue(Emulator.until(() -> !KeyMacro.running));
        assertSame(CarouselScreen.getInstance(), GameCanvas.currentScreen); // the key opened the menu
        Emulator.key(-7);
        assertEquals("", Emulator.traces());
    }
}
