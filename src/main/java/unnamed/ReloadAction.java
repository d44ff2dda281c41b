package unnamed;

/**
 * Rebuilds its map-edit scene's object menu when run.
 */
final class ReloadAction implements Action {
    private MapEditScene owner;

    ReloadAction(MapEditScene owner) {
        this.owner = owner;
    }

    public final void perform() {
        MapEditScene.refreshObjectMenu(this.owner);
    }
}
