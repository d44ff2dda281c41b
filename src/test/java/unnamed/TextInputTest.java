package unnamed;

import main.GameCanvas;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** A5: the text dialog (GameCanvas.menu), the bottom input line and the form of input fields. */
public class TextInputTest {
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
    public void numberDialogHandsTheTypedDigitsToItsCallback() throws Exception {
        new sukien(55).perform(); // the greeting bot asks "Số lần chúc:" (a number)
        Emulator.frames(2);
        Assert.assertSame(GameCanvas.menu, GameCanvas.dialog);
        Emulator.key('3');
        Emulator.key('5'); // typed, not taken as fire
        Emulator.key('a'); // not a digit: dropped
        Emulator.key('7');
        Assert.assertEquals("357", GameCanvas.menu.textPanel.getText());
        Emulator.key(-7); // Delete
        Assert.assertEquals("35", GameCanvas.menu.textPanel.getText());
        Emulator.key(-5); // OK
        Assert.assertEquals(35, wapviphack1.ichuc);
        // the callback's follow-up menu takes the dialog's place
        Assert.assertNull(GameCanvas.dialog);
        Assert.assertSame(GameCanvas.textPopup, GameCanvas.popup);
        Emulator.frames(15);
        Assert.assertEquals("", Emulator.traces());
    }

    @Test
    public void textDialogTakesLettersAndClosesWithoutOk() throws Exception {
        GameCanvas.menu.show(Strings.message, 101, 3); // RoomScreen's chat message dialog
        Emulator.key('h');
        Emulator.key('i');
        Emulator.key('2');
        Emulator.key(-8); // the clear key deletes too
        Emulator.key('!');
        Assert.assertEquals("hi!", GameCanvas.menu.textPanel.getText());
        Emulator.key(-6); // Close
        Assert.assertNull(GameCanvas.dialog);
        Assert.assertEquals("", Emulator.traces());
    }

    @Test
    public void inputLineSubmitsTheTypedLineToItsScreen() throws Exception {
        final StringBuffer said = new StringBuffer();
        Screen chat = new Screen() {
            public void submit(String text) {
                said.append(text).append('|');
            }
        };
        TextInputScreen line = TextInputScreen.getInstance();
        line.openInput('h', chat); // as RoomScreen.onKeyPressed opens it with the first key
        Emulator.key('i');
        Emulator.key('5');
        Emulator.key(-7); // Delete
        Emulator.frames(5);
        Assert.assertEquals("hi", line.textInput.getText());
        Emulator.key(-5); // OK
        Assert.assertEquals("hi|", said.toString());
        Assert.assertFalse(TextInputScreen.inputActive);

        line.openInput('x', chat);
        Emulator.key(-6); // Back drops the line
        Assert.assertFalse(TextInputScreen.inputActive);
        Assert.assertEquals("", line.textInput.getText());

        GameCanvas.menu.show(Strings.message, 101, 3);
        line.openInput('x', chat); // ignored while a dialog is open
        Assert.assertFalse(TextInputScreen.inputActive);
        GameCanvas.closeDialogs();
        Assert.assertEquals("hi|", said.toString());
        Assert.assertEquals("", Emulator.traces());
    }

    @Test
    public void formTypesIntoTheSelectedField() throws Exception {
        // as the house editor opens its three-field form (MapEditScene:1139-1152)
        InputField[] fields = new InputField[] {new InputField(), new InputField(), new InputField()};
        fields[0].setActive(true);
        ListScreen form = ListScreen.getInstance();
        form.setup(fields, "Units", new String[][] {{"X", ""}, {"Y", ""}, {"Z", ""}}, new MenuItem(Strings.okText, 5));
        GameCanvas.popup = form;
        Emulator.key('7');
        Emulator.key(-2); // down
        Emulator.key('8'); // typed, does not move down
        Emulator.key(-1);
        Emulator.key(-1); // up from the first wraps to the last
        Emulator.key('9');
        Assert.assertEquals("7", fields[0].getText());
        Assert.assertEquals("8", fields[1].getText());
        Assert.assertEquals("9", fields[2].getText());
        Emulator.key(-6); // the left button closes the form
        Assert.assertNull(GameCanvas.popup);
        Assert.assertEquals("", Emulator.traces());
    }
}
