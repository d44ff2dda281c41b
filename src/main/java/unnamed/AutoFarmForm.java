/*
 * Builds a farm settings form that edits the static values in FarmOptions. The form has a numeric
 * interval field, a group of three checkboxes and two help texts. perform copies the current
 * FarmOptions values into the widgets and shows the form. When Save is chosen, commandAction
 * checks the interval, stores it, copies the checkbox states back, calls FarmOptions.save, returns
 * to GameCanvas and opens ShopMenuAction. Any other command returns to the canvas and writes
 * nothing.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Farm Settings Form - Configuration for auto-farming behavior.
 * <p>
 * Manages the farming timer, automatic nick switching, daily registration,
 * and hang-nick settings.
 */
public final class AutoFarmForm implements Action, CommandListener
{
    private final Form settingsForm;
    private final TextField farmIntervalField;
    private final ChoiceGroup optionsGroup;
    private final StringItem nickTransferHelp;
    private final StringItem dailyRegisterHelp;
    private final Command saveCommand;
    private final Command backCommand;
    private Alert errorAlert;
    private Display display;

    public AutoFarmForm()
    {
        // The form title is read from Labels.texts[1], so that array must be filled before this
        // constructor runs.
        settingsForm = new Form(Labels.texts[1]);
        // A maximum size of 3 limits the text to three characters, so the largest interval the
        // field can hold is 999.
        farmIntervalField = new TextField("Th\u1EDDi gian v\u1EC1 farm (ph\u00FAt):", null, 3, TextField.NUMERIC);
        // MULTIPLE lets each option be ticked on its own.
        optionsGroup = new ChoiceGroup("Ch\u1EE9c n\u0103ng n\u00E2ng cao:", ChoiceGroup.MULTIPLE);
        nickTransferHelp = new StringItem("HD ch\u1EE9c n\u0103ng chuy\u1EC3n nick:", "\n- B\u1EA1n c\u1EA7n v\u00E0o menu \"Chuy\u1EC3n NV\" th\u00EAm t\u1EA5t c\u1EA3 c\u00E1c nick c\u1EA7n ch\u0103m s\u00F3c v\u00E0 danh s\u00E1ch. Nick dc th\u00EAm cu\u1ED1i c\u00F9ng s\u1EBD l\u00E0 nick \u0111\u01B0\u1EE3c treo trong th\u1EDDi gian ch\u1EDD.\n- L\u01B0u \u00FD: H\u00E3y ki\u1EC3m tra v\u00E0 ch\u1EAFc ch\u1EAFn t\u1EA5t c\u1EA3 nick \u0111\u1EC1u nh\u1EADp \u0111\u00FAng TK v\u00E0 MK. N\u1EBFu kh\u00F4ng khi auto ch\u1EA1y t\u1EDBi nick n\u00E0y s\u1EBD b\u1ECB k\u1EB9t v\u00EC kh\u00F4ng th\u1EC3 \u0111\u0103ng nh\u1EADp dc!");
        dailyRegisterHelp = new StringItem("B\u00E1o danh h\u00E0ng ng\u00E0y:", "\n- Ch\u1EE9c n\u0103ng t\u1EF1 \u0111\u1ED9ng b\u00E1o danh c\u00F3 th\u1EC3 b\u1ECB l\u1ED7i trong c\u00E1c d\u1ECBp Event. Ch\u00FA \u00FD khi s\u1EED d\u1EE5ng!");
        saveCommand = new Command("L\u01B0u", Command.OK, 1);
        backCommand = new Command("Quay l\u1EA1i", Command.BACK, 2);
        // The Display is fetched once here from the midlet and reused for every screen switch in
        // this class.
        display = Display.getDisplay(GameMidlet.instance);

        // Configure options
        optionsGroup.append("T\u1EF1 chuy\u1EC3n nick", null);
        // The append order fixes the indices: 0 is autoTransfer, 1 is dailyRegister and 2 is
        // hangNick. perform and commandAction both rely on this order, so reordering these lines
        // needs matching edits there.
        optionsGroup.append("B\u00E1o danh h\u00E0ng ng\u00E0y", null);
        optionsGroup.append("Treo nick Auto A-V", null);

        // Assemble form
        settingsForm.append(farmIntervalField);
        settingsForm.append(optionsGroup);
        settingsForm.append(nickTransferHelp);
        settingsForm.append(dailyRegisterHelp);
        settingsForm.addCommand(saveCommand);
        settingsForm.addCommand(backCommand);
        settingsForm.setCommandListener(this);
    }

    /**
     * Load saved settings into the form fields and show the form.
     */
    public final void perform()
    {
        // The widgets are reloaded from FarmOptions on every call, so edits left unsaved on a
        // previous visit are discarded.
        farmIntervalField.setString(Integer.toString(FarmOptions.farmInterval));
        optionsGroup.setSelectedIndex(0, FarmOptions.autoTransfer);
        optionsGroup.setSelectedIndex(1, FarmOptions.dailyRegister);
        optionsGroup.setSelectedIndex(2, FarmOptions.hangNick);
        display.setCurrent(settingsForm);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        // Only the Save command on this form stores anything. Back and any other command fall
        // through to the final setCurrent call.
        if (displayable == settingsForm && command == saveCommand)
        {
            String intervalText = farmIntervalField.getString().trim();

            // An empty or blank entry shows an alert that stays until dismissed. Passing the alert
            // alone to setCurrent returns to the form afterwards, so the user's edits are kept.
            if (intervalText.equals(""))
            {
                errorAlert = new Alert("L\u1ED7i!", "B\u1EA1n ch\u01B0a nh\u1EADp kho\u1EA3ng th\u1EDDi gian gi\u1EEFa m\u1ED7i l\u1EA7n v\u1EC1 farm ch\u0103m s\u00F3c!", null, AlertType.ERROR);
                errorAlert.setTimeout(Alert.FOREVER);
                display.setCurrent(errorAlert);
                return;
            }

            try
            {
                // Text the NUMERIC field accepts can still fail to parse, for example a lone minus
                // sign. In that case the catch shows an error and returns before any checkbox
                // state is saved.
                int interval = Integer.parseInt(intervalText);
                FarmOptions.farmInterval = interval;
                // The interval is stored on its own under the key Labels.texts[0], before
                // FarmOptions.save runs. A valid interval is therefore saved even if a later step
                // fails.
                GameUtils.saveString(Labels.texts[0], Integer.toString(interval));
            }
            catch (NumberFormatException e)
            {
                errorAlert = new Alert("L\u1ED7i!", "Th\u1EDDi gian nh\u1EADp v\u00E0o kh\u00F4ng h\u1EE3p l\u1EC7!", null, AlertType.ERROR);
                errorAlert.setTimeout(Alert.FOREVER);
                display.setCurrent(errorAlert);
                return;
            }

            // The checkboxes are copied only after the interval has parsed. For example, the input
            // "abc" leaves all three flags unchanged.
            FarmOptions.autoTransfer = optionsGroup.isSelected(0);
            FarmOptions.dailyRegister = optionsGroup.isSelected(1);
            FarmOptions.hangNick = optionsGroup.isSelected(2);
            FarmOptions.save();

            // After saving, the canvas is shown with a confirmation message, and then
            // ShopMenuAction is performed.
            display.setCurrent(GameCanvas.instance);
            GameCanvas.showMessage("L\u01B0u c\u00E0i \u0111\u1EB7t th\u00E0nh c\u00F4ng!");
            new ShopMenuAction().perform();
            return;
        }

        // Back to game
        display.setCurrent(GameCanvas.instance);
    }
}
