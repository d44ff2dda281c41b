/*
 * Opens the shared menu's input dialog titled Strings.actionTitle, with a PlayerSelectAction for
 * the stored player record as the callback.
 */
package unnamed;

import main.GameCanvas;

final class OpenMenuAction3 implements Action {
    private final PlayerRecord target;

    public OpenMenuAction3(PlayerRecord target) {
        this.target = target;
    }

    public final void perform() {
        GameCanvas.menu.showWithCallback(Strings.actionTitle, new PlayerSelectAction(this.target), 1);
    }
}
