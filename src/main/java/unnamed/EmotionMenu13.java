package unnamed;

import java.util.Vector;
import main.GameCanvas;

/**
 * Opens the "Auto Cảm Xúc" sub-menu.
 * Shows an on/off toggle based on EmotionTimerToggle13.running.
 */
final class EmotionMenu13 implements Action {

    public final void perform() {
        Vector menuItems = new Vector();

        // Offers only the entry that flips the current state; the choice is fixed when the menu
        // opens.
        if (!EmotionTimerToggle13.running) {
            menuItems.addElement(new MenuItem("Bật", new EmotionTimerToggle13(true)));
        } else {
            menuItems.addElement(new MenuItem("Tắt", new EmotionTimerToggle13(false)));
        }

        menuItems.addElement(GameCanvas.backItem);
        GameCanvas.showMenu("Auto Cảm Xúc", menuItems);
    }
}
