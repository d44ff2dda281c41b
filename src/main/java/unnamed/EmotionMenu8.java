package unnamed;

import java.util.Vector;
import main.GameCanvas;

/**
 * Opens the "Auto Cảm Xúc" sub-menu.
 * Shows an on/off toggle based on AutoCastTask.running.
 */
final class EmotionMenu8 implements Action {

    public final void perform() {
        Vector menuItems = new Vector();

        // Offers only the entry that flips AutoCastTask's current state; the choice is fixed when
        // the menu opens.
        if (!AutoCastTask.running) {
            menuItems.addElement(new MenuItem("Bật", new AutoCastTask(true)));
        } else {
            menuItems.addElement(new MenuItem("Tắt", new AutoCastTask(false)));
        }

        menuItems.addElement(GameCanvas.backItem);
        GameCanvas.showMenu("Auto Cảm Xúc", menuItems);
    }
}
