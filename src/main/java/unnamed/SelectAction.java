package unnamed;

final class SelectAction implements Action {

    public final void perform() {
        screen.selectItem(menuItem);
    }
    private WorldManager screen;
    private final ItemRecord menuItem;

    SelectAction(WorldManager screen, ItemRecord menuItem) {
        this.screen = screen;
        this.menuItem = menuItem;
    }
}
