/*
 * Builds and shows a three-tab grid menu. Tab one holds a row per Catalog item and, unless
 * ActorRegistry.state is 29, a row per player record. Tab two holds hidden levels that have some
 * size, and tab three takes ScreenManager's items. The grid screen is shown and loaded before any
 * unfinished tutorial is opened over it.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class MainMenuBuilder implements Action {
	public final void perform() {
		Vector tab1Items = new Vector();

		int i;
		for (i = 0; i < Catalog.items.length; ++i) {
			// The list index goes along with each row, so a row knows its slot in its source list.
			tab1Items.addElement(new ItemInfoItem(Strings.okText, new ItemAction(Catalog.items[i].icon, i), i));
		}

		if (ActorRegistry.state != 29) {
			for (i = 0; i < Catalog.playerRecords.size(); ++i) {
				PlayerRecord repairItem = (PlayerRecord) Catalog.playerRecords.elementAt(i);
				tab1Items.addElement(new ItemListEntry(Strings.okText, new OpenMenuAction3(repairItem), repairItem, i));
			}
		}

		Vector tab2Items = new Vector();

		for (i = 0; i < Catalog.levels.size(); ++i) {
			ItemInfo3 levelInfo;
			// A level is listed only if it is hidden and its width or height is above zero; a
			// hidden level with width 0 and height 0 is skipped.
			if ((levelInfo = (ItemInfo3) Catalog.levels.elementAt(i)).hidden
					&& (levelInfo.height > 0 || levelInfo.width > 0)) {
				tab2Items.addElement(new InfoItem(Strings.okText, new LevelAction(levelInfo), levelInfo, i));
			}
		}

		GridMenuScreen.getInstance().onShow();
		GridMenuScreen.getInstance().load(new String[]{Strings.tabItems, Strings.tabLevels, Strings.tabStats},
				new Vector[]{tab1Items, tab2Items, ScreenManager.getInstance().getItems()}, null);
		// The tutorial opens over the grid menu, so onShow() and load() must run first.
		if (GameCanvas.tutorialActive && !TutorialScreen.finished) {
			GameCanvas.tutorial = new TutorialScreen();
			GameCanvas.tutorial.showSceneHints(GridMenuScreen.instance);
		}

	}
}
