/*
 * A menu action whose mode picks what perform does: open a submenu, send a fixed id through
 * ActionSender, or show a form to pick a speed. The form has twenty entries. syncSpeedChoice marks
 * the entry that matches the static td and shows the form, and the save command writes the chosen
 * entry's value back to td before returning to GameCanvas. Cancel returns without changing td.
 * Because td is static, every instance shares one speed.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public final class SpeedSettings implements Action, CommandListener
{

    /**
     * The form, commands and choice group are built in every mode, but only mode 5 shows them.
     */
    public SpeedSettings(int i)
    {
        mode = i;
        form = new Form("T\u1ed1c \u0111\u1ed9 Auto Jewel");
        // commandAction tells save and cancel apart
        // only by identity.
        save = new Command("L\u01b0u", Command.OK, 1);
        cancel = new Command("H\u1ee7y", Command.EXIT, 1);
        form.addCommand(save);
        form.addCommand(cancel);
        // Exactly one entry is selected at a time. The image array
        // must have the same length as the 20 labels, or the constructor throws.
        cg1 = new ChoiceGroup("\u2022 T\u1ed1c \u0111\u1ED9:", ChoiceGroup.EXCLUSIVE, new String[] {
                "G\u1ED1c", "x1", "x1.5", "x2", "x2.5", "x3", "x3.5", "x4", "x4.5", "x5", "x5.5", "x6", "x6.5", "x7", "x7.5", 
                "x8", "x8.5", "x9", "x9.5", "x10"
            }, new Image[20]);
        
        
        form.append(cg1);
        form.setCommandListener(this);
    }
    /**
     * Modes 3 and 4 behave the same, and any mode outside 1..5 sends select 10.
     */
    public final void perform()
    {
        switch (mode)
        {
            case 1:
                Vector vector = new Vector();
                vector.addElement(new MenuItem("L\u1ef1a Ch\u1ecdn", new AutoRunner(true, -1)));
                // This entry is a SpeedSettings in mode 5, so choosing it calls syncSpeedChoice
                // and opens the form.
                vector.addElement(new MenuItem("Ch\u1ec9nh t\u1ed1c \u0111\u1ed9", new SpeedSettings(5)));
                ScrollPicker.getInstance().showList(vector, 1);
                break;

            case 2:
                // AutoRunner.targetId is set before the same id is sent.
                AutoRunner.targetId = 2000000692;
                ActionSender.getInstance().send(2000000692);
                break;

            case 3:
                AutoRunner.targetId = 2000000053;
                ActionSender.getInstance().send(2000000053);
                break;

            case 4:
                AutoRunner.targetId = 2000000053;
                ActionSender.getInstance().send(2000000053);
                break;

            case 5:
                syncSpeedChoice();
                break;

            default:
                ActionSender.getInstance().sendSelect(10);
                break;
        }
    }
    // Selects the entry matching the current speed value and shows the form.
    public final void syncSpeedChoice()
    {
        if (td == 100)
        {
            cg1.setSelectedIndex(0, true);
        }
        if (td == 10000)
        {
            cg1.setSelectedIndex(1, true);
        }
        if (td == 15000)
        {
            cg1.setSelectedIndex(2, true);
        }
        if (td == 20000)
        {
            cg1.setSelectedIndex(3, true);
        }
        if (td == 25000)
        {
            cg1.setSelectedIndex(4, true);
        }
        if (td == 30000)
        {
            cg1.setSelectedIndex(5, true);
        }
        if (td == 35000)
        {
            cg1.setSelectedIndex(6, true);
        }
        if (td == 40000)
        {
            cg1.setSelectedIndex(7, true);
        }
        if (td == 45000)
        {
            cg1.setSelectedIndex(8, true);
        }
        if (td == 50000)
        {
            cg1.setSelectedIndex(9, true);
        }
        if (td == 55000)
        {
            cg1.setSelectedIndex(10, true);
        }
        if (td == 60000)
        {
            cg1.setSelectedIndex(11, true);
        }
        if (td == 65000)
        {
            cg1.setSelectedIndex(12, true);
        }
        if (td == 70000)
        {
            cg1.setSelectedIndex(13, true);
        }
        if (td == 75000)
        {
            cg1.setSelectedIndex(14, true);
        }
        if (td == 80000)
        {
            cg1.setSelectedIndex(15, true);
        }
        if (td == 85000)
        {
            cg1.setSelectedIndex(16, true);
        }
        if (td == 90000)
        {
            cg1.setSelectedIndex(17, true);
        }
        if (td == 95000)
        {
            cg1.setSelectedIndex(18, true);
        }
        if (td == 100000)
        {
            cg1.setSelectedIndex(19, true);
        }

        Display.getDisplay(GameMidlet.instance).setCurrent(form);
    }
    // Stores the value of the selected entry and returns to the game canvas.
    public final void saveSpeed() {
        if (cg1.isSelected(0))
        {
            td = 100;
        }
        if (cg1.isSelected(1))
        {
            td = 10000;
        }
        if (cg1.isSelected(2))
        {
            td = 15000;
        }
        if (cg1.isSelected(3))
        {
            td = 20000;
        }
        if (cg1.isSelected(4))
        {
            td = 25000;
        }
        if (cg1.isSelected(5))
        {
            td = 30000;
        }
        if (cg1.isSelected(6))
        {
            td = 35000;
        }
        if (cg1.isSelected(7))
        {
            td = 40000;
        }
        if (cg1.isSelected(8))
        {
            td = 45000;
        }
        if (cg1.isSelected(9))
        {
            td = 50000;
        }
        if (cg1.isSelected(10))
        {
            td = 55000;
        }
        if (cg1.isSelected(11))
        {
            td = 60000;
        }
        if (cg1.isSelected(12))
        {
            td = 65000;
        }
        if (cg1.isSelected(13))
        {
            td = 70000;
        }
        if (cg1.isSelected(14))
        {
            td = 75000;
        }
        if (cg1.isSelected(15))
        {
            td = 80000;
        }
        if (cg1.isSelected(16))
        {
            td = 85000;
        }
        if (cg1.isSelected(17))
        {
            td = 90000;
        }
        if (cg1.isSelected(18))
        {
            td = 95000;
        }
        if (cg1.isSelected(19))
        {
            td = 100000;
        }

        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
    public final void commandAction(Command command, Displayable displayable)
    {
        // Commands are compared by identity, and both save and cancel end on the game canvas.
        if (command == save)
        {
            saveSpeed();
        }
        if (command == cancel)
        {
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
        }
    }
    private int mode;
    public final Form form;
    public final Command save;
    public final Command cancel;
    public final ChoiceGroup cg1;
    /**
     * Starts at 100, which matches entry 0.
     */
    public static int td = 100;
}
