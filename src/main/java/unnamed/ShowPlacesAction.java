package unnamed;

import java.util.Vector;

final class ShowPlacesAction implements Action {
	public final void perform() {
		Vector v = new Vector();
		v.addElement(new ImageItem3(Labels.menuLabels[0][0],
				Labels.menuLabels[1][0], new ExpireCheckTask(50)));
		v.addElement(new ImageItem3(Labels.menuLabels[0][1],
				Labels.menuLabels[1][1], new ExpireCheckTask(56)));
		v.addElement(new ImageItem3(Labels.menuLabels[0][2],
				Labels.menuLabels[1][2], new ExpireCheckTask(54)));
		v.addElement(new ImageItem3(Labels.menuLabels[0][3],
				Labels.menuLabels[1][3], new ExpireCheckTask(52)));
		v.addElement(new ImageItem3("bo.png", "Bán bò",
				new sukien(18)));
		v.addElement(new ImageItem3(Labels.menuLabels[0][4],
				Labels.menuLabels[1][4], new ExpireCheckTask(-1)));
		ScreenManager.showMenu(v);
	}
}
