package unnamed;

import main.GameMidlet;

final class ShowMessageAction implements Action
{
    private final String message;
    
    ShowMessageAction(final String message) {
        this.message = message;
    }
    
    @Override
    public final void execute() {
        GameMidlet.showMessage(this.message);
    }
}
