package unnamed;

import main.GameMidlet;

final class MoveAndOpenAction implements Action {
    private ScreenManager owner;
    private final CropPlot target;

    MoveAndOpenAction(ScreenManager owner, CropPlot target) {
        this.owner = owner;
        this.target = target;
    }

    /**
     * Resets the midlet state to 0, moves the cursor to the plot's tile, then opens it.
     */
    public final void perform() {
        GameMidlet.instance.state = 0;
        ScreenManager.cursorPos.x = this.target.pixelX / ActorRegistry.tileSize;
        ScreenManager.cursorPos.y = this.target.pixelY / ActorRegistry.tileSize;
        ScreenManager.openTarget(this.owner, this.target);
    }
}
