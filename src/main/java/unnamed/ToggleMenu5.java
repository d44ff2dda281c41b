/*
 * Shows a menu titled taigame0dtxt.autoLabels[1] with one entry that starts AutoActionToggle5's
 * loop while its static running flag is false, or stops it while true, followed by the shared back
 * item.
 */
package unnamed;

import java.util.Vector;
import main.GameCanvas;

/**
 * Opens an on/off sub-menu based on AutoActionToggle5.running.
 */
final class ToggleMenu5 implements Action {

    public final void perform() {
        Vector menuItems = new Vector();

        if (!AutoActionToggle5.running) {
            menuItems.addElement(new MenuItem("Bật", new AutoActionToggle5(true)));
        } else {
            menuItems.addElement(new MenuItem("Tắt", new AutoActionToggle5(false)));
        }

        menuItems.addElement(GameCanvas.backItem);
        GameCanvas.showMenu(taigame0dtxt.autoLabels[1], menuItems);
    }
}
