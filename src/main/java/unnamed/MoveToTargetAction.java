package unnamed;

final class MoveToTargetAction implements Action {
    private ScreenManager owner;
    private final CropPlot target;

    MoveToTargetAction(ScreenManager owner, CropPlot target) {
        this.owner = owner;
        this.target = target;
    }

    /**
     * Integer division truncates pixels to a tile: pixelX 50 with tile size 24 gives cell 2.
     */
    public final void perform() {
        ScreenManager.cursorPos.x = this.target.pixelX / ActorRegistry.tileSize;
        ScreenManager.cursorPos.y = this.target.pixelY / ActorRegistry.tileSize;
        ScreenManager.moveTo(this.owner, (byte) 1, ScreenManager.defaultMode);
    }
}
