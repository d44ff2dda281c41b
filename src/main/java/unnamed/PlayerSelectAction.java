package unnamed;

import main.GameCanvas;

/**
 * Follow-up of the number dialog opened for one of the player's records: sends the entered count
 * for the record.
 */
final class PlayerSelectAction implements Action {
    private final PlayerRecord record;

    public PlayerSelectAction(PlayerRecord record) {
        this.record = record;
    }

    public final void perform() {
        String text = GameCanvas.menu.textPanel.getText();
        // Empty input does nothing, as in EnterIdAction.
        if (text.equals("")) {
            return;
        }
        GameCanvas.closeDialogs();
        PacketSender.getInstance().sendQuantity(this.record.targetId, Integer.parseInt(text));
    }
}
