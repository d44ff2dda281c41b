package unnamed;

import static org.junit.Assert.*;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** Job A2: the server list (LevelMenu) and the entry it opens (DetailScreen). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelMenuTest {
    private static final String LIST = "*A\na1:127.0.0.1:11;\na2:127.0.0.2:12;\n*B\nb1:127.0.0.3:13;\n";

    private static int slot() {
        return AvatarEditor.getInstance().slotValues[4];
    }

    /** The failed login (no server runs) leaves the program running with the list usable. */
    private static void closeFailedLogin() throws InterruptedException {
        for (int i = 0; i < 40 && GameCanvas.popup != null; i++) {
            Emulator.frames(3);
            Emulator.key(-5);
        }
        assertNull(GameCanvas.popup);
        assertSame(LevelMenu.getInstance(), GameCanvas.currentScreen);
        assertEquals("", Emulator.traces());
    }

    /** A tap on a row of the list (the list is short, so it does not scroll). */
    private static void tap(int row) throws InterruptedException {
        ScrollableList list = ScrollableList.getInstance();
        int y = list.y + ScrollableList.selectKey + BaseScreen2.padding + row * BaseScreen2.itemHeight
                + BaseScreen2.itemHeight / 2;
        DisplayAccess display = MIDletBridge.getMIDletAccess(GameMidlet.instance).getDisplayAccess();
        display.pointerPressed(list.x + 30, y);
        display.pointerReleased(list.x + 30, y);
        Emulator.frames(3);
    }

    /** The .jad's server: Select expands its group, Select again opens it. */
    @Test
    public void a_selectOpensServerFromJad() throws Exception {
        LevelMenu menu = LoginTest.reachList();
        assertEquals("Local", GameMidlet.entries[slot()][0][0]);
        Emulator.key(-6);
        assertEquals(1, menu.subItem);
        Emulator.key(-6);
        assertEquals("Local server", DetailScreen.getInstance().getTitle());
        assertSame(GameCanvas.textPopup, GameCanvas.popup);
        closeFailedLogin();
        Emulator.key(-7);
        assertEquals("", DetailScreen.getInstance().getTitle());
        assertEquals(0, menu.subItem);
    }

    /** Update re-parses the list; up/down wrap and step into and out of the open group. */
    @Test
    public void b_updateAndKeys() throws Exception {
        LevelMenu menu = LoginTest.reachList();
        GameMidlet.encoded[slot()] = new String[] {LIST};
        Emulator.key(-5);
        Emulator.key(-5);
        assertNull(GameCanvas.popup);
        assertEquals(2, GameMidlet.entries[slot()].length);
        assertEquals("a2", GameMidlet.entries[slot()][0][2]);
        assertEquals("127.0.0.2", GameMidlet.keys[slot()][0][1]);
        assertEquals(13, GameMidlet.values[slot()][1][0]);
        Emulator.key(-2);
        assertEquals(1, menu.selectedItem);
        Emulator.key(-2);
        assertEquals(0, menu.selectedItem);
        Emulator.key(-1);
        assertEquals(1, menu.selectedItem);
        Emulator.key(-6);
        assertEquals(1, menu.subItem);
        // up onto the group's title collapses it, so Select expands it again instead of opening
        Emulator.key(-1);
        assertEquals(0, menu.subItem);
        Emulator.key(-6);
        assertEquals("", DetailScreen.getInstance().getTitle());
        Emulator.key(-6);
        assertEquals("b1", DetailScreen.getInstance().getTitle());
        assertEquals("127.0.0.3", GameMidlet.instance.host);
        assertEquals(13, GameMidlet.instance.port);
        closeFailedLogin();
    }

    /** A tap selects and expands a group, a tap on its title collapses it, a tap opens an entry. */
    @Test
    public void c_touch() throws Exception {
        LevelMenu menu = LoginTest.reachList();
        GameMidlet.encoded[slot()] = new String[] {LIST};
        Emulator.key(-5);
        Emulator.key(-5);
        tap(1);
        assertEquals(1, menu.selectedItem);
        assertEquals(1, menu.subItem);
        tap(1);
        assertEquals(1, menu.selectedItem);
        assertEquals(0, menu.subItem);
        tap(1);
        tap(2);
        assertEquals("b1", DetailScreen.getInstance().getTitle());
        closeFailedLogin();

        // a drag from the open group A down past its rows leaves the cursor on its title, so
        // Select opens no entry
        Emulator.key(-1);
        Emulator.key(-1);
        Emulator.key(-6);
        assertEquals(0, menu.selectedItem);
        assertTrue(menu.subItem > 0);
        ScrollableList list = ScrollableList.getInstance();
        int y = list.y + ScrollableList.selectKey + BaseScreen2.padding + BaseScreen2.itemHeight / 2;
        DisplayAccess display = MIDletBridge.getMIDletAccess(GameMidlet.instance).getDisplayAccess();
        display.pointerPressed(list.x + 30, y);
        Emulator.frames(3);
        display.pointerDragged(list.x + 30, y + 6 * BaseScreen2.itemHeight);
        Emulator.frames(4);
        display.pointerReleased(list.x + 30, y + 6 * BaseScreen2.itemHeight);
        Emulator.frames(3);
        assertEquals(0, menu.subItem);
        // and the list, drawn down by the drag, springs back to its top
        java.lang.reflect.Field scroll = LevelMenu.class.getDeclaredField("scrollPos");
        scroll.setAccessible(true);
        assertTrue(Emulator.until(() -> scroll.getInt(null) == 0));
        Emulator.key(-6);
        assertEquals("", Emulator.traces());
        assertNull(GameCanvas.popup);
    }
}
