package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import main.GameMidlet;

import org.junit.BeforeClass;
import org.junit.Test;

/** The automation forms: auto jewel's count and delay, auto fishing's farm settings. */
public class AutoSettingsTest {
    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
        Emulator.waitForLevelMenu();
    }

    static Object field(Object form, String name) throws Exception {
        Field f = form.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(form);
    }

    static Displayable shown() throws InterruptedException {
        Emulator.frames(3);
        return Display.getDisplay(GameMidlet.instance).getCurrent();
    }

    /** An empty count is refused; a saved count and delay are what the auto play reads, and kept. */
    @Test
    public void autoDiamondFormSavesWhatTheAutoPlayReads() throws Exception {
        AutoDiamondScreen screen = new AutoDiamondScreen();
        screen.perform();
        assertSame(field(screen, "autoDiamondForm"), shown());
        Command save = (Command) field(screen, "saveCommand");
        ((TextField) field(screen, "countField")).setString("");
        screen.commandAction(save, (Displayable) field(screen, "autoDiamondForm"));
        assertTrue(shown() instanceof Alert);
        assertEquals(500, ModeAction.moveDelay);

        ((TextField) field(screen, "countField")).setString("700");
        ((TextField) field(screen, "delayField")).setString("1200");
        ((TextField) field(screen, "autoQuitField")).setString("0");
        screen.commandAction(save, (Displayable) field(screen, "autoDiamondForm"));
        assertEquals(700, ModeAction.moveDelay);
        assertEquals(1200, ModeAction.readyDelay);
        RecordStore store = RecordStore.openRecordStore(Labels.recordNames[13], false);
        assertEquals("700", new String(store.getRecord(1)));
        assertEquals("1200", new String(store.getRecord(2)));
        store.closeRecordStore();
    }

    /** An empty interval is refused; a saved one and the switches are kept, then the menu comes. */
    @Test
    public void autoFarmFormSavesTheIntervalAndSwitches() throws Exception {
        AutoFarmForm form = new AutoFarmForm();
        form.perform();
        Displayable settings = (Displayable) field(form, "settingsForm");
        assertSame(settings, shown());
        Command save = (Command) field(form, "saveCommand");
        ((TextField) field(form, "farmIntervalField")).setString("");
        form.commandAction(save, settings);
        assertTrue(shown() instanceof Alert);
        assertEquals(30, FarmOptions.farmInterval);

        ((TextField) field(form, "farmIntervalField")).setString("45");
        ((ChoiceGroup) field(form, "optionsGroup")).setSelectedIndex(1, true);
        form.commandAction(save, settings);
        assertEquals(45, FarmOptions.farmInterval);
        assertTrue(FarmOptions.dailyRegister);
        assertFalse(FarmOptions.autoTransfer);
        assertEquals("45", GameUtils.loadString(Labels.texts[0]));
        assertEquals("010", GameUtils.loadString("farmOptions"));
        assertEquals(Labels.titles[5], AutoFishingTest.entry(Labels.titles[5]).text);
    }
}
