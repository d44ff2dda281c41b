package unnamed;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Copies the current world's address into the midlet's host field.
 */
final class ApplyConfigAction implements Action {
    public final void perform() {
        try {
            // Any exception here, such as having no current world, shows the first error message
            // and leaves host unchanged.
            GameMidlet.instance.host = WorldManager.currentWorld.address;
        } catch (final Exception ex) {
            GameCanvas.showMessage(Labels.errorMessages[0]);
        }
    }
}
