package unnamed;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

import com.nokia.mid.ui.DeviceControl;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * Jobs H1-H3: the settings screen, the speed and backlight form and the colour themes, and that
 * they are kept when the program starts again in another JVM. The record stores are files under a
 * home folder of this test's own, so that the second JVM finds them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsTest {
    private static File home;

    @BeforeClass
    public static void start() throws Exception {
        home = java.nio.file.Files.createTempDirectory("settings").toFile();
        System.setProperty("user.home", home.getPath());
        Emulator.rms = "file";
        Emulator.start();
        Emulator.waitForLevelMenu();
    }

    @AfterClass
    public static void removeHome() {
        delete(home);
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        file.delete();
    }

    /** Waits until the display shows a screen of the given kind (it changes on its own thread). */
    private static Displayable shown(Class kind) throws Exception {
        Emulator.until(() -> kind.isInstance(Display.getDisplay(GameMidlet.instance).getCurrent()));
        return Display.getDisplay(GameMidlet.instance).getCurrent();
    }

    /** OK pressed on the form as the device does. */

    private static void ok(Form form) throws Exception {
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector list = (Vector) commands.invoke(form);
        for (int i = 0; i < list.size(); i++) {
            Command command = (Command) list.elementAt(i);
            if (command.getCommandType() == Command.OK) {
                MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(command, form);
            }
        }
    }

    /** The world menu's Settings item; rows 2 (volume) and 0 changed by keys, kept by Confirm. */
    @Test
    public void a_settingsScreenSavesItsRows() throws Exception {
        CarouselScreen.getInstance().dispatchAction(10, 0);
        Emulator.frames(2);
        assertSame(AvatarEditor.getInstance(), GameCanvas.currentScreen);
        Emulator.key(-2);
        Emulator.key(-2);
        Emulator.key(-4);
        Emulator.key(-4);
        Emulator.key(-4); // volume 30
        Emulator.key(-1);
        Emulator.key(-1);
        Emulator.key(-4); // row 0 on
        Emulator.key(-6); // Confirm
        assertSame(LevelMenu.getInstance(), GameCanvas.currentScreen);
        byte[] saved = GameUtils.loadRecord("avatarShowName");
        assertEquals(30, saved[0]);
        assertEquals(1, saved[1]);
        assertEquals(0, saved[2]);

        AvatarEditor.getInstance().avatarType = 0;
        AvatarEditor.getInstance().loadAvatar(); // as the splash screen does at start
        assertEquals(30, AvatarEditor.getInstance().avatarType);
        assertEquals(1, AvatarEditor.getInstance().slotValues[0]);
        assertEquals("", Emulator.traces());
    }

    /** The speed gauge sets and saves the frame delay; the light gauges set the backlight. */
    @Test
    public void b_speedAndBacklightForm() throws Exception {
        LightSettingsForm settings = new LightSettingsForm();
        settings.perform();
        Form form = (Form) shown(Form.class);
        Gauge speed = (Gauge) form.get(0);
        Gauge coarse = (Gauge) form.get(1);
        Gauge fine = (Gauge) form.get(2);
        assertEquals(50, speed.getValue()); // 100 minus the 50 ms default

        fine.setValue(57);
        settings.itemStateChanged(fine);
        assertEquals(57, DeviceControl.lightLevel);
        assertEquals(5, coarse.getValue()); // by integer division
        coarse.setValue(7);
        settings.itemStateChanged(coarse);
        assertEquals(70, DeviceControl.lightLevel);
        assertEquals(70, fine.getValue());

        speed.setValue(80);
        settings.itemStateChanged(speed);
        ok(form);
        assertEquals(20, GameCanvas.frameDelay);
        assertEquals("20", GameUtils.loadString(Labels.titles[0]));
        assertSame(GameCanvas.instance, shown(GameCanvas.class));

        // A delay beyond the gauge's 0..100 shows at the gauge's end, 0, and OK makes it 100 - 0.
        GameCanvas.frameDelay = 150;
        new LightSettingsForm().perform();
        form = (Form) shown(Form.class);
        assertEquals(0, ((Gauge) form.get(0)).getValue());
        ok(form);
        assertEquals(100, GameCanvas.frameDelay);
        shown(GameCanvas.class);
        LightSettingsForm.setSpeed(20);
    }

    /** The picker's fifth theme is applied and saved; its message offers the game's exit. */
    @Test
    public void c_themePickerAppliesAndSaves() throws Exception {
        new theme(0).perform();
        Emulator.frames(2);
        assertSame(ScrollPicker.getInstance(), GameCanvas.popup);
        for (int i = 0; i < 4; i++) {
            Emulator.key(-2);
        }
        Emulator.key(-6); // Select: "Đỏ rực"
        assertEquals(16759730, theme.getColor1());
        assertSame(GameCanvas.textPopup, GameCanvas.popup);
        assertTrue(LoginTest.popupText().startsWith("Đã đổi giao diện đỏ rực cháy."));
        assertEquals("", Emulator.traces());
    }

    /**
     * "Thoát game" ends the program, and the next start (another JVM, the same record stores)
     * finds the theme, the frame speed and the volume kept.
     */
    @Test
    public void d_keptOverRestart() throws Exception {
        Emulator.frames(15);
        Emulator.key(-5); // "Thoát game"
        assertNotSame(GameMidlet.instance, MIDletBridge.getCurrentMIDlet());
        Process next = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "-Duser.home=" + home.getPath(),
                SettingsTest.class.getName()).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(next.getInputStream()));
        String kept = null;
        for (String line; (line = out.readLine()) != null; ) {
            if (line.startsWith("kept ")) {
                kept = line;
            }
        }
        next.waitFor();
        assertEquals("kept 16759730 20 30", kept);
    }

    /** The second start: prints what it loaded. */
    public static void main(String[] args) throws Exception {
        try {
            Emulator.rms = "file";
            Emulator.start();
            Emulator.waitForLevelMenu();
            System.out.println("kept " + theme.getColor1() + " " + GameCanvas.frameDelay + " "
                    + AvatarEditor.getInstance().avatarType);
        } finally {
            System.exit(0);
        }
    }
}
