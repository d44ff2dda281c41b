package unnamed;

final class ConfirmPlaceAction implements Action {
    private PickObjectAction owner;
    private final int value;
    private final String label;

    ConfirmPlaceAction(PickObjectAction owner, int value, String label) {
        this.owner = owner;
        this.value = value;
        this.label = label;
    }

    /**
     * Stores the current cursor as the saved cursor first, then tries opening the object with this
     * value and label.
     */
    public final void perform() {
        MapEditScene.setSavedCursorX(this.owner.owner, MapEditScene.getCursorX(this.owner.owner));
        MapEditScene.setSavedCursorY(this.owner.owner, MapEditScene.getCursorY(this.owner.owner));
        MapEditScene.tryOpenObject(this.owner.owner, this.value, this.label);
    }
}
