package unnamed;

import main.GameCanvas;

/**
 * Uses an item (OpenGridAction, after its count prompt) the number of times typed, one use every
 * second (SkillUseAction's request).
 */
final class RepeatActionThread implements Action, Runnable {
    private final int itemId;
    private int count;

    public RepeatActionThread(int itemId, int kind, int param) {
        this.itemId = itemId;
    }

    public final void perform() {
        try {
            count = Integer.parseInt(GameCanvas.menu.textPanel.getText());
        } catch (NumberFormatException e) {
            return;
        }
        new Thread(this).start();
    }

    public final void run() {
        for (int i = 0; i < count; i++) {
            PacketSender.getInstance().sendQuantity(itemId, 1);
            StringUtil.sleep(1000);
        }
    }
}
