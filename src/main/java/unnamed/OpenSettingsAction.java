package unnamed;

import main.GameCanvas;

final class OpenSettingsAction implements Action
{
    public final void perform() {
        GameCanvas.showDialog(Strings.resetPrompt, new ResetStateAction());
    }
}
