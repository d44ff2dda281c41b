package unnamed;

import java.util.Vector;

/**
 * Opens a list with an entry chosen by AutoFishing.running and an AutoFarmForm entry.
 */
final class ShopMenuAction implements Action {

    public final void perform() {
        Vector shopMenuItems = new Vector();

        // While auto-fishing is off, the first entry is built with code 21; while it is on, the
        // entry turns auto-fishing off.
        if (!AutoFishing.running) {
            shopMenuItems.addElement(new MenuItem(Labels.titles[5], new AutoFishing(true)));
        } else {
            shopMenuItems.addElement(new MenuItem(Labels.titles[6], new AutoFishing(false)));
        }

        shopMenuItems.addElement(new MenuItem(Labels.options[16], new AutoFarmForm()));
        ScrollPicker.getInstance().showList(shopMenuItems, 2);

    }
}
