/*
 * Opens the ScrollPicker with two rows, the settings label with code 14 and the help label with
 * code 15, passing 0 to showList.
 */
package unnamed;

import java.util.Vector;

final class OptionsMenuOpener implements Action {
	public final void perform() {
		Vector items = new Vector();
		items.addElement(new MenuItem(Strings.settingsLabel, 14));
		items.addElement(new MenuItem(Strings.helpLabel, 15));
		ScrollPicker.getInstance().showList(items, 0);
	}
}
