package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The confirm entry of a server dialog: asks the platform to open the dialog's address and
 * closes the dialog.
 */
final class OpenUrlAction implements Action {
    private final String url;

    OpenUrlAction(String url) {
        this.url = url;
    }

    public final void perform() {
        GameCanvas.closeDialogs();
        try {
            GameMidlet.instance.platformRequest(url);
        } catch (ConnectionNotFoundException ex) {
            GameCanvas.showMessage(ex.toString());
        }
    }
}
