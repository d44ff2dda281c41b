package unnamed;

final class SelectCellAction implements Action {
    private ScreenManager owner;
    private final Point cell;

    SelectCellAction(ScreenManager owner, Point cell) {
        this.owner = owner;
        this.cell = cell;
    }

    public final void perform() {
        // Applies the selected tile with the cell's z, then ends selection.
        ScreenManager.applyCell(ScreenManager.selectedTile, this.cell.z);
        ScreenManager.finishSelect(this.owner);
    }
}
