/*
 * Shows a paged grid menu of up to five columns over the screen that was current when it opened,
 * and lets the user move a selection cell by cell, switch pages, and run the selected item. load()
 * supplies the per-page item vectors and page names, refreshGrid() rebuilds rows, clipping and the
 * cursor for the current page, and updateCursor() makes secondButton the selected item or the
 * page's fallback item. The closing flag switches input and painting to an amount popup, where
 * left and right keys or the on-screen buttons change angle within 0..99 and updatePopup()
 * reformats the price text. Most state is static and shared by the single instance from
 * getInstance().
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

final public class GridMenuScreen extends BaseScreen2
{
	/**
	 * Lazily creates the single shared instance; callers that use static fields such as pageIndex
	 * or closing rely on there being only one.
	 */
	public static GridMenuScreen getInstance()
	{
		if (instance == null)
			instance = new GridMenuScreen();
		return instance;
	}

	public static GridMenuScreen instance;
	
	/**
	 * gameScreen is taken from GameCanvas.currentScreen before super.onShow() runs, so paint(),
	 * onUpdate() and goBack() delegate to the screen underneath. popupHeight starts at 86, or 86 +
	 * 40 * layoutMode (126 for mode 1), the same value updatePopup() forces for non-zero modes.
	 */
	public final void onShow()
	{
		gameScreen = GameCanvas.currentScreen;
		bounceOffset = 50 + GameCanvas.screenHeight;
		lastTickTime = GameCanvas.currentTime();
		needsRefresh = true;
		
		popupHeight = 86;
		if (GameCanvas.layoutMode != 0)
			popupHeight = 86 + 20 * 2 * GameCanvas.layoutMode;
			
		hasHeader = false;
		
		super.onShow();
	}
	
	/**
	 * Command 1 runs the selected item's action only when selectedIndex is inside the page,
	 * because the cursor can rest on padding cells past the last item. Commands 8 to 11 check
	 * menuCallbackParam against their list size first, so an out-of-range value does nothing; 12
	 * and 13 are explicitly ignored.
	 */
	public final void onCommand(int command, int menuCallbackParam)
	{
		switch (command)
		{
			case 0:
				goBack();
				break;
				
			case 1:
				if (selectedIndex < pageItems[pageIndex].size())
				{
					MenuItem menuCell = (MenuItem)pageItems[pageIndex].elementAt(selectedIndex);
					menuCell.action.perform();
					
					updateCursor();
				}
				break;
				
			case 7:
				ScreenManager.getInstance().openEntry(menuCallbackParam, 0);
				break;
			
			case 8:
			
				if (menuCallbackParam < Catalog.playerRecords.size())
				{
					PlayerRecord menuItem2 = (PlayerRecord)Catalog.playerRecords.elementAt(menuCallbackParam);
					ScreenManager.getInstance().openPlayer( menuItem2);
				}
				break;
				
			case 9:
			
				if (menuCallbackParam < Catalog.itemInfos.size())
				{
					ItemInfo3 craftingRecipe = (ItemInfo3)Catalog.itemInfos.elementAt(menuCallbackParam);
					ScreenManager.getInstance().openEntry(craftingRecipe.rowId, 4);
				}
				break;
				
			case 10:
			{
				if (menuCallbackParam < ScreenManager.itemList.size())
				{
					ItemRecord menuItem3 = (ItemRecord)ScreenManager.itemList.elementAt(menuCallbackParam);
					ScreenManager.getInstance().openItem(menuItem3.itemId, menuItem3.label);
				}
				break;
			}
				
			case 11:
			
				if (menuCallbackParam < ScreenManager.orderList.size())
				{
					// The item id is mapped to its catalog entry, whose rowId and label are what
					// openItem receives.
					ItemRecord itemRecord = (ItemRecord)ScreenManager.orderList.elementAt(menuCallbackParam);
					ItemInfo3 inventory = ScreenManager.findItemInfo(itemRecord.itemId);
					ScreenManager.getInstance().openItem(inventory.rowId, inventory.label);
				}
				break;
				
			case 12:
			case 13:
				break;
				
			case 15:
			{
				byte[] v = {0, 102};
				// menuCallbackParam must be 0 or 1 to index v. With 0, the event is sent only when
				// ActorRegistry.lastResult is -1, but the screen always goes back.
				if (menuCallbackParam != 0 || ActorRegistry.lastResult == -1)
				{
					ChatSender.getInstance().sendEvent(v[menuCallbackParam], -1);
				}
				
				getInstance().goBack();
				break;
			}
		}
	}
	
	public final void onPointerPressed(int x, int y)
	{
		gameScreen.onPointerPressed(x, y);
	}
	
	/**
	 * While the amount popup is open, back only closes the popup and keeps the grid; otherwise it
	 * restores the underlying screen through its onShow() and may restart tutorial hints.
	 */
	public final void goBack()
	{
		if (closing)
		{
			closing = false;
			return;
		}
		
		GameCanvas.cursor.active = false;
		wasReset = false;
		gameScreen.onShow();
		
		if (GameCanvas.tutorialActive)
		{
			// In state 25 with a tutorial scene under way, scene 2 is advanced to 3 before the
			// hints are shown, and the camera is set back to the player.
			if (ActorRegistry.state == 25 && TutorialScreen.sceneIndex != 0)
			{
				GameCanvas.tutorial = new TutorialScreen();
				if (TutorialScreen.sceneIndex == 2)
					TutorialScreen.sceneIndex = 3;
				GameCanvas.tutorial.showSceneHints(GameState.progress);
				GameMidlet.instance.trackedActor = GameMidlet.player;
			}
			else if (ActorRegistry.state == 57)
			{
				GameCanvas.tutorial = new TutorialScreen();
				GameCanvas.tutorial.showEndHints(GameState.progress);
			}
		}
	}
	
	/**
	 * The back button sends command 0 and the menu button command 1 to onCommand().
	 */
	public final void initCells()
	{
		firstButton = new MenuItem(Strings.backLabel, 0);
		secondButton = new MenuItem(Strings.menuLabel, 1);
	}
	
	/**
	 * cellSize must be settled before computeLayout(), which derives panel size and grid origin
	 * from it. With uiScale 1 and layoutMode 0, cellSize is 30 and footerOffset is 25 + 40 + 0 =
	 * 65; with uiScale 2 it is 60 and 0 + 40 + 10 = 50.
	 */
	public GridMenuScreen()
	{
		itemLineHeight = BaseScreen2.screenWidth;
		cellSize = BaseScreen2.uiScale * 30;
		if (GameCanvas.screenWidth < 150)
			cellSize = 24; // narrow screens
		if (GameCanvas.layoutMode == 1)
			cellSize = 35;
		computeLayout();
		initCells();
		footerOffset = 25 * (2 - BaseScreen2.uiScale) + 40 * (GameCanvas.layoutMode + 1) + 10 * (BaseScreen2.uiScale - 1);
	}
	
	public static int panelWidth;
	public static int panelHeight;
	public static int cellSize;
	private static int gridX;
	public static int getAngle()
	{
		return angle;
	}
	/**
	 * Opens the amount popup and builds its text at once from the current selection and angle.
	 */
	public static void requestClose()
	{
		closing = true;
		updatePopup();
	}
	public static boolean isClosing()
	{
		return closing;
	}
	private static int columns = 5;
	private static int rows = 0;
	public boolean wasReset = false;
	public static int visibleRows = 5;
	private int bounceOffset;
	private static int itemLineHeight;
	private static int headerOffset;
	private static String[] pageNames;
	public static int pageIndex;
	private int pageCount;
	public Vector[] pageItems;
	public static String currentMessage;
	/**
	 * null text is ignored; the pixel width is measured once here and stored with the ticker so
	 * paint() can tell whether the line must scroll.
	 */
	public static void addMessage(String text)
	{
		if (text != null)
			messages.addElement(new TextTicker(text, GameCanvas.font.stringWidth(text)));
	}
	public static int gridY;
	public static int selectedIndex = 0;
	/**
	 * gridX centres five columns on the screen: with cellSize 30 it is centerX - 75. gridY centres
	 * the panel in the area above the bottom bar.
	 */
	public static void computeLayout()
	{
		panelWidth = cellSize * 5 + 11 + BaseScreen2.padding + 2;
		panelHeight = cellSize * 6 + 10 + BaseScreen2.padding;
		gridX = GameCanvas.centerX - cellSize * 5 / 2;
		gridY = (GameCanvas.screenHeight - GameCanvas.bottomBarHeight) / 2 - panelHeight / 2;
	}
	public static boolean closing = false;
	private static int angle = 0;
	public static int scrollX = 0;
	private static Vector messages = new Vector();
	public static boolean needsRefresh = false;
	private Vector fallbackItems;
	/**
	 * One cell per page, set through setCell() and copied into thirdButton by onUpdate() when that
	 * page is current.
	 */
	private MenuItem[] selectedCells;
	private boolean[] pageLoaded;
	private String[] pageTitles;
	public static boolean hasHeader = false;
	private static BaseScreen2 gameScreen;
	public final void setCell(MenuItem newCell, int index)
	{
		selectedCells[index] = newCell;
	}
	
	public static void initConfig()
	{
		GameMidlet.appKey = "frp1qr";
		GameUtils.dataKey = "frp2qr";
		// Derives the default tag from appKey, so appKey must be assigned first.
		ScrollableList.defaultTag = GameCanvas.convertText(GameMidlet.appKey, -2);
	}
	
	public final void handleInput()
	{
		if (closing)
		{
			if (GameCanvas.isKeyDown(4))
			{
				changeAmount(-1);
				upFlash = 5;
			}
			else if (GameCanvas.isKeyDown(6))
			{
				changeAmount(1);
				downFlash = 5;
			}
			// In popup mode presses over the grid area are dropped, while releases are still
			// hit-tested against the popup buttons below.
			if (GameCanvas.isPointerIn(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight - GameCanvas.bottomBarHeight))
				GameCanvas.pointerPressed = false;
			if (GameCanvas.pointerReleased)
			{
				// hit areas of the amount popup buttons
				int popupX = selectedIndex % columns * cellSize;
				int popupY = (selectedIndex / columns + 1) * cellSize;
				if (popupX + cellSize / 2 - popupHeight / 2 + gridX + 5 < 0)
					popupX = -cellSize / 2 + popupHeight / 2 - gridX - 5;
				else if (popupX + cellSize / 2 - popupHeight / 2 + popupHeight > GameCanvas.screenWidth)
					popupX = GameCanvas.screenWidth - popupHeight - cellSize / 2 + popupHeight / 2;
				int screenX = popupX + gridX;
				int screenY = popupY + (gridY + ScrollableList.selectKey + BaseScreen2.padding);
				// Buttons sit on the second of four rows inside the footer after removing padding
				// on both sides.
				int rowHeight = (footerOffset - (BaseScreen2.padding << 1)) / 4;
				int contentY = screenY + (BaseScreen2.padding + 8);
				int buttonX = screenX + cellSize / 2 - 35 * (GameCanvas.layoutMode + 1) / 2 - 2 - 10 - 10 * BaseScreen2.uiScale;
				int buttonY = contentY + rowHeight / 2 + rowHeight + BaseScreen2.lineHeight / 2;
				if (GameCanvas.isPointerIn(buttonX, buttonY - 15 * BaseScreen2.uiScale - 5, 20 + 20 * BaseScreen2.uiScale, 30 * BaseScreen2.uiScale))
				{
					changeAmount(-1);
					upFlash = 5;
				}
				else if (GameCanvas.isPointerIn(buttonX + 35 * (GameCanvas.layoutMode + 1), buttonY - 15 * BaseScreen2.uiScale - 5, 20 + 20 * BaseScreen2.uiScale, 30 * BaseScreen2.uiScale))
				{
					changeAmount(1);
					downFlash = 5;
				}
				else if (GameCanvas.isPointerIn(buttonX + 20 + 20 * BaseScreen2.uiScale, buttonY - 15 * BaseScreen2.uiScale - 5,
						buttonX + 35 * (GameCanvas.layoutMode + 1) - (buttonX + 20 + 20 * BaseScreen2.uiScale), 30 * BaseScreen2.uiScale))
				{
					// A release between the minus and plus buttons confirms through the selected
					// item.
					secondButton.execute();
				}
			}
			// The flash counters fade the button highlight over five input ticks.
			if (upFlash > 0)
				upFlash--;
			if (downFlash > 0)
				downFlash--;
		}
		else
		{
			if (GameCanvas.isKeyDown(6))
			{
				// At the last column, with a single column, or while focus is on the page tabs,
				// right moves to the next page instead of the next cell.
				if (selectedIndex % columns != columns - 1 && columns != 1 && !selectionLocked)
					selectedIndex++;
				else
					changePage(1);
				GameCanvas.cursor.selectItem(selectedIndex);
				updateCursor();
			}
			else if (GameCanvas.isKeyDown(4))
			{
				if (selectedIndex % columns != 0 && columns != 1 && !selectionLocked)
					selectedIndex--;
				else
					changePage(-1);
				GameCanvas.cursor.selectItem(selectedIndex);
				updateCursor();
			}
			else if (GameCanvas.isKeyDown(2))
			{
				// Up only acts on a non-empty page; from the first row it hands focus to the page
				// tabs and sets value 4 on every other tab.
				if (pageItems[pageIndex] != null && pageItems[pageIndex].size() > 0 && !selectionLocked)
				{
					if (selectedIndex / columns <= 0)
					{
						// moving above the first row switches focus to the page tabs
						for (int i = 0; i < pageItems.length; i++)
						{
							if (i != pageIndex)
								ScrollableList.getInstance().setValue(4, i);
						}
						selectionLocked = true;
					}
					else
						selectedIndex -= columns;
				}
				GameCanvas.cursor.selectItem(selectedIndex);
				updateCursor();
			}
			else if (GameCanvas.isKeyDown(8))
			{
				// Down first takes focus back from the tabs, setting the other tabs to value 0;
				// otherwise it moves a row only when a next row exists.
				if (selectionLocked)
				{
					selectionLocked = false;
					for (int i = 0; i < pageItems.length; i++)
					{
						if (i != pageIndex)
							ScrollableList.getInstance().setValue(0, i);
					}
				}
				else if (columns > 1 && selectedIndex / columns + 1 < rows)
					selectedIndex += columns;
				GameCanvas.cursor.selectItem(selectedIndex);
				updateCursor();
			}
			int tabDelta;
			// A tap on a tab moves by the returned delta, and the press flag is cleared before
			// super.handleInput() runs.
			if (GameCanvas.pointerPressed && (tabDelta = ScrollableList.getInstance().findMove()) != 0)
			{
				changePage(tabDelta);
				GameCanvas.pointerPressed = false;
			}
		}
		super.handleInput();
	}
	
	// the amount wraps around within 0..99
	private void changeAmount(int delta)
	{
		// For example angle 0 with delta -1 gives 99, and 99 with +1 gives 0; the popup text is
		// then rebuilt.
		if ((angle += delta) < 0)
			angle = 99;
		if (angle > 99)
			angle = 0;
		updateCursor();
		updatePopup();
	}
	
	/**
	 * Choosing the cell that is already selected runs it, unless silent; nothing changes while the
	 * amount popup is open.
	 */
	public final void setSelection(int index, boolean silent)
	{
		if (closing)
			return;
		
		if (selectedIndex == index && secondButton != null && !silent)
			secondButton.execute();
		
		selectedIndex = index;
		
		updateCursor();
	}
	
	/**
	 * True while focus is on the page tabs: the grid highlight is hidden and up/down are used to
	 * leave that mode.
	 */
	private static boolean selectionLocked = false;
	
	private static int popupHeight = 0;
	private static int footerOffset;
	/**
	 * Page 1 prices from Catalog.itemInfos width and height, other pages from the two prices of
	 * Catalog.catalog, both scaled by angle; selectedIndex must be valid in the list used.
	 */
	private static void updatePopup()
	{
		if (pageIndex == 1)
		{
			final ItemInfo3 entry = (ItemInfo3)Catalog.itemInfos.elementAt(selectedIndex);
			popupText = GameCanvas.formatPrice(entry.width * angle, entry.height * angle, true);
		}
		else
		{
			popupText = GameCanvas.formatPrice(Catalog.catalog[selectedIndex].prices[0] * angle, Catalog.catalog[selectedIndex].prices[1] * angle, true);
		}
		popupHeight = GameCanvas.font.stringWidth(popupText) + 16 + 30 * GameCanvas.layoutMode;
		// The width follows the text, with at least 86 * uiScale. Any non-zero layoutMode
		// overrides it with 86 + 40 * layoutMode, for example 126 for mode 1, which matches
		// onShow().
		if (popupHeight < 86 * BaseScreen2.uiScale)
			popupHeight = 86 * BaseScreen2.uiScale;
		if (GameCanvas.layoutMode != 0)
			popupHeight = 86 + 40 * GameCanvas.layoutMode;
	}
	
	/**
	 * Wraps in both directions: with 3 pages, index 2 plus 1 becomes 0 and 0 minus 1 becomes 2.
	 */
	public final void changePage(int delta)
	{
		if ((pageIndex += delta) == pageCount)
			pageIndex = 0;
		if (pageIndex < 0)
			pageIndex = pageCount - 1;
		refreshGrid();
	}
	
	private static String popupText = "";
	
	private boolean readOnly = false;
	/**
	 * pageNames is indexed by page number and must cover every page; per-page arrays are sized
	 * from pageItems, the popup is closed and the tab strip is rebuilt before the first page is
	 * laid out.
	 */
	public final void load(String[] pageNames, Vector[] pageItems, Vector fallbackItems)
	{
		pageIndex = 0;
		this.pageItems = pageItems;
		selectedCells = new MenuItem[this.pageItems.length];
		pageLoaded = new boolean[this.pageItems.length];
		pageTitles = new String[this.pageItems.length];
		this.fallbackItems = fallbackItems;
		GridMenuScreen.pageNames = pageNames;
		System.out.println("addElement: " + this.pageItems.length);
		pageCount = this.pageItems.length;
		closing = false;
		ScrollableList.getInstance().init(GridMenuScreen.pageNames[pageIndex], panelWidth, panelHeight, pageCount);
		
		refreshGrid();
	}
	private int upFlash, downFlash;
	/**
	 * Rows are counted before the partial-row increment when choosing visibleRows: 12 items give 2
	 * full rows, so 2 visible rows and 3 rows in total; 17 items give 3 full rows, so 5 visible
	 * rows, 4 real rows padded to 5.
	 */
	public final void refreshGrid()
	{
		selectedIndex = 0;
		headerOffset = 0;
		if (hasHeader || pageLoaded[pageIndex])
			headerOffset = BaseScreen2.screenWidth;
		
		if (pageItems[pageIndex] != null)
		{
			rows = pageItems[pageIndex].size() / 5;
			
			if (rows >= 3 && !wasReset && !hasHeader && !pageLoaded[pageIndex])
				visibleRows = 5;
			else
				visibleRows = 2;
			if (pageItems[pageIndex].size() % 5 != 0)
				rows++;
			if (rows < visibleRows)
				rows = visibleRows;
		}
		
		// A page without a vector is treated as one full-width cell showing its fallback item.
		int totalItems = 1;
		if (pageItems[pageIndex] == null)
		{
			columns = 1;
		}
		else
		{
			totalItems = pageItems[pageIndex].size();
			columns = 5;
		}
		// A short grid without a title row shows an extra half cell: with cellSize 30 and 2
		// visible rows the view is 60 + 15 = 75 pixels tall.
		scrollX = -cellSize / 2;
		if (visibleRows > 2 || hasHeader || pageLoaded[pageIndex])
			scrollX = 0;
		
		GameCanvas.cursor.setup(gridX, ScrollableList.getInstance().y + ScrollableList.selectKey + BaseScreen2.padding + (hasHeader || pageLoaded[pageIndex] ? headerOffset : 0), cellSize, cellSize, cellSize * columns, cellSize * rows, cellSize * 5, visibleRows * cellSize - scrollX, totalItems);
		updateCursor();
		
		ScrollableList.getInstance().setSelected(pageNames[pageIndex], pageIndex);
	}
	private int lastTickTime = 0;
	/**
	 * The underlying screen keeps updating while the menu is open.
	 */
	public final void onUpdate()
	{
		gameScreen.onUpdate();
		if (bounceOffset != 0)
		{
			// Each tick halves the offset toward zero: 370, 185, 92, 46, 23, 11, 5, 2, 1, 0. A
			// value of -1 would stay at -1 because -(-1) >> 1 is 0, so it is cleared below.
			bounceOffset = bounceOffset += -bounceOffset >> 1;
		}
		if (bounceOffset == -1)
			bounceOffset = 0;
		
		if (pageItems[pageIndex] != null)
		{
			int menuCellCount = pageItems[pageIndex].size();
			for (int i = 0; i < menuCellCount; i++)
			{
				// While needsRefresh is set every item of the current page is triggered each tick;
				// reset() clears the flag and updateCursor() sets it again.
				if (needsRefresh)
				{
					MenuItem menuCell = (MenuItem)pageItems[pageIndex].elementAt(i);
					menuCell.onTrigger();
				}
			}
		}
		
		// thirdButton follows the cell stored for the current page through setCell.
		if (selectedCells[pageIndex] != null)
		{
			thirdButton = selectedCells[pageIndex];
		}
		else
			thirdButton = null;
	}
	
	/**
	 * Clears the message list and, if the popup is open, recomputes its text.
	 */
	public static void reset()
	{
		needsRefresh = false;
		messages.removeAllElements();
		
		if (closing)
			updatePopup();
	}
	
	/**
	 * Falls back to the page's entry in fallbackItems when the selection is past the items; a null
	 * fallback entry leaves secondButton unchanged. Restamping lastTickTime hides the message box
	 * in paint() until the clock moves past it.
	 */
	public final void updateCursor()
	{
		if (pageItems[pageIndex] != null && selectedIndex < pageItems[pageIndex].size())
		{
			secondButton = (MenuItem)pageItems[pageIndex].elementAt(selectedIndex);
		}
		else if (fallbackItems != null && pageIndex < fallbackItems.size())
		{
			MenuItem menuCell2;
			if ((menuCell2 = (MenuItem)fallbackItems.elementAt(pageIndex)) != null)
				secondButton = menuCell2;
		}
		else
			secondButton = null;
			
		needsRefresh = true;
		
		lastTickTime = GameCanvas.currentTime();
	}
	
	public final void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}
	/**
	 * The background is painted by the underlying screen, then the tab strip, then everything else
	 * relative to the grid origin below the tabs.
	 */
	public final void paint(Graphics g)
	{
		gameScreen.paintBackground(g);
		GameCanvas.resetGraphics(g);
		
		ScrollableList.getInstance().paint(g);
		g.setColor(0);
		g.translate(gridX, ScrollableList.getInstance().y + ScrollableList.selectKey + BaseScreen2.padding);
		
		if (hasHeader)
		{
			String text = GameCanvas.formatPrice(GameMidlet.player.counters[0], GameMidlet.player.counters[2], true);
			GameCanvas.font.drawString(g, text, 0, 0, 0);
			g.translate(0, headerOffset);
		}
		if (pageItems[pageIndex] != null)
		{
			if (pageLoaded[pageIndex])
			{
				GameCanvas.font.drawString(g, pageTitles[pageIndex], 0, 0, 0);
				g.translate(0, headerOffset);
			}
			g.setClip(0, 0, 5 * cellSize, visibleRows * cellSize - scrollX);
			// The camera offset scrolls the grid vertically inside the clip set above.
			g.translate(0, -SelectionCursor.cameraX);
			
			for (int j = 0; j < rows * columns; j++)
			{
				int frameX = (j % columns) * cellSize;
				int frameY = (j / columns) * cellSize;
				ScrollableList.drawFrame(g, frameX, frameY, cellSize, cellSize);
			}
			if (!readOnly && !selectionLocked)
			{
				ScrollableList.fillBox(3 + (selectedIndex % columns) * cellSize, 3 + (selectedIndex / columns) * cellSize, cellSize - 5, cellSize - 5, theme.getColor10(), g);
			}
			
			int itemCount = pageItems[pageIndex].size();
			int pageCount = 0;
			// Only items from the top visible row through one extra row are drawn: with cellSize
			// 30 and cameraX 65, v is 2 * 5 = 10 and the end is 10 + 6 * 5 = 40, capped at the
			// item count.
			int v = SelectionCursor.cameraX / cellSize * columns;
			pageCount = v + (visibleRows + 1) * columns;
			if (v < 0)
				v = 0;
			if (pageCount > pageItems[pageIndex].size())
				pageCount = pageItems[pageIndex].size();
			for (int j = v; j < pageCount && j < itemCount; j++)
			{
				int col = j % columns;
				int row = j / columns;
				MenuItem menuCell = (MenuItem)pageItems[pageIndex].elementAt(j);
				menuCell.draw(g, col * cellSize, row * cellSize);
			}
			// Undoes the camera shift and moves down by -scrollX, so the message area starts right
			// below the visible grid.
			g.translate(0, SelectionCursor.cameraX - scrollX);
			g.setClip(0, 0, panelWidth - 9, panelHeight);
			
			Graphics selectionGraphics = g;
			
			int messageMarqueeX;
			if (visibleRows == 2)
			{
				// messages are listed below the short grid
				if (hasHeader && GameState.avatar != null)
				{
					selectionGraphics.translate(0, headerOffset);
					selectionGraphics.setColor(0xA2E0D8);
					selectionGraphics.fillTriangle(30 * BaseScreen2.uiScale, visibleRows * cellSize - (BaseScreen2.uiScale == 2 ? 10 : 0), 8 * BaseScreen2.uiScale, visibleRows * cellSize + 40 * BaseScreen2.uiScale, 30 * BaseScreen2.uiScale + 22 * BaseScreen2.uiScale, visibleRows * cellSize + 40 * BaseScreen2.uiScale);
					selectionGraphics.setColor(0xCBEEE9);
					selectionGraphics.fillArc(8 * BaseScreen2.uiScale, visibleRows * cellSize + 40 * BaseScreen2.uiScale - 10 * BaseScreen2.uiScale, 44 * BaseScreen2.uiScale, 20 * BaseScreen2.uiScale, 0, 360);
					GameState.avatar.drawAt(selectionGraphics, 30 * BaseScreen2.uiScale, visibleRows * cellSize + 45 * BaseScreen2.uiScale, false);
					
					selectionGraphics.translate( (2 * 30 * BaseScreen2.uiScale), 0);
				}
				if (messages != null && selectedIndex < pageItems[pageIndex].size())
				{
					int avatarSpace = hasHeader ? 80 : 0;
					selectionGraphics.setClip(0, visibleRows * cellSize, panelWidth - avatarSpace + 5, panelHeight);
					
					for (int msgIndex = 0; msgIndex < messages.size(); msgIndex++)
					{
						TextTicker entry = (TextTicker)messages.elementAt(msgIndex);
						messageMarqueeX = 0;
						// A message wider than the space scrolls as a marquee; its position shifts
						// the text left.
						if (entry.limit > panelWidth + 5 - avatarSpace)
						{
							entry.advance(panelWidth + 5 - avatarSpace);
							if (entry.position >= 0)
								messageMarqueeX = entry.position;
						}
						GameCanvas.font.drawString(selectionGraphics, entry.text, 2 - messageMarqueeX, visibleRows * cellSize + msgIndex * itemLineHeight, 0);
					}
				}
			}
			else
			{
				// messages are shown in a box next to the selected cell
				if (GameCanvas.currentTime() - lastTickTime > 0 && !closing)
				{
					if (messages != null && selectedIndex < pageItems[pageIndex].size())
					{
						// The box is centred under the selected cell; if it would run past the
						// bottom it flips above the cell, then it is clamped to the top and side
						// edges.
						int frameX = selectedIndex % columns * cellSize - popupWidth / 2 + cellSize / 2;
						int frameY = (selectedIndex / columns + 1) * cellSize - SelectionCursor.cameraX + 5;
						int frameHeight = messages.size() * BaseScreen2.screenWidth + (BaseScreen2.padding << 1) + 8;
						if (frameY + frameHeight + gridY + 12 > GameCanvas.screenHeight)
							frameY -= frameHeight + cellSize + 10;
						
						if (frameY + gridY < 0)
						{
							frameY = -gridY;
						}
						
						if (frameX + gridX + 5 + popupWidth > GameCanvas.screenWidth)
							frameX = GameCanvas.screenWidth - (gridX + 5 + popupWidth);
						else if (frameX + gridX < 0)
						{
							frameX = -gridX;
						}
						selectionGraphics.setClip(frameX, frameY, popupWidth, frameHeight * BaseScreen2.uiScale);
						
						GameCanvas.painter.drawBox(selectionGraphics, frameX, frameY, popupWidth, frameHeight, ScrollableList.colors[2], ScrollableList.colors[3], 1);
						
						int textX = frameX + BaseScreen2.padding;
						int textY = frameY + (BaseScreen2.padding - BaseScreen2.screenWidth / 2);
						
						for (int msgIndex = 0; msgIndex < messages.size(); msgIndex++)
						{
							TextTicker entry = (TextTicker)messages.elementAt(msgIndex);
							messageMarqueeX = 0;
							if (entry.limit > popupWidth + 5)
							{
								entry.advance(popupWidth);
								if (entry.position >= 0)
									messageMarqueeX = entry.position;
							}
							GameCanvas.font.drawString(selectionGraphics, entry.text, textX - messageMarqueeX, textY + 5 + msgIndex * itemLineHeight, 0);
						}
					}
				}
			}
			// amount popup
			if (closing)
			{
				// Graphics are reset so the grid clip and translation do not cut the popup, which
				// is drawn at the cursor's offset.
				GameCanvas.resetGraphics(g);
				g.translate(gridX, GameCanvas.cursor.offsetY);
				GameCanvas.painter.drawAmountPopup(g, selectedIndex, columns, cellSize, popupHeight, footerOffset, pageIndex, angle, popupText, upFlash, downFlash);
			}
		}
		else
		{
			// A page without items draws only its fallback item.
			g.setClip( -5, 0, panelWidth - 10, panelHeight);
			MenuItem menuCell2 = (MenuItem)fallbackItems.elementAt(pageIndex);
			menuCell2.draw(g, 0, 0);
		}
		// The base screen's paint is skipped while a tutorial overlay is active and not finished.
		if (GameCanvas.tutorial == null || TutorialScreen.finished || !TutorialScreen.active)
			super.paint(g);
	}
	
	/**
	 * Width of the message box next to the selected cell, scaled with the interface.
	 */
	private int popupWidth = 80 * BaseScreen2.uiScale;
}
