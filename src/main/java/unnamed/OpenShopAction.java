package unnamed;

import main.GameCanvas;

final class OpenShopAction implements Action
{
    public final void execute() {
        GameCanvas.showDialog(Strings.exitPrompt, new ExitToMenuAction());
    }
}
