package unnamed;

import main.GameCanvas;

final class ShowMessageAction implements Action
{
    private final String message;
    
    ShowMessageAction(final String message) {
        this.message = message;
    }
    
    @Override
    public final void perform() {
        GameCanvas.showMessage(this.message);
    }
}
