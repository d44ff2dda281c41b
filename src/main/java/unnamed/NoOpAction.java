package unnamed;

import main.GameCanvas;

/**
 * The cancel entry of a server dialog: nothing is sent, the dialog closes.
 */
final class NoOpAction implements Action {
    public final void perform() {
        GameCanvas.closeDialogs();
    }
}
