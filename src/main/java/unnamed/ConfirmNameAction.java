package unnamed;

import main.GameCanvas;

final class ConfirmNameAction implements Action
{
    private BaseScreen2 dialog;
    private final String name;
    private final InputField[] fields;
    
    ConfirmNameAction(final BaseScreen2 dialog, final String name, final InputField[] fields) {
        this.dialog = dialog;
        this.name = name;
        this.fields = fields;
    }
    
    @Override
    public final void perform() {
        final BaseScreen2 form = this.dialog;
        final String name = this.name;
        final String firstText = this.fields[0].getText();
        final String secondText = this.fields[1].getText();
        if (firstText.equals("")) {
            GameCanvas.showMessage(Strings.emptyNameErrors[0]);
            return;
        }
        if (secondText.equals("")) {
            GameCanvas.showMessage(Strings.emptyNameErrors[1]);
            return;
        }
        ChatSender.getInstance().sendCreate(name, firstText, secondText);
        form.onCommand(((BaseScreen2)form).firstButton.kind, ((BaseScreen2)form).firstButton.value);
        GameCanvas.closeDialogs();
    }
}
