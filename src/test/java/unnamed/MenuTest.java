package unnamed;

import java.util.Vector;

import main.GameCanvas;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** A5: the message box, the menu popup, the picker list and the soft-key dispatch of the screens. */
public class MenuTest {
    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
        Emulator.waitForLevelMenu();
    }

    @Before
    public void closeWidgets() throws Exception {
        GameCanvas.closeDialogs();
        Emulator.frames(2);
    }

    @Test
    public void messageBoxClosesOnFireAndLoadingBoxOnlyByHide() throws Exception {
        GameCanvas.showMessage("Hello");
        Emulator.frames(15); // it paints from 500 ms on
        Assert.assertSame(GameCanvas.textPopup, GameCanvas.popup);
        Emulator.key(-5);
        Assert.assertNull(GameCanvas.popup);
        Assert.assertSame(LevelMenu.getInstance(), GameCanvas.currentScreen);

        GameCanvas.showLoading();
        Emulator.frames(15);
        Emulator.key(-5); // no button: fire does not close it
        Assert.assertSame(GameCanvas.textPopup, GameCanvas.popup);
        GameCanvas.hideLoading();
        Assert.assertNull(GameCanvas.popup);
        Assert.assertEquals("", Emulator.traces());
    }

    @Test
    public void menuRunsTheChosenItemsAction() throws Exception {
        // the greeting bot's "switch target yourself?" menu (sukien:239-241)
        Vector items = new Vector();
        items.addElement(new MenuItem("Có", new sukien(66)));
        items.addElement(new MenuItem("Không", new sukien(67)));
        GameCanvas.showMenu("Bạn có muốn tự chuyển mục tiêu không?", items);
        Emulator.key(-3); // left from the first item wraps to the last
        Emulator.key(-5);
        Assert.assertEquals(2, wapviphack1.reMT);
        Assert.assertTrue(wapviphack1.autoChucTet);
        Emulator.frames(15);
        Emulator.key(-5); // closes the message the action shows
        Assert.assertNull(GameCanvas.popup);

        GameCanvas.showMenu("?", items);
        Emulator.key(-4);
        Emulator.key(-4); // right past the last wraps to the first
        Emulator.key(-5);
        Assert.assertEquals(1, wapviphack1.reMT);
        Assert.assertEquals("", Emulator.traces());
    }

    @Test
    public void pickerListChoosesTheSelectedItem() throws Exception {
        new sukien(30).perform(); // the pet race's bet list: 100 ... 50.000 xu, 9 rows
        Emulator.frames(2);
        Assert.assertSame(ScrollPicker.getInstance(), GameCanvas.popup);
        Emulator.key(-2);
        Emulator.key(-2);
        Emulator.key(-6); // Select
        Assert.assertEquals(1000, wapviphack1.scoin);
        Assert.assertNull(GameCanvas.popup);

        // up from the top wraps to the last row, and the list scrolls it into the five shown
        new sukien(30).perform();
        Emulator.key(-1);
        Emulator.frames(40);
        java.lang.reflect.Field scroll = ScrollPicker.class.getDeclaredField("scrollPos");
        scroll.setAccessible(true);
        Assert.assertEquals(4 * BaseScreen2.rowHeight, scroll.getInt(ScrollPicker.getInstance()));
        Emulator.key(-6);
        Assert.assertEquals(50000, wapviphack1.scoin);

        new sukien(30).perform();
        Emulator.key(-2);
        Emulator.key(-7); // Back chooses nothing
        Assert.assertNull(GameCanvas.popup);
        Assert.assertEquals(50000, wapviphack1.scoin);
        Assert.assertEquals("", Emulator.traces());
    }

    /** A tap below the last row takes the last; a tap outside then closes the list unchosen. */
    @Test
    public void pickerListTapsAndKeysKeepToItsRows() throws Exception {
        final StringBuffer log = new StringBuffer();
        Vector items = new Vector();
        for (int i = 0; i < 3; i++) {
            final int row = i;
            items.addElement(new MenuItem("Row " + i, new Action() {
                public void perform() {
                    log.append(row);
                }
            }));
        }
        ScrollPicker picker = ScrollPicker.getInstance();
        picker.showList(items, 2);
        Emulator.frames(5);
        int x = pickerField("panelX") + 20;
        tap(x, pickerField("panelY") + pickerField("panelHeight") + 4); // the frame's lower border
        Assert.assertEquals("2", log.toString());
        Assert.assertNull(GameCanvas.popup);
        picker.showList(items, 2);
        Emulator.frames(5);
        tap(x, 5);
        Assert.assertNull(GameCanvas.popup);
        Assert.assertEquals("2", log.toString());

        // a list wider than its five rows are tall scrolls the row chosen by keys into them
        for (int i = 3; i < 8; i++) {
            items.addElement(new MenuItem("Row " + i + " of a list with rows as wide as the screen", 0));
        }
        picker.showList(items, 2);
        for (int i = 0; i < 6; i++) {
            Emulator.key(-2);
        }
        Emulator.frames(40);
        int scroll = pickerField("scrollPos");
        Assert.assertTrue("scroll " + scroll, scroll <= 6 * BaseScreen2.rowHeight
                && scroll + 5 * BaseScreen2.rowHeight >= 7 * BaseScreen2.rowHeight);
        Emulator.key(-7);
        Assert.assertEquals("", Emulator.traces());
    }

    private static int pickerField(String name) throws Exception {
        java.lang.reflect.Field field = ScrollPicker.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(ScrollPicker.getInstance());
    }

    private static void tap(int x, int y) throws Exception {
        org.microemu.DisplayAccess display = org.microemu.MIDletBridge.getMIDletAccess(main.GameMidlet.instance)
                .getDisplayAccess();
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
        Emulator.frames(3);
    }

    @Test
    public void softKeysRunActionElseHandlerElseScreenCommand() throws Exception {
        final StringBuffer log = new StringBuffer();
        BaseScreen2 screen = new BaseScreen2() {
            public void onKeyReleased(int kind) {
                log.append("handler" + kind + " ");
            }

            public void onCommand(int kind, int value) {
                log.append("command" + kind + "/" + value + " ");
            }
        };
        screen.firstButton = new MenuItem("a", new Action() {
            public void perform() {
                log.append("action ");
            }
        });
        screen.secondButton = new MenuItem("h", 7, screen);
        screen.thirdButton = new MenuItem("c", 3, 9);
        screen.onShow();
        Emulator.key(-6);
        Emulator.key(-5);
        Emulator.key(-7);
        Assert.assertEquals("action handler7 command3/9 ", log.toString());

        // without a centre button, fire runs the left one on the current screen
        screen.secondButton = null;
        Emulator.key(-5);
        Assert.assertEquals("action handler7 command3/9 action ", log.toString());
        Assert.assertEquals("", Emulator.traces());
    }
}
