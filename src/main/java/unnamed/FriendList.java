package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Scrollable list screen for the friend list and other server-provided lists.
 * Raw list responses are cached by name and parsed into either text rows or
 * avatar rows.
 */
public final class FriendList extends BaseScreen2 {

    /** Singleton instance. */
    public static FriendList instance = null;

    /** Returns the singleton instance, creating it if necessary. */
    public static FriendList getInstance() {
        if (instance == null) instance = new FriendList();
        return instance;
    }

    /** Screen drawn behind the list and restored on Back. */
    public BaseScreen2 parentState;

    /** Row layout: 5 draws text rows, 6 or 0 draw avatar rows (0 for the friend list). */
    private int mode = 0;

    /** List entries currently shown. */
    public static Vector visibleEntries = new Vector();

    /** Back command. */
    private MenuItem backgroundImage;

    /** Entries of the last received friend list. */
    public static Vector entries;

    /** Height of one list row. */
    private int rowHeight;

    /** Action to run when the friend list arrives: 1 changes the world state, 2 sends a request. */
    public static byte pendingAction = 0;

    /** Set once a friend list has been received; cleared by pending action 2. */
    public static boolean busy = false;

    /** Index of the selected row. */
    public int selectedIndex;

    /** Cache key of the friend list. */
    public static String listName = "friendlist";

    /** Raw list responses keyed by list name. */
    public static Hashtable cache = new Hashtable();

    /** Keeps the center command set by activate from being replaced when the list is parsed. */
    private boolean reloadPending = false;

    /** Title shown above the list. */
    private String title;

    /** Hides the selection highlight. */
    private boolean hideSelection = false;

    /** Horizontal scroll of the selected row's long text; negative values pause at the start. */
    private int scrollOffset = -20;

    /** Center command for the selected row. */
    private MenuItem iconImage;

    /**
     * Resets the selection, sets the Back command, remembers the previous screen
     * and shows this one.
     */
    public final void onShow() {
        this.selectedIndex = 0;
        this.backgroundImage = new MenuItem(Strings.backLabel, 1);
        this.thirdButton = this.backgroundImage;
        this.parentState = null;
        // The list, the grid menu and ScreenState are never kept as the parent. In those cases
        // Back returns to the world and the world paints the background.
        if (GameCanvas.currentScreen != GridMenuScreen.getInstance() && GameCanvas.currentScreen != WorldManager.getInstance() && GameCanvas.currentScreen != getInstance()) {
            this.parentState = GameCanvas.currentScreen;
        }
        this.drawTitle();
        super.onShow();
        // Only sets the flag; setReadOnly is what clears it.
        if (GameCanvas.layoutMode > 0) {
            this.hideSelection = true;
        }
    }

    /**
     * Configures the scroller and the scroll indicator for the current entry count.
     */
    public final void updateScrollbar() {
        // The viewport height is the list height minus 5 and the header and padding, the same
        // height paint uses for its clip.
        GameCanvas.cursor.setup((19 + 1), (ScrollableList.getInstance().y + ScrollableList.selectKey + BaseScreen2.padding), (GameCanvas.screenWidth - 20 * 2), this.rowHeight, (GameCanvas.screenWidth - 20 * 2), (visibleEntries.size() * this.rowHeight), (GameCanvas.screenWidth - 20 * 2), ((ScrollableList.getInstance().height - 5 - (ScrollableList.selectKey + 2 * BaseScreen2.padding))), visibleEntries.size());
        // With no entries, the indicator's range is left unchanged.
        if (visibleEntries.size() > 0) {
            ScrollIndicator.getInstance().setRange((visibleEntries.size() * this.rowHeight), (ScrollableList.getInstance().height - 5 - (ScrollableList.selectKey + 2 * BaseScreen2.padding)));
        }
    }

    /**
     * Lays out the titled list frame for the current layout mode and updates the scrollbar.
     */
    public final void drawTitle() {
        if (GameCanvas.layoutMode == 0) {
            ScrollableList.getInstance().init(this.title, GameCanvas.screenWidth - 20, GameCanvas.centerY - GameCanvas.bottomBarHeight - (15 + 5), 1);
        } else {
            ScrollableList.getInstance().init(this.title, GameCanvas.screenWidth - 20 * BaseScreen2.uiScale, (GameCanvas.screenHeight - GameCanvas.topOffset - GameCanvas.bottomBarHeight - 10) + (((LevelSelectScreen.visible ? 7 * BaseScreen2.uiScale : 0))), 1);
        }
        ScrollableList.getInstance().y = 10 + GameCanvas.topOffset;
        // visibleEntries is null after the list has been closed, and the scrollbar then stays as
        // it is.
        if (visibleEntries != null) this.updateScrollbar();
    }

    public FriendList() {
        this.mode = 0;
        // Rows are 40 pixels per uiScale step, for example 80 at uiScale 2.
        this.rowHeight = 40 * BaseScreen2.uiScale;
    }

    /**
     * Selects a row. When playSound is set and the row is already selected,
     * the center command is run instead.
     */
    public final void setSelection(int index, boolean playSound) {
        // Choosing the row that is already selected runs the center command instead of just
        // selecting it.
        if (playSound && index == this.selectedIndex) this.activateButton(this.iconImage);
        // The ticker restarts from its pause whenever the selection changes, even when the index
        // is out of range.
        this.scrollOffset = -20;
        if (index >= 0 && index < visibleEntries.size()) {
            this.selectedIndex = index;
        }
    }

    /**
     * Shows or hides the selection highlight.
     */
    public final void setReadOnly(boolean hideSelection) {
        this.hideSelection = hideSelection;
    }

    /**
     * Draws the background screen, the list frame, the visible rows, the scroll
     * indicator and the softkeys.
     */
    public final void paint(Graphics g) {
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.height);
        if (this.parentState != null) this.parentState.paintBackground(g);
        else WorldManager.getInstance().paintBackground(g);
        ScrollableList.getInstance().paint(g);
        g.translate(0, (ScrollableList.getInstance().y + ScrollableList.selectKey + BaseScreen2.padding));
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int scrollFirstRow;
        // SelectionCursor.cameraX is the vertical scroll here. With rowHeight 40, a cameraX of 130
        // makes row 3 the first row drawn.
        if ((scrollFirstRow = SelectionCursor.cameraX / this.rowHeight) < 0) scrollFirstRow = 0;
        int scrollLastRow;
        // This draws one screen of rows plus one, capped at the entry count. With screenHeight 320
        // and rowHeight 40, rows 3 through 10 are drawn.
        if ((scrollLastRow = scrollFirstRow + (GameCanvas.screenHeight - 40) / this.rowHeight + 1) > visibleEntries.size()) scrollLastRow = visibleEntries.size();
        if (this.mode == 5) {
            int rowY = 0 + this.rowHeight * scrollFirstRow;
            for (int i = scrollFirstRow; i < scrollLastRow; i++) {
                // The clip is reset for each row because row drawing can narrow it. Every
                // translate by -cameraX is undone at the end of the row.
                g.setClip(10 * BaseScreen2.uiScale + 4 + BaseScreen2.uiScale, 0, ScrollableList.getInstance().width - 8 - ((BaseScreen2.uiScale << 1)), (ScrollableList.getInstance().height - 5 - (ScrollableList.selectKey + 2 * BaseScreen2.padding)));
                g.translate(0, -SelectionCursor.cameraX);
                TextTicker entry = (TextTicker) visibleEntries.elementAt(i);
                int ox = 0;
                if (!this.hideSelection && i == this.selectedIndex) {
                    GameCanvas.painter.drawSelection(g, 10 * BaseScreen2.uiScale + 3 + 2 * BaseScreen2.uiScale, rowY + 2, GameCanvas.screenWidth - 20 * BaseScreen2.uiScale - 6 - 4 * BaseScreen2.uiScale, this.rowHeight - 4);
                    if (entry.limit > ScrollableList.getInstance().width - 40) {
                        // Advances 2 pixels per paint while the text is wider than the row. Past
                        // the overflow it drops back to -20, and the negative offsets draw at 0,
                        // which gives a pause at the start.
                        this.scrollOffset += 2;
                        if (this.scrollOffset > entry.limit - (ScrollableList.getInstance().width - 40)) this.scrollOffset = -20;
                    }
                    ox = this.scrollOffset;
                    if (this.scrollOffset < 0) ox = 0;
                }
                int labelX = Catalog.getImage((short) entry.position).width + 4;
                Catalog.drawIcon(g, entry.position, 10 * BaseScreen2.uiScale + 10 + labelX / 2, rowY + this.rowHeight / 2 - 12 * BaseScreen2.uiScale + BaseScreen2.lineHeight / 2, 3);
                GameCanvas.font.drawString(g, entry.text, (10 * BaseScreen2.uiScale + 10 + labelX), (rowY + this.rowHeight / 2 - 12 * BaseScreen2.uiScale), 0);
                GameCanvas.font.drawString(g, entry.subText, (10 * BaseScreen2.uiScale + 10 - ox), ((rowY + this.rowHeight / 2 + 3 * BaseScreen2.uiScale)), 0);
                rowY += this.rowHeight;
                g.translate(0, SelectionCursor.cameraX);
            }
        } else if (this.mode == 6 || this.mode == 0) {
            int rowY = 0 + this.rowHeight * scrollFirstRow;
            for (int i = scrollFirstRow; i < scrollLastRow; i++) {
                g.setClip(10 * BaseScreen2.uiScale + 4, 0, ScrollableList.getInstance().width - 8, (ScrollableList.getInstance().height - 5 - (ScrollableList.selectKey + 2 * BaseScreen2.padding)));
                g.translate(0, -SelectionCursor.cameraX);
                Avatar entry = (Avatar) visibleEntries.elementAt(i);
                int ox = 0;
                if (!this.hideSelection && i == this.selectedIndex) {
                    GameCanvas.painter.drawSelection(g, 10 * BaseScreen2.uiScale + 3 + 2 * BaseScreen2.uiScale, rowY + 2, GameCanvas.screenWidth - 20 * BaseScreen2.uiScale - 6 - 4 * BaseScreen2.uiScale, this.rowHeight - 4);
                    int labelW;
                    // At uiScale 1, text wider than width - 57 scrolls; at uiScale 2 the margin is
                    // 87.
                    if ((labelW = GameCanvas.font.stringWidth(entry.title)) > ScrollableList.getInstance().width - (57 + (((BaseScreen2.uiScale - 1)) * 30))) {
                        this.scrollOffset += 2;
                        if (this.scrollOffset > labelW - (ScrollableList.getInstance().width - (57 + (((BaseScreen2.uiScale - 1)) * 30)))) this.scrollOffset = -20;
                    }
                    ox = this.scrollOffset;
                    if (this.scrollOffset < 0) ox = 0;
                }
                entry.drawAt(g, 10 * BaseScreen2.uiScale + 25 + (((BaseScreen2.uiScale - 1)) * 20), rowY + this.rowHeight - 5 * BaseScreen2.uiScale, false);
                int labelX = 0;
                if (entry.fenceId != -1) {
                    labelX = 6 * BaseScreen2.uiScale;
                    Catalog.drawIcon(g, entry.fenceId, 60 + (((BaseScreen2.uiScale - 1)) * 30) + labelX, rowY + this.rowHeight / 2 - 12 * BaseScreen2.uiScale + BaseScreen2.lineHeight / 2, 3);
                }
                // Narrows the clip to the text column, so the scrolled tooltip does not draw over
                // the avatar.
                g.setClip(60 + (((BaseScreen2.uiScale - 1)) * 30), SelectionCursor.cameraX, ScrollableList.getInstance().width - (47 + (((BaseScreen2.uiScale - 1)) * 30)), (ScrollableList.getInstance().height - 5 - (ScrollableList.selectKey + 2 * BaseScreen2.padding)));
                GameCanvas.font.drawString(g, entry.label, (60 + (((labelX << 1))) + (((BaseScreen2.uiScale - 1)) * 30)), rowY + this.rowHeight / 2 - 12 * BaseScreen2.uiScale, 0);
                if (entry.labelIcon != -1) {
                    Catalog.drawIcon(g, entry.labelIcon, (60 + 6 * BaseScreen2.uiScale + (((labelX << 1))) + (((BaseScreen2.uiScale - 1)) * 30) + GameCanvas.font.stringWidth(entry.label)), rowY + this.rowHeight / 2 - 12 * BaseScreen2.uiScale + BaseScreen2.lineHeight / 2, 3);
                }
                int labelPadX = 0;
                if (entry.overlayId != -1) {
                    labelPadX = 12 * BaseScreen2.uiScale;
                    Catalog.drawIcon(g, entry.overlayId, (60 - ox + (((BaseScreen2.uiScale - 1)) * 30) + 6 * BaseScreen2.uiScale), rowY + this.rowHeight / 2 + 3 * BaseScreen2.uiScale + BaseScreen2.screenWidth / 2, 3);
                }
                GameCanvas.font.drawString(g, entry.title, ((60 - ox + (((BaseScreen2.uiScale - 1)) * 30) + labelPadX)), ((rowY + this.rowHeight / 2 + 3 * BaseScreen2.uiScale)), 0);
                rowY += this.rowHeight;
                g.translate(0, SelectionCursor.cameraX);
            }
        }
        ScrollIndicator.getInstance().paint(g, (GameCanvas.screenWidth - 10 * BaseScreen2.uiScale - 9 - BaseScreen2.uiScale));
        GameCanvas.paintOverlay(g);
        if (LevelSelectScreen.visible) LevelSelectScreen.paintFrame(g, this.firstButton, this.secondButton, this.thirdButton);
        else super.paint(g);
    }

    /**
     * Shows the softkey commands, through the selection box when the level select
     * frame is visible in a non-default layout.
     */
    public final void handleInput() {
        if (LevelSelectScreen.visible && GameCanvas.layoutMode != 0) {
            GameCanvas.hud.setSoftKeys(this.firstButton, this.secondButton, this.thirdButton);
        } else super.handleInput();
    }

    /**
     * Updates the parent screen and syncs the scroll indicator with the cursor.
     */
    public final void onUpdate() {
        if (this.parentState != null) this.parentState.onUpdate();
        ScrollIndicator.getInstance().setDragPosition(SelectionCursor.cameraX, SelectionCursor.scrollX);
    }

    /**
     * Shows the given entries. For the friend list, stores them and runs the
     * pending action.
     */
    private void setEntries(Vector v, BaseScreen2 parentState) {
        // The parent is taken only while another screen is showing, so reloading the open list
        // keeps its Back target.
        if (GameCanvas.currentScreen != getInstance()) this.parentState = parentState;
        switch (this.mode) {
            case 0:
                // busy stays set until pending action 2 runs.
                busy = true;
                FriendList.entries = v;
                if (pendingAction == 1) {
                    WorldManager.getInstance().setState(WorldManager.defaultState);
                } else if (pendingAction == 2) {
                    busy = false;
                    GameCanvas.closeDialogs();
                    PacketSender.getInstance().sendEquip(1);
                } else if (GameCanvas.currentScreen != this) this.onShow();
                // The action is cleared after it runs, so each request triggers it only once.
                pendingAction = 0;
                break;
        }
        visibleEntries = null;
        visibleEntries = v;
        // Avatar rows drop unknown items and sort the rest before they are shown.
        if (this.mode != 5) {
            for (int i = 0; i < visibleEntries.size(); i++) {
                Avatar a;
                (a = (Avatar) visibleEntries.elementAt(i)).removeUnknownItems();
                a.sortItems();
            }
        }
        this.selectedIndex = 0;
        // Parsing a list always restores Back as the third softkey.
        this.thirdButton = this.backgroundImage;
        this.updateScrollbar();
    }

    /**
     * Opens the cached friend list, or resets the UI and disconnects when none
     * has been received. isFollowList sets the center command to open the
     * selected profile.
     */
    public final void activate(boolean isFollowList) {
        this.mode = 0;
        // With no friend list received, there is nothing to open, so the UI is reset and the
        // connection closed.
        if (entries == null) {
            GameCanvas.closeDialogs();
            Session.getInstance().disconnect();
        } else {
            this.parentState = GameCanvas.currentScreen;
            this.tryLoadCached(listName);
            if (GameCanvas.currentScreen != this) this.onShow();
        }
        if (isFollowList) {
            // Set after the cached list has been parsed, so it affects the following
            // parseResponse. That parse then keeps this Select command instead of installing its
            // own.
            this.reloadPending = true;
            this.iconImage = new MenuItem(Strings.selectLabel, 4);
            if (GameCanvas.layoutMode == 0) this.secondButton = this.iconImage;
        }
    }

    /**
     * Returns the friend list entry with the given player id, or null.
     */
    public static Avatar findEntry(int player) {
        // entries must not be null here; it is null until a friend list arrives and after
        // clearCache.
        int n = entries.size();
        for (int i = 0; i < n; i++) {
            Avatar e;
            // Entries are matched on tileX, and the first match wins.
            if ((e = (Avatar) entries.elementAt(i)).tileX == player) return e;
        }
        return null;
    }

    /**
     * Parses the cached response for the given key; returns false when none is cached.
     */
    public final boolean tryLoadCached(String cacheKey) {
        byte[] cached = (byte[]) cache.get(cacheKey);
        // Runs even when nothing is cached.
        GameCanvas.refresh();
        if (cached == null) return false;
        this.parseResponse(cached, cacheKey);
        return true;
    }

    /**
     * Parses a list response: title, ids, row type, the rows and the option list,
     * then shows the list and sets up its commands.
     */
    public final void parseResponse(byte[] responseData, String cacheKey) {
        String[] optionNames = null;
        byte[] optionValues = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(responseData);
        DataInputStream dis = new DataInputStream(bais);
        try {
            String title = dis.readUTF();
            int titleImageId = dis.readInt();
            byte flags = dis.readByte();
            byte hasBackOption = dis.readByte();
            // The row count is a signed short, so zero or a negative value reads no rows and
            // leaves the list empty.
            short n = dis.readShort();
            Vector entities = new Vector();
            // A flags value of 0 means text rows; any other value means avatar rows. The row mode
            // is set here so that paint and setEntries cast entries to the matching class.
            if (flags == 0) {
                this.mode = 5;
                for (int i = 0; i < n; i++) {
                    TextTicker a;
                    (a = new TextTicker()).position = dis.readShort();
                    a.text = dis.readUTF();
                    a.subText = dis.readUTF();
                    // Measured once per row so paint can decide whether the selected row's text
                    // has to scroll.
                    a.limit = GameCanvas.font.stringWidth(a.subText);
                    entities.addElement(a);
                }
            } else {
                this.mode = 6;
                for (int i = 0; i < n; i++) {
                    Avatar entry;
                    (entry = new Avatar()).mode = 0;
                    byte count = dis.readByte();
                    entry.items = new Vector();
                    for (int j = 0; j < count; j++) entry.addItem(new ItemEntry(dis.readShort()));
                    entry.tileX = dis.readInt();
                    entry.fenceId = dis.readShort();
                    // only the friend list carries the two extra icons
                    if (cacheKey.equals(listName)) {
                        entry.labelIcon = dis.readShort();
                        entry.overlayId = dis.readShort();
                    }
                    entry.label = dis.readUTF();
                    entry.title = dis.readUTF();
                    entities.addElement(entry);
                }
            }
            byte entityCount;
            // Read as a signed byte. A count of zero, or one that reads as negative, gives no
            // options and no Options command.
            if ((entityCount = dis.readByte()) > 0) {
                optionNames = new String[entityCount];
                optionValues = new byte[entityCount];
                for (int i = 0; i < entityCount; i++) {
                    optionValues[i] = dis.readByte();
                    optionNames[i] = dis.readUTF();
                }
            }
            // The friend list is parsed with the avatar layout, then switched to mode 0.
            // setEntries can then store it in entries and run the pending action.
            if (cacheKey.equals(listName)) {
                this.mode = 0;
            }
            // Must run after mode is final, because setEntries switches on it and casts rows to
            // Avatar unless the mode is 5.
            getInstance().setEntries(entities, GameCanvas.currentScreen);
            this.title = title;
            this.drawTitle();
            if (GameCanvas.currentScreen != this) this.onShow();
            String[] titleImageSnapshot = optionNames;
            byte[] typeCountSnapshot = optionValues;
            this.firstButton = null;
            if (entityCount > 0) this.firstButton = new MenuItem(Strings.optionsLabel, new ChoiceAction(this, cacheKey, titleImageSnapshot, titleImageId, hasBackOption, typeCountSnapshot));
            // When activate has just set the center command, the command is left as it is for this
            // one parse.
            if (!this.reloadPending) {
                if (cacheKey.equals(listName)) {
                    this.iconImage = new MenuItem(Strings.chat, 0);
                    if (GameCanvas.layoutMode == 0) this.secondButton = this.iconImage;
                } else if (!this.reloadPending) {
                    this.iconImage = new MenuItem(Strings.selectLabel, new SendActionAction(this, titleImageId, hasBackOption));
                    if (GameCanvas.layoutMode == 0) this.secondButton = this.iconImage;
                }
            }
            // Cleared after every parse, so a reloadPending set by activate holds back only the
            // next parse.
            this.reloadPending = false;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a command: 0 opens a chat with the selected entry, 1 closes the list,
     * 3 sends the selected entry's id, 4 opens the selected friend's profile.
     */
    public final void onCommand(int commandId, int groupCommandId) {
        switch (commandId) {
            case 0:
                // Out-of-range selections, including an empty list, do nothing.
                if (this.selectedIndex >= 0 && this.selectedIndex < visibleEntries.size()) {
                    Avatar entry = (Avatar) visibleEntries.elementAt(this.selectedIndex);
                    ChatScreen.getInstance().show(this.parentState);
                    ChatScreen.getInstance().openTab(entry.tileX, entry.label);
                    return;
                }
                return;
            case 1:
                this.secondButton = null;
                this.thirdButton = null;
                this.firstButton = null;
                // Dropping the entries lets drawTitle skip the scrollbar until the next list is
                // shown.
                visibleEntries = null;
                GameCanvas.cursor.active = false;
                // With no parent, Back goes to the world screen.
                if (this.parentState == null) {
                    WorldManager.getInstance().onShow();
                    return;
                }
                this.parentState.onShow();
                return;
            case 2:
                return;
            case 3:
                // An empty list has no entry to send.
                if (visibleEntries.size() == 0) return;
                Avatar entry = (Avatar) visibleEntries.elementAt(getInstance().selectedIndex);
                PacketSender.getInstance().sendSellItem(entry.tileX);
                GameCanvas.closeDialogs();
                return;
            case 4:
                GameCanvas.closeDialogs();
                ScreenManager.getInstance().showProfile(((Avatar) entries.elementAt(this.selectedIndex)).tileX, true);
                return;
        }
    }

    /**
     * Sets the center command to send the selected entry's id.
     */
    public final void showLoadingIcon() {
        this.iconImage = new MenuItem(Strings.selectLabel, 3);
        if (GameCanvas.layoutMode == 0) this.secondButton = this.iconImage;
    }

    /**
     * Disconnects on key code 50.
     */
    public final void onKeyPressed(int groupKeyCode) {
        // Only group key code 50 is handled; all other keys are ignored.
        switch (groupKeyCode) {
            case 50:
                Session.getInstance().disconnect();
                return;
        }
    }

    /**
     * Drops the cached friend list response and the stored friend entries.
     */
    public static void clearCache() {
        // After this, activate disconnects until a new friend list is parsed.
        cache.remove(listName);
        entries = null;
    }

    /**
     * Gives other classes in the package read access to the flag.
     */
    static boolean isReloadPending(FriendList list) {
        return list.reloadPending;
    }
}
