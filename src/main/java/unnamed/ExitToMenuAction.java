package unnamed;

import main.GameCanvas;

final class ExitToMenuAction implements Action
{
    public final void perform() {
        ChatSender.getInstance().setMode(0);
        GameCanvas.closeDialogs();
    }
}
