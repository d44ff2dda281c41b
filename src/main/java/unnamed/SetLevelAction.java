/*
 * Passes the constructor's int to WorldManager.setValue along with Labels.tableLabels[1][2].
 */
package unnamed;

final class SetLevelAction implements Action {
    private final int value;

    public SetLevelAction(int value) {
        this.value = value;
    }

    public final void perform() {
        WorldManager.getInstance().setValue(Labels.tableLabels[1][2], this.value);
    }
}
