package unnamed;

import main.GameCanvas;

final class ResetAction implements Action {
    private MapEditScene owner;

    ResetAction(MapEditScene o) {
        owner = o;
    }

    // Cancels placement, clears both slots and refreshes the screen.
    public final void perform() {
        // Placement is cancelled before the slots are cleared; -1 marks both slots as empty.
        MapEditScene.cancelPlace(owner);
        MapEditScene.setSelected(owner, -1);
        MapEditScene.setTargetSlot(owner, -1);
        GameCanvas.refresh();
    }
}
