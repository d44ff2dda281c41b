package unnamed;

import main.GameCanvas;

final class OpenShopAction implements Action
{
    public final void perform() {
        GameCanvas.showDialog(Strings.exitPrompt, new ExitToMenuAction());
    }
}
