package unnamed;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job A1: the splash screen's load tick and slot keys, and the logo screen. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SplashTest {
    /** The slot stored in the settings record (type byte, then five slot bytes). */
    private static int savedSlot() {
        return GameUtils.loadRecord("avatarShowName")[5];
    }

    private static void delete(String key) {
        try {
            RecordStore.deleteRecordStore("2.5.0" + key);
        } catch (Exception e) {
        }
    }

    /** Cold start: '3' while the splash still loads picks slot 1 and moves on to its list. */
    @Test
    public void a_keyOnSplashPicksSlot() throws Exception {
        Emulator.start();
        assertSame(SplashScreen.getInstance(), GameCanvas.currentScreen);
        Emulator.key('3');
        assertSame(LevelMenu.getInstance(), GameCanvas.currentScreen);
        assertEquals(1, AvatarEditor.getInstance().slotValues[4]);
        assertEquals(1, savedSlot());
        assertEquals("Local server", GameMidlet.entries[1][0][1]);
    }

    /** First run: the flag is stored and slot 0 picked; a later run applies the saved slot. */
    @Test
    public void b_firstRunThenLaterRun() throws Exception {
        Emulator.start();
        // a fresh install: no records, nothing loaded
        delete("avatarShowName");
        delete("save");
        delete("avatarSV");
        SaveData.firstRun = false;
        AvatarEditor.getInstance().slotValues[4] = 1;
        SplashScreen.getInstance().onShow();
        Emulator.frames(30);
        assertSame(SplashScreen.getInstance(), GameCanvas.currentScreen);
        Emulator.waitForLevelMenu();
        assertNotNull(GameUtils.loadRecord("avatarSV"));
        assertEquals(0, AvatarEditor.getInstance().slotValues[4]);
        assertEquals(0, savedSlot());

        // a later run with slot 1 saved, started with nothing in memory
        AvatarEditor.getInstance().slotValues[4] = 1;
        AvatarEditor.getInstance().saveAvatar(0);
        AvatarEditor.getInstance().slotValues[4] = 0;
        SaveData.firstRun = false;
        SplashScreen.getInstance().onShow();
        Emulator.waitForLevelMenu();
        assertTrue(SaveData.firstRun);
        assertEquals(1, AvatarEditor.getInstance().slotValues[4]);
        assertEquals(1, savedSlot());
    }

    /** The logo screen goes on to the game hall from its frame 22; no screen's paint threw. */
    @Test
    public void c_logoScreenEntersLevelSelect() throws Exception {
        Emulator.start();
        LogoScreen.getInstance().onShow();
        Emulator.frames(10);
        assertSame(LogoScreen.getInstance(), GameCanvas.currentScreen);
        Emulator.frames(25);
        assertSame(LevelSelectScreen.getInstance(), GameCanvas.currentScreen);
        assertEquals("", Emulator.traces());
    }
}
