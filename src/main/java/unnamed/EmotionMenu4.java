package unnamed;

import java.util.Vector;
import main.GameCanvas;

/**
 * Opens the "Auto Cảm Xúc" sub-menu.
 * Shows an on/off toggle based on EmotionTimerToggle4.running.
 */
final class EmotionMenu4 implements Action {

    public final void perform() {
        Vector menuItems = new Vector();

        // Offers only the entry that flips the current state; the choice is fixed when the menu
        // opens.
        if (!EmotionTimerToggle4.running) {
            menuItems.addElement(new MenuItem("Bật", new EmotionTimerToggle4(true)));
        } else {
            menuItems.addElement(new MenuItem("Tắt", new EmotionTimerToggle4(false)));
        }

        menuItems.addElement(GameCanvas.backItem);
        GameCanvas.showMenu("Auto Cảm Xúc", menuItems);
    }
}
