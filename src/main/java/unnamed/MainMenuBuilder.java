package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class MainMenuBuilder implements Action {
	/**
	 * Builds the items and levels tabs; the third tab comes from ScreenManager.
	 */
	public final void perform() {
		Vector tab1Items = new Vector();

		int i;
		for (i = 0; i < LevelData.items.length; ++i) {
			tab1Items.addElement(new ItemInfoItem(Strings.labelOk, new ItemAction(LevelData.items[i].icon, i), i));
		}

		// On screen 29 only the fixed LevelData items are listed, not player records.
		if (ActorRegistry.currentScreenId != 29) {
			for (i = 0; i < LevelData.playerItems.size(); ++i) {
				PlayerRecord repairItem = (PlayerRecord) LevelData.playerItems.elementAt(i);
				tab1Items.addElement(new ItemListEntry(Strings.labelOk, new OpenMenuAction3(repairItem), repairItem, i));
			}
		}

		Vector tab2Items = new Vector();

		for (i = 0; i < LevelData.levels.size(); ++i) {
			ItemInfo3 levelInfo;
			// Only hidden levels with a positive width or height are listed.
			if ((levelInfo = (ItemInfo3) LevelData.levels.elementAt(i)).hidden
					&& (levelInfo.height > 0 || levelInfo.width > 0)) {
				tab2Items.addElement(new InfoItem(Strings.labelOk, new LevelAction(levelInfo), levelInfo, i));
			}
		}

		GridMenuScreen.getInstance().enter();
		GridMenuScreen.getInstance().load(new String[]{Strings.tabItems, Strings.tabLevels, Strings.tabStats},
				new Vector[]{tab1Items, tab2Items, ScreenManager.getInstance().getItems()}, null);
		// The tutorial opens over the grid menu, so enter() and load() must run first.
		if (GameCanvas.tutorialEnabled && !TutorialScreen.finished) {
			GameCanvas.tutorialScreen = new TutorialScreen();
			GameCanvas.tutorialScreen.open(GridMenuScreen.instance);
		}

	}
}
