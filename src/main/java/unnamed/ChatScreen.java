package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public final class ChatScreen extends BaseScreen2 {

	private Vector chatTabs = new Vector();

	private BaseScreen2 previousScreen;

	public ScrollableTextPanel defaultTab;

	public int selectedTabIndex;

	public static InputField inputField;

	public static ChatScreen instance;

	public static int marginX;

	private static int topY;

	public MenuItem backCommand;

	private boolean showInputField = true;

	public static ChatScreen getInstance() {
		if (instance == null) {
			instance = new ChatScreen();
		}
		return instance;
	}

	public final void show(BaseScreen2 s) {
		previousScreen = s != null ? s : WorldManager.getInstance();
		GameCanvas.frameCount = 0;
		getInstance().selectedTabIndex = getInstance().chatTabs.size() - 1;
		layoutTabs();
		ScrollableList.getInstance().selected = selectedTabIndex;
		getInstance().activateSelectedTab();
		showInputField = getTab(selectedTabIndex).hasExtra;
		updateLayout();
		ScrollableList.getInstance().setSelected(
				getTab(selectedTabIndex).title, selectedTabIndex);
		super.onShow();
	}

	private void layoutTabs() {
		if (LevelSelectScreen.visible && GameCanvas.layoutMode == 0) {
			ScrollableList.getInstance().init(
					getTab(selectedTabIndex).title,
					GameCanvas.screenWidth - (marginX << 1),
					GameCanvas.screenHeight - GameCanvas.bottomBarHeight
							- (marginX << 1), chatTabs.size());
		} else {
			ScrollableList.getInstance().init(
					getTab(selectedTabIndex).title,
					GameCanvas.screenWidth - (marginX << 1),
					GameCanvas.screenHeight - GameCanvas.topOffset
							- GameCanvas.bottomBarHeight - 10
							+ (LevelSelectScreen.visible
									&& previousScreen != RoomScreen.instance ? -20
									: 0), chatTabs.size());
			topY = 10 + GameCanvas.topOffset;
			ScrollableList.getInstance().y = topY;
		}
	}

	public final void handleDelayedAction(int a, int data) {
		switch (a) {
		case 2:
			previousScreen.onShow();
			previousScreen = null;
			break;
		case 10:
			removeTab(getTab(selectedTabIndex));
			return;
		}
	}

	public final void onCommand(int a, int data) {
		switch (a) {
		case 1:
			Dispatcher.getInstance().sendChat(inputField.getText());
			inputField.setText("");
			return;
		case 2:
			previousScreen.onShow();
			previousScreen = null;
			return;
		case 3:
			ChatScreen s = this;
			if (!inputField.getText().equals("")) {
				ScrollableTextPanel tp = s.getTab(s.selectedTabIndex);
				String text;
				// text containing "hack" is sent raw, followed by all lines of the tab
				if ((text = inputField.getText()).indexOf("hack") != -1) {
					tp.addLine(
							new StringBuffer(String.valueOf(((MovingActor) GameMidlet.player).label)
									.concat(": ")).append(text)
							.toString());
					String message = text + " ";
					for (int i = 0; i < tp.lines.size(); i++) {
						String chat = (String) tp.lines.elementAt(i);
						message += chat;
					}
					ChatSender.getInstance().sendMessage(tp.type, message);
					inputField.setText("");
					return;
				}
				else
				{
					ChatSender.getInstance().sendMessage(tp.type, text);
					inputField.setText("");
					tp.addLine(new StringBuffer(String.valueOf(
							((MovingActor) GameMidlet.player).label).concat(": "))
							.append(text).toString());
				}
			}
			return;
		case 4:
			previousScreen.onShow();
			previousScreen = null;
			return;
		case 5:
			Vector v = new Vector();
			if (getTab(selectedTabIndex) != defaultTab) {
				v.addElement(new MenuItem(Strings.closeLabel, 10));
			}
			v.addElement(new MenuItem(Strings.backLabel, 2));
			ScrollPicker.getInstance().showList(v, 0);
			return;
		case 10:
			removeTab(getTab(selectedTabIndex));
			break;
		}

	}

	public final void initCommands() {
		if (GameCanvas.layoutMode == 0) {
			if (LevelSelectScreen.visible) {
				super.firstButton = new MenuItem(Strings.backLabel, 4);
			} else {
				super.firstButton = new MenuItem(Strings.optionsLabel, 5);
			}
		} else if (getTab(selectedTabIndex) == defaultTab) {
			super.firstButton = new MenuItem(Strings.backLabel, 4);
		} else {
			super.firstButton = new MenuItem(Strings.closeLabel, 10);
		}
		defaultTab = new ScrollableTextPanel(Strings.defaultTabTitle, -1,
				null, null, false);
	}

	public ChatScreen() {
		backCommand = new MenuItem(Strings.closeLabel, 10);
		if (GameCanvas.layoutMode == 0) {
			topY = 10;
			marginX = 10;
		} else {
			marginX = topY = BaseScreen2.margin;
		}
		inputField = new InputField();
		inputField.x = marginX + 5;
		updateLayout();
		inputField.visible = true;
		inputField.layout();
		initCommands();
		defaultTab.viewHeight += 20;
		chatTabs.addElement(defaultTab);
		selectedTabIndex = 0;
		activateSelectedTab();
	}

	public final void updateLayout() {
		if (GameCanvas.currentScreen == this) {
			layoutTabs();
			getTab(selectedTabIndex).reset();
		}
		inputField.y = ((ScrollableList.getInstance().y + ScrollableList
				.getInstance().height) - inputField.height) - 6;
		inputField.width = (GameCanvas.screenWidth - (ScrollableList.getInstance().x << 1)) - 10;
	}

	private void activateSelectedTab() {
		getTab(selectedTabIndex).dirty = false;
		secondButton = getTab(selectedTabIndex).primaryButton;
		thirdButton = getTab(selectedTabIndex).secondaryButton;
		if (secondButton != null) {
			inputField.setText(getTab(selectedTabIndex).prefix);
		}
		showInputField = getTab(selectedTabIndex).hasExtra;
		getTab(selectedTabIndex).reset();
		if (GameCanvas.currentScreen == this) {
			ScrollableList.getInstance().setSelected(
					getTab(selectedTabIndex).title, selectedTabIndex);
		}
	}

	public final void receiveMessage(int type, String from, String text) {
		ScrollableTextPanel tab;
		if ((tab = findTabById(type)) == null) {
			tab = new ScrollableTextPanel(from, type,
					!from.equals("admin") ? new MenuItem(Strings.sendLabel, 3)
							: null,
					!from.equals("admin") ? inputField.getInitialText() : null, !from
							.equals("admin"));
			addTab(tab);
		} else {
			tab.dirty = true;
			if (GameCanvas.currentScreen == this) {
				refreshTabIcons();
			}
		}
		tab.addEntry(from, text);
	}

	private ScrollableTextPanel findTabById(int id) {
		for (int i = 0; i < chatTabs.size(); i++) {
			if (((ScrollableTextPanel) chatTabs.elementAt(i)).type == id) {
				return ((ScrollableTextPanel) chatTabs.elementAt(i));
			}
		}
		return null;
	}

	public final ScrollableTextPanel getTab(int i) {
		if (i < chatTabs.size()) {
			return (ScrollableTextPanel) chatTabs.elementAt(i);
		}
		return null;
	}

	public final void paint(Graphics g) {
		previousScreen.paintBackground(g);
		GameCanvas.paintOverlay(g);
		ScrollableList.getInstance().paint(g);
		g.translate(marginX, (topY + ScrollableList.selectKey)
				+ BaseScreen2.padding);
		getTab(selectedTabIndex).render(g);
		if (showInputField) {
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			inputField.draw(g);
		}
		if (LevelSelectScreen.visible) {
			LevelSelectScreen.paintFrame(g, super.firstButton, secondButton,
					thirdButton);
		} else {
			super.paint(g);
		}
	}

	private void switchTab(int dir) {
		getTab(selectedTabIndex).prefix = inputField.getText();
		selectedTabIndex += dir;
		if (selectedTabIndex < 0) {
			selectedTabIndex = chatTabs.size() - 1;
		}
		if (selectedTabIndex >= chatTabs.size()) {
			selectedTabIndex = 0;
		}
		activateSelectedTab();
		getTab(selectedTabIndex).updateScroll();
		ScrollableTextPanel.scrollTarget = ScrollableTextPanel.maxScroll;
	}

	public final void onKeyPressed(int k) {
		if (k == -3) {
			switchTab(-1);
		}
		if (k == -4) {
			switchTab(1);
		}
		if (showInputField) {
			inputField.setMode(k);
		}
		super.onKeyPressed(k);
	}

	public final void handleInput() {
		if (LevelSelectScreen.visible && GameCanvas.layoutMode != 0) {
			GameCanvas.hud.setSoftKeys(super.firstButton,
					secondButton, thirdButton);
		} else {
			super.handleInput();
		}
		int i;
		if (GameCanvas.moveRequested
				&& (i = ScrollableList.getInstance().findMove()) != 0) {
			switchTab(i);
			GameCanvas.moveRequested = false;
		}
		getTab(selectedTabIndex).update();
	}

	public final void releaseResources() {
		if (showInputField) {
			inputField.release();
		}
		if (previousScreen != null) {
			previousScreen.releaseResources();
		}
	}

	public final void removeTab(ScrollableTextPanel command) {
		chatTabs.removeElement(command);
		if (selectedTabIndex >= chatTabs.size()) {
			selectedTabIndex = chatTabs.size() - 1;
		}
		ScrollableList.getInstance().selected = selectedTabIndex;
		ScrollableList.getInstance().setItemCount(chatTabs.size());
		refreshTabIcons();
		activateSelectedTab();
	}

	public final void openTab(int id, String title) {

		ScrollableTextPanel resultTab;
		if ((resultTab = findTabById(id)) == null) {
			resultTab = new ScrollableTextPanel(title, id, new MenuItem(
					Strings.sendLabel, 3), inputField.getInitialText(), true);
			addTab(resultTab);
			resultTab.addLine(new StringBuffer(String.valueOf(Strings.openTabPrefix))
					.append(title).toString());
		}
		for (int i = 0; i < chatTabs.size(); i++) {
			if (chatTabs.elementAt(i) == resultTab) {
				selectedTabIndex = i;
			}
		}
		activateSelectedTab();
	}

	public final void addTab(ScrollableTextPanel tab) {
		chatTabs.addElement(tab);
		if (GameCanvas.currentScreen == this) {
			ScrollableList.getInstance().setItemCount(chatTabs.size());
			refreshTabIcons();
		}
	}

	private void refreshTabIcons() {
		for (int i = 0; i < chatTabs.size(); i++) {
			if (getTab(i).dirty) {
				ScrollableList.getInstance().setValue(4, i);
			} else {
				ScrollableList.getInstance().setValue(0, i);
			}
		}
	}

	public final void onChatMessage(int n, String str, String message) {
		// the automation layer reads the witch's and the teachers' lines
		wapviphack1.lpt(str, message);
		autoav.handleChatMessage(str, message);
		// a blacklisted message is dropped
		if (
				wapviphack1.getInstance().blchat(str + ": " + message)) {
		} else {
			// the chat mimic says it again when it is from the nick it follows
			bikenvnnhai.onMessage(str, message);
			receiveMessage(n, str, message);
		}
	}
}
