package unnamed;

import java.util.Vector;

final class ToggleMenuAction implements Action {
	private final int option;
	public static boolean autoModeEnabled = false;

	private ToggleMenuAction(int e) {
		option = e;
	}

	public final void perform() {
		switch(option)
		{
		case 1:
			AutoFishing.chatEnabled = false;
			return;
		case 2:
			AutoFishing.chatEnabled = true;
			return;
		case 3:
			AutoFishing.handsFree = false;
			return;
		case 4:
			AutoFishing.handsFree = true;
			return;
		case 5:
			MessageFilter.prefixMessageCount = 0;
			MessageFilter.completedCount = 0;
			MessageFilter.otherCount = 0;
			return;
		}
		Vector v = new Vector();
		v.addElement(new MenuItem("Tắt Auto", new AutoFishing(false)));

		if (AutoFishing.chatEnabled) {
			v.addElement(new MenuItem("Tắt Chat", new ToggleMenuAction(1)));
		} else {
			v.addElement(new MenuItem("Bật Chat", new ToggleMenuAction(2)));
		}

		if (autoModeEnabled) {
			if (AutoFishing.handsFree) {
				v.addElement(new MenuItem("Tắt rảnh tay", new ToggleMenuAction(3)));
			} else {
				v.addElement(new MenuItem("Bật rảnh tay", new ToggleMenuAction(4)));
			}
		}

		v.addElement(new MenuItem("Reset bộ đếm", new ToggleMenuAction(5)));
		ScrollPicker.getInstance().showList(v, 2);
	}
}
