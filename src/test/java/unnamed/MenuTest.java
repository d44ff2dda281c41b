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
