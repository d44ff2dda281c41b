/*
 * Step 0 hands a new step-1 instance to the dialog as its callback, so the second perform reads
 * GameCanvas.menu.textPanel after the user has typed.
 */
package unnamed;

import main.GameCanvas;

/**
 * Step 0 asks for an ID; step 1 sends the entered ID with the current world's id.
 */
final class EnterIdAction implements Action {

    private int step;
    private int id;

    public EnterIdAction(int step) {
        this.step = step;
    }

    @Override
    public final void perform() {
        switch (this.step) {
            case 0:
                GameCanvas.menu.showWithCallback("Nhập ID (Xem hướng dẫn)", new EnterIdAction(1), 0);
                break;
            case 1:
                // Empty input sends nothing.
                if (GameCanvas.menu.textPanel.getText().equals("")) {
                    return;
                }
                // Non-numeric text makes parseInt throw, and nothing here catches it.
                this.id = Integer.parseInt(GameCanvas.menu.textPanel.getText());
                // Without a current world, the fixed value 25512 is sent in place of a world id.
                if (WorldManager.currentWorld == null) {
                    Dispatcher.getInstance().sendMessage(this.id, 25512);
                } else {
                    Dispatcher.getInstance().sendMessage(this.id, WorldManager.currentWorld.worldId);
                }
                break;
        }
    }
}
