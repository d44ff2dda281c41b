package unnamed;

import main.GameCanvas;

final class BroadcastSender implements Action, Runnable
{
    public final void perform() {
        new Thread(this).start();
    }
    
    @Override
    public final void run() {
        final int sessionId = ScreenManager.currentId;
        final int size = ScreenManager.sprites.size();
        boolean requested = false;
        StringUtil.broadcastDelay(122, size, 1);
        while (true) {
            for (int i = 0; i < size; ++i) {
                final Entity troop;
                if ((troop = (Entity)ScreenManager.sprites.elementAt(i)).hp < 100) {
                    Session.waiting = true;
                    ServerLink.getInstance().sendRequest(sessionId, troop.ownerId, 122);
                    requested = true;
                }
            }
            if (!Session.waiting) {
                break;
            }
            boolean running = Session.waiting;
            StringUtil.broadcastDelay(122, size, 1);
        }
        if (requested) {
            GameCanvas.showMessage(Labels.bannerLabels[0][4]);
            return;
        }
        GameCanvas.showMessage(Labels.bannerLabels[0][5]);
    }
}
