package unnamed;

import main.GameCanvas;

final class ExitToMenuAction implements Action
{
    public final void execute() {
        ChatSender.getInstance().setMode(0);
        GameCanvas.closeDialog();
    }
}
