package unnamed;

import main.GameCanvas;

final class BroadcastSender implements Action, Runnable
{
    public final void perform() {
        new Thread(this).start();
    }
    
    @Override
    public final void run() {
        final int sessionId = ScreenManager.sessionId;
        final int size = ScreenManager.troops.size();
        boolean requested = false;
        StringUtil.broadcastDelay(122, size, 1);
        while (true) {
            for (int i = 0; i < size; ++i) {
                final Troop troop;
                if ((troop = (Troop)ScreenManager.troops.elementAt(i)).health < 100) {
                    Loader.running = true;
                    ServerLink.getInstance().sendRequest(sessionId, troop.id, 122);
                    requested = true;
                }
            }
            if (!Loader.running) {
                break;
            }
            boolean running = Loader.running;
            StringUtil.broadcastDelay(122, size, 1);
        }
        if (requested) {
            GameCanvas.showMessage(Labels.bannerLabels[0][4]);
            return;
        }
        GameCanvas.showMessage(Labels.bannerLabels[0][5]);
    }
}
