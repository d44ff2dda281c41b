package unnamed;

import java.util.Vector;
import main.GameCanvas;

/**
 * Opens the "Auto Cảm Xúc" sub-menu.
 * Shows an on/off toggle based on EmotionTimerToggle5.running.
 */
final class EmotionMenu5 implements Action {

    public final void perform() {
        Vector menuItems = new Vector();

        // Offers only the entry that flips the current state; the choice is fixed when the menu
        // opens.
        if (!EmotionTimerToggle5.running) {
            menuItems.addElement(new MenuItem("Bật", new EmotionTimerToggle5(true)));
        } else {
            menuItems.addElement(new MenuItem("Tắt", new EmotionTimerToggle5(false)));
        }

        menuItems.addElement(GameCanvas.backItem);
        GameCanvas.showMenu("Auto Cảm Xúc", menuItems);
    }
}
