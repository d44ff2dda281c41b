package unnamed;

import main.GameCanvas;

final class ResetStateAction implements Action
{
    public final void perform() {
        main.GameMidlet.inputLocked = false;
        GameCanvas.popup = null;
        MapScroller.scrollBlocked = false;
        ((BaseScreen2)FarmScreen.getInstance()).firstButton = FarmScreen.getInstance().menu;
        WorldManager.getInstance().resetWorld();
        ScreenManager.getInstance().resetScreens();
    }
}
