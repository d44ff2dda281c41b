package unnamed;

import main.GameCanvas;

final class LoginAction implements Action
{
    private final String serverName;
    
    LoginAction(final String serverName) {
        this.serverName = serverName;
    }
    
    @Override
    public final void perform() {
        if (!Connection.getInstance().connected) {
            GameCanvas.showStatus(Strings.notConnected);
            GameCanvas.clearStatus();
        }
        else {
            GameCanvas.closeDialog();
        }
        ChatSender.getInstance().sendChat((byte)4, this.serverName);
    }
}
