/*
 * Turns each ScreenManager item record into a thumbnail entry whose action selects that record's
 * index, then shows those entries, or falls back to a main-menu entry when there are no records.
 */
package unnamed;

import java.util.Vector;

/**
 * Builds and displays the item list from ScreenManager records.
 */
final class BuildListAction implements Action {
    public final void perform() {
        final Vector itemRecords = ScreenManager.getItemRecords();
        final Vector selectMenuItems = new Vector();
        final int count = itemRecords.size();
        for (int i = 0; i < count; ++i) {
            final ItemRecord itemRecord = (ItemRecord)itemRecords.elementAt(i);
            // The label is the record's label followed by its level in parentheses, e.g. label
            // Sword with level 3 gives Sword(3).
            final MenuItem menuItem = new ThumbnailMenuEntry(new StringBuffer().append(itemRecord.label).append("(").append(itemRecord.level).append(")").toString(), new SelectSlotAction(i), itemRecord);
            selectMenuItems.addElement(menuItem);
        }
        if (selectMenuItems.size() > 0) {
            ScreenManager.showMenu(selectMenuItems);
        }
        else {
            MenuEntries.addItem(Labels.titles[2], Labels.headers[0], new MainMenuBuilder());
        }
    }
}
