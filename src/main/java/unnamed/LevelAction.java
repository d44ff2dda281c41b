package unnamed;

/**
 * OK of one level of the farm grid's levels tab: opens that level's entry.
 */
final class LevelAction implements Action {
    private final ItemInfo3 level;

    public LevelAction(ItemInfo3 level) {
        this.level = level;
    }

    public final void perform() {
        ScreenManager.getInstance().openEntry(this.level.rowId, 1);
    }
}
