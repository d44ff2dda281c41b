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
        if (!Session.getInstance().connected) {
            GameCanvas.showMessage(Strings.notConnected);
            GameCanvas.hideLoading();
        }
        else {
            GameCanvas.closeDialogs();
        }
        ChatSender.getInstance().sendMessage(4, this.serverName);
    }
}
