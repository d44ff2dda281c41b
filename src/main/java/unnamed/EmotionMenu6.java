package unnamed;

import java.util.Vector;
import main.GameCanvas;

/**
 * Opens the "Auto Cảm Xúc" sub-menu.
 * Shows an on/off toggle based on EmotionTimerToggle6.running.
 */
final class EmotionMenu6 implements Action {

    public final void perform() {
        Vector menuItems = new Vector();

        // Offers only the entry that flips the current state; the choice is fixed when the menu
        // opens.
        if (!EmotionTimerToggle6.running) {
            menuItems.addElement(new MenuItem("Bật", new EmotionTimerToggle6(true)));
        } else {
            menuItems.addElement(new MenuItem("Tắt", new EmotionTimerToggle6(false)));
        }

        menuItems.addElement(GameCanvas.backItem);
        GameCanvas.showMenu("Auto Cảm Xúc", menuItems);
    }
}
