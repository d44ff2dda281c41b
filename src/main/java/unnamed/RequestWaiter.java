package unnamed;

import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

final class RequestWaiter implements Action, Runnable
{
    public static boolean awaitingPrimary;
    public static boolean awaitingSecondary;
    private final int actionCode;
    private int requestCode;
    
    static {
        RequestWaiter.awaitingPrimary = false;
        RequestWaiter.awaitingSecondary = false;
    }
    
    public RequestWaiter(final int actionCode) {
        this.actionCode = actionCode;
    }
    
    public final void perform() {
        switch (this.actionCode) {
            case 1: {
                this.requestCode = 2135;
                break;
            }
            case 2: {
                this.requestCode = 2136;
                break;
            }
            default: {
                return;
            }
        }
        new Thread(this).start();
    }
    
    @Override
    public final void run() {
        if (GameMidlet.selectedItems == null) {
            RequestWaiter.awaitingPrimary = true;
            ChatSender.getInstance().sendName(Settings.getInstance().playerName);
            WorldManager.getInstance().reloadWorld();
            final long startTime = System.currentTimeMillis();
            while (RequestWaiter.awaitingPrimary) {
                StringUtil.sleep(500);
                if (System.currentTimeMillis() - startTime >= 20000L) {
                    GameCanvas.showMessage(Labels.timeoutMessages[2]);
                    return;
                }
            }
        }
        else {
            RequestWaiter.awaitingSecondary = true;
            ChatSender.getInstance().sendName(Settings.getInstance().playerName);
            WorldManager.getInstance().reloadWorld();
            final long startTime = System.currentTimeMillis();
            while (RequestWaiter.awaitingSecondary) {
                StringUtil.sleep(200);
                if (System.currentTimeMillis() - startTime >= 20000L) {
                    GameCanvas.showMessage(Labels.timeoutMessages[2]);
                    return;
                }
            }
        }
        GridMenuScreen.getInstance().goBack();
        final Vector vector = new Vector();
        for (int i = 0; i < GameMidlet.selectedItems.size(); ++i) {
            ItemEntry entry;
            Sprite sprite;
            if ((sprite = Catalog.getSprite((entry = (ItemEntry)GameMidlet.selectedItems.elementAt(i)).id)) != null && sprite.drawOffsetX != 30 && sprite.drawOffsetX != 40) {
                vector.addElement(entry);
            }
        }
        for (int i = 0; i < vector.size(); ++i) {
            if (Catalog.getSprite(((ItemEntry)vector.elementAt(i)).id).frameType == this.requestCode) {
                PacketSender.getInstance().sendQuantity(this.requestCode, 1);
                if (this.requestCode == 2135 && MessageCounter.firstCount > 0) {
                    --MessageCounter.firstCount;
                }
                if (this.requestCode == 2136 && MessageCounter.secondCount > 0) {
                    --MessageCounter.secondCount;
                }
                if (MessageCounter.hackDetected) {
                    MessageCounter.hackDetected = false;
                }
                StringUtil.sleep(50);
            }
        }
    }
}
