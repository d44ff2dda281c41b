/*
 * Shows a singleton overlay menu that lays out MenuItem entries as a grid of square cells over
 * whichever screen was current when it opened. setItems stores the entries, works out cell size,
 * stride, column count and centring offsets, starts every cell at x = -40 and shows the screen.
 * After that, onUpdate slides each cell toward its column, handleInput moves selectedIndex by
 * touch or keys, and paint draws the parent's background under the grid. Choosing a cell goes
 * through onCommand(1) to the item's own Action or to dispatchAction. Its kind codes either call
 * into the game and network singletons or rebuild the grid through setItems. clearSelection hands
 * control back to parentScreen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public final class CarouselScreen extends BaseScreen2
{
    /**
     * Created lazily by getInstance; openMainMenu compares against this field directly, so it can
     * still be null there.
     */
    public static CarouselScreen instance;

    /**
     * Index into items; setItems resets it to 0 when a shorter list would leave it out of range.
     */
    private int selectedIndex;
    /**
     * Grid origin that paint translates to, and the base of every hit-test rectangle in
     * handleInput.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Side of one square cell in pixels.
     */
    private int itemSpan;
    /**
     * Cell side plus a 2 * uiScale gap; horizontal and vertical spacing both use it.
     */
    private int itemStride;
    /**
     * Cells per row, screenWidth / itemStride; row index is i / columns and column is i % columns.
     */
    private int columns;
    /**
     * While true, paint gives no cell the highlighted frame style 4.
     */
    private boolean animating;
    private Vector items;
    /**
     * Current x of each cell within its row, eased by onUpdate toward (i % columns) * itemStride.
     */
    private short[] itemOffsets;
    /**
     * Screen that was current before this one; it keeps receiving onUpdate and paintBackground and
     * is re-shown by clearSelection.
     */
    private BaseScreen2 parentScreen;
    private MenuItem backItem;
    /**
     * Set true by dispatch kind 21 and false by kind 6; both kinds send the same player id.
     */
    public boolean pendingAction;
    private boolean touchActive;
    /**
     * Press time in tenths of a second, compared with the current time in handleInput.
     */
    private long touchTime;

    public static CarouselScreen getInstance()
    {
        if(instance == null)
            return instance = new CarouselScreen();
        return instance;
    }

    public CarouselScreen()
    {
        animating = false;
        pendingAction = false;
        touchTime = 0L;
    }

    /**
     * The parent is only recorded when arriving from another screen. setItems calls onShow again
     * while this screen is current, and that second call must not make the carousel its own
     * parent.
     */
    public final void onShow()
    {
        if(GameCanvas.currentScreen != this)
            parentScreen = GameCanvas.currentScreen;
        buildItems();
        super.onShow();
    }

    /**
     * Code 1 activates the selected item and code 0 only closes the menu; other codes return
     * without closing. The second argument is not read.
     */
    public final void onCommand(int i, int j)
    {
        MenuItem menuitem;
        switch(i)
        {
        default:
            return;

        case 1:
            // The parent screen is restored before the item runs, so an action that opens another
            // screen does so on top of the parent rather than the carousel.
            clearSelection();
            // Items with an attached Action run it; plain items pass their kind and value to
            // dispatchAction.
            if((menuitem = (MenuItem)items.elementAt(selectedIndex)).action != null)
            {
                menuitem.action.perform();
                return;
            } else
            {
                dispatchAction(menuitem.kind, menuitem.value);
                return;
            }

        case 0:
            break;
        }
        clearSelection();
    }

    public final void buildItems()
    {
        // Layout mode 0 gets an explicit close button; other modes start with animating set, which
        // suppresses the selection highlight until a touch clears it.
        if(GameCanvas.layoutMode == 0)
            thirdButton = new MenuItem(Strings.closeLabel, 0);
        else
            animating = true;
        backItem = new MenuItem(Strings.selectLabel, 1);
    }

    /**
     * Closes the grid by re-showing parentScreen, which therefore must be set by an earlier
     * onShow. It also clears the actor's selected flag that setItems raises in layout modes above
     * 0.
     */
    private void clearSelection()
    {
        parentScreen.onShow();
        if(WorldManager.currentActor != null)
            WorldManager.currentActor.selected = false;
        firstButton = null;
        touchActive = false;
    }

    /**
     * Routes an item kind i with its value j. Unknown kinds do nothing, and several kinds rebuild
     * this same menu with a new list.
     */
    public final void dispatchAction(int i, int j)
    {
        switch(i)
        {
        default:
            break;

        case 17:
            ChatSender.getInstance().sendIndex(j);
            break;

        case 5:
            FriendList.getInstance().activate(false);
            break;

        case 4:
            WorldManager.loading = true;
            // the home's messages come to its handler
            PacketHandler.register();
            Dispatcher.getInstance().navigateTo(GameMidlet.player.id);
            break;

        // Kinds 6 and 21 send the same player id and differ only in the pendingAction flag they
        // leave behind.
        case 6:
            pendingAction = false;
            ChatSender.getInstance().sendPlayer(GameMidlet.player.id);
            break;

        case 21:
            ChatSender.getInstance().sendPlayer(GameMidlet.player.id);
            pendingAction = true;
            break;

        // Acts only while the player state is 0 or -5 and no scene fade is running. A selected
        // layer-5 map object opens its level instead of the submenu.
        case 20:
            if((GameMidlet.player.state == 0 || GameMidlet.player.state == -5) && !SceneFader.active)
            {
                if(ActorRegistry.selected != null && ((Sprite2)ActorRegistry.selected).layer == 5)
                {
                    Dispatcher.getInstance().openSprite(((MapObject)ActorRegistry.selected).level);
                    break;
                }
                // Four-entry submenu whose kinds 4, 15, 21 and 6 are handled by this same switch
                // when chosen.
                Vector vector = new Vector();
                MenuItem menuitem2 = createItem(Strings.navigateText, 4, 17);
                MenuItem menuitem = createItem(Strings.sendPlayerText, 6, 14);
                MenuItem menuitem1 = createItem(Strings.playerTabText, 21, 14);
                MenuItem menuitem3 = createItem(Strings.inventoryText, 15, 17);
                vector.addElement(menuitem2);
                vector.addElement(menuitem3);
                vector.addElement(menuitem1);
                vector.addElement(menuitem);
                // The list is not replaced while the grid-tab screen is showing.
                if(GameCanvas.currentScreen != GridMenuScreen.getInstance())
                    getInstance().setItems(vector);
            }
            break;

        case 15:
            WorldManager.getInstance().openList(GameMidlet.inventory);
            break;

        // j indexes WorldManager.messages. Kind 18 sends only type-0 messages and kind 16 only
        // type-1 ones, with the current actor's id or -1 when there is none.
        case 18:
            TextTicker talkticker;
            if((talkticker = (TextTicker)WorldManager.messages.elementAt(j)).type == 0)
                ChatSender.getInstance().sendMessage(talkticker.ticks, WorldManager.currentActor == null ? -1 : WorldManager.currentActor.id);
            break;

        case 16:
            TextTicker talkticker1;
            if((talkticker1 = (TextTicker)WorldManager.messages.elementAt(j)).type == 1)
                ChatSender.getInstance().sendMessage(talkticker1.ticks, WorldManager.currentActor == null ? -1 : WorldManager.currentActor.id);
            break;

        case 7:
            WorldManager.getInstance();
            WorldManager.selectActor(WorldManager.currentActor);
            break;

        case 8:
            // Code 26 goes out before the canvas quits.
            ChatSender.getInstance().send(26);
            GameCanvas.quit();
            break;

        case 9:
            WorldManager.getInstance();
            WorldManager.startGame();
            break;

        case 10:
            WorldManager.getInstance();
            WorldManager.openSettings();
            break;

        case 11:
            WorldManager.loading = true;
            WorldManager.getInstance();
            WorldManager.openMenu();
            break;

        case 13:
            WorldManager.getInstance();
            WorldManager.saveGame();
            break;

        case 12:
            WorldManager.getInstance().restart();
            break;

        case 1:
            WorldManager.getInstance().reload();
            break;

        // j picks from a nine-entry table holding 4 to 12, so j = 3 selects slot 7. j = 0 gives 4
        // either way, and j must stay in 0..8 to index the table.
        case 19:
            byte abyte0[] = {4, 5, 6, 7, 8, 9, 10, 11, 12};
            if(j == 0)
                WorldManager.getInstance().selectSlot(4);
            else
                WorldManager.getInstance().selectSlot(abyte0[j]);
            break;

        // Replaces the grid with nine ColorItem cells, one per table entry, each given its own
        // index and the shared table.
        case 2:
            final CarouselScreen f2task = this;
            final byte allSlots[] = {4, 5, 6, 7, 8, 9, 10, 11, 12};
            Vector vector1 = new Vector();
            for(int i1 = 0; i1 < allSlots.length; i1++)
                vector1.addElement(new ColorItem("", i1, allSlots, i1));

            f2task.setItems(vector1);
            break;

        case 3:
            buildMenuItems();
            break;
        }
    }

    /**
     * Does nothing without a current actor. Otherwise it lists seven fixed entries whose kinds 9,
     * 12, 7, 8, 10, 11 and 13 come back through dispatchAction.
     */
    public final void buildMenuItems()
    {
        if(WorldManager.currentActor == null)
            return;
        Vector vector = new Vector();
        vector.addElement(createItem(Strings.startGameText, 9, 13));
        vector.addElement(createItem(Strings.restartText, 12, 2));
        vector.addElement(createItem(Strings.selectActorText, 7, 11));
        vector.addElement(createItem(Strings.quitText, 8, 12));
        vector.addElement(createItem(Strings.settingsLabel, 10, 21));
        vector.addElement(createItem(Strings.openMenuText, 11, 19));
        vector.addElement(createItem(Strings.saveText, 13, 22));
        // Only type-1 messages are added, each keeping its index in WorldManager.messages.
        if(WorldManager.messages.size() > 0)
        {
            for(int i = 0; i < WorldManager.messages.size(); i++)
            {
                TextTicker talkticker;
                if((talkticker = (TextTicker)WorldManager.messages.elementAt(i)).type == 1)
                    vector.addElement(new MessageEntry(((TextTicker) (talkticker)).text, i, (TextTicker)talkticker));
            }

        }
        setItems(vector);
    }

    /**
     * Builds the top-level grid under the same player-state and fade guards as kind 20. A selected
     * layer-5 object opens its level instead, and a selected layer-0 avatar with id -100 opens a
     * dialog instead.
     */
    public final void buildMainItems()
    {
        if(GameMidlet.player.state != 0 && GameMidlet.player.state != -5)
            return;
        if(SceneFader.active)
            return;
        if(ActorRegistry.selected != null && ((Sprite2)ActorRegistry.selected).layer == 5)
        {
            Dispatcher.getInstance().openSprite(((MapObject)ActorRegistry.selected).level);
        } else
        {
            if(ActorRegistry.selected != null && ((Sprite2)ActorRegistry.selected).layer == 0 && ((Avatar) ActorRegistry.selected).id == -100)
            {
                GameCanvas.showDialog(Strings.specialActorText, new TalkToSpecialActorAction());
                return;
            }
            Vector vector = new Vector();
            MenuItem menuitem1 = createItem(Strings.reloadText, 1, 1);
            MenuItem menuitem2 = createItem(Strings.colorText, 2, 0);
            MenuItem menuitem3 = createItem(Strings.actionsText, 3, 20);
            MenuItem menuitem = createItem(Strings.playerMenuText, 20, 17);
            MenuItem menuitem4 = createItem(Strings.friendsText, 5, 18);
            // Example: in layout mode 0 with player mode not 14 and no messages, the order is
            // actions, player menu, colour, home, reload, friends, then anything the helpers add,
            // then the closing command entry.
            if(GameCanvas.layoutMode == 0)
                vector.addElement(menuitem3);
            vector.addElement(menuitem);
            vector.addElement(menuitem2);
            if(GameCanvas.layoutMode == 0)
                vector.addElement(WorldManager.getInstance().homeItem);
            if(GameMidlet.player.mode != 14)
                vector.addElement(menuitem1);
            vector.addElement(menuitem4);
            // Bonus entries appear only in layout modes above 0, each holding its index in
            // WorldManager.bonuses.
            if(GameCanvas.layoutMode > 0 && WorldManager.bonuses != null && WorldManager.bonuses.size() > 0)
            {
                for(int i = 0; i < WorldManager.bonuses.size(); i++)
                {
                    TextTicker talkticker = (TextTicker)WorldManager.bonuses.elementAt(i);
                    vector.addElement(new BonusEntry(talkticker.text, i, talkticker));
                }

            }
            if(WorldManager.messages.size() > 0)
            {
                for(int i = 0; i < WorldManager.messages.size(); i++)
                {
                    TextTicker talkticker;
                    if((talkticker = (TextTicker)WorldManager.messages.elementAt(i)).type == 0)
                        vector.addElement(new InventoryEntry(((TextTicker) (talkticker)).text, i, (TextTicker)talkticker));
                }

            }
            // The vector passes through these helpers before the fixed final entry is appended, so
            // anything they add appears ahead of it.
            theme.menu(vector);
            wapviphack1.getInstance().menu_all(vector);
            SmartFishAction.addMenuItems(vector);
            RecordMenuAction.addMenuEntries(vector);
            vector.addElement(new MenuItem(Labels.commandLabels[4], new OpenMenuAction2()));
            if(GameCanvas.currentScreen == GridMenuScreen.getInstance())
                return;
            getInstance().setItems(vector);
        }
    }

    /**
     * Opens the two-tab grid screen (player tab and map tab) instead of the carousel. It does
     * nothing if the carousel is already current and only calls onShow when that screen is not yet
     * showing.
     */
    public static void openMainMenu()
    {
        Avatar actor = GameMidlet.player;
        if(GameCanvas.currentScreen == instance)
            return;
        GridMenuScreen.getInstance().wasReset = true;
        GridMenuScreen.getInstance().load(new String[] {
            Strings.playerTabText, Strings.mapTabText
        }, new Vector[] {
            WorldManager.getInstance().listFor(actor), WorldManager.getInstance().buildList(GameMidlet.mapData, actor.id, 1)
        }, null);
        // Fills each tab's cell after load, tab 0 from the player's items and tab 1 from the map
        // data.
        GridMenuScreen.getInstance().setCell(WorldManager.getInstance().buildItem(actor.items, 0, 0, false), 0);
        GridMenuScreen.getInstance().setCell(WorldManager.getInstance().buildItem(GameMidlet.mapData, 1, 0, true), 1);
        if(GameCanvas.currentScreen != GridMenuScreen.getInstance())
            GridMenuScreen.getInstance().onShow();
    }

    private static MenuItem createItem(String s, int i, int action)
    {
        return new TextItem(s, i, action);
    }

    /**
     * The given action is wrapped in a ChainAction before being attached to the icon item.
     */
    public final MenuItem createLabelItem(String s, Action action1, int i)
    {
        return new IconItem(s, new ChainAction(action1), i);
    }

    /**
     * Installs a new list and recomputes the geometry. Example: largeLayout with uiScale 2 gives
     * span 40*2 + 1*20 = 100, or 120 in layout mode 1 on screens wider than 300, and stride 124.
     * Small layouts use span 30, so with uiScale 1 the stride is 32.
     */
    public final void setItems(Vector vector)
    {
        items = vector;
        if(GameCanvas.largeLayout)
        {
            itemSpan = 40 * BaseScreen2.uiScale + (BaseScreen2.uiScale - 1) * 20;
            if(GameCanvas.layoutMode == 1 && GameCanvas.screenWidth > 300)
                itemSpan += 20;
        } else
        {
            itemSpan = 30;
        }
        itemStride = itemSpan + 2 * BaseScreen2.uiScale;
        offsetY = BaseScreen2.screenHeight << 1;
        offsetX = 0;
        columns = GameCanvas.screenWidth / itemStride;
        // Centres a single short row, otherwise the full column count. On a 240-pixel screen with
        // stride 32 there are 7 columns: 4 items give (240 - 128) / 2 = 56, and 10 items give (240
        // - 224) / 2 = 8.
        if(items.size() * itemStride < GameCanvas.screenWidth)
            offsetX = (GameCanvas.screenWidth - items.size() * itemStride) / 2;
        else
            offsetX = (GameCanvas.screenWidth - columns * itemStride) / 2;
        // Every cell starts at x = -40 and slides right into place through onUpdate.
        itemOffsets = new short[vector.size()];
        for(int i = 0; i < itemOffsets.length; i++)
            itemOffsets[i] = -40;

        if(selectedIndex >= vector.size())
            selectedIndex = 0;
        if(WorldManager.currentActor != null && GameCanvas.layoutMode > 0)
            WorldManager.currentActor.selected = true;
        // Centres the rows vertically. Example: 10 items in 7 columns count as 10 / 7 + 1 = 2
        // rows, so with span 30 the grid top is centerY - 30.
        if(GameCanvas.layoutMode > 0)
            offsetY = GameCanvas.centerY - (vector.size() / columns + 1) * itemSpan / 2;
        onShow();
        // The back button is set after onShow has run.
        if(GameCanvas.layoutMode == 0)
            firstButton = backItem;
    }

    /**
     * The parent screen keeps updating underneath. Each cell closes a third of its remaining gap
     * per frame, so a cell heading for x = 64 goes -40, -6, 17, 32 and so on. Integer division
     * stops movement once the gap is under 3, leaving it at most 2 pixels short.
     */
    public final void onUpdate()
    {
        parentScreen.onUpdate();
        for(int i = 0; i < itemOffsets.length; i++)
        {
            if(itemOffsets[i] == i % columns * itemStride)
                continue;
            itemOffsets[i] += (i % columns * itemStride - itemOffsets[i]) / 3;
        }

    }

    /**
     * A press is hit-tested against each cell's current rectangle. A press on no cell closes the
     * menu, while a press on a cell selects it and starts touchActive.
     */
    public final void handleInput()
    {
        if(GameCanvas.pointerPressed)
        {
            boolean flag = false;
            for(int i = items.size() - 1; i >= 0; i--)
            {
                if(!GameCanvas.isPointerIn(itemOffsets[i] + offsetX, offsetY + i / columns * itemStride, itemSpan, itemSpan))
                    continue;
                selectedIndex = i;
                touchActive = true;
                animating = false;
                flag = true;
                touchTime = System.currentTimeMillis() / 100L;
                break;
            }

            if(!flag)
                clearSelection();
        }
        if(touchActive)
        {
            // After more than 10 tenths (one second) of holding, animating is forced off.
            if(System.currentTimeMillis() / 100L - touchTime > 10L)
                animating = false;
            // A release over the same cell that was pressed activates it. The release flag is
            // consumed here, before super.handleInput runs.
            if(GameCanvas.pointerReleased)
            {
                touchActive = false;
                animating = true;
                for(int j = items.size() - 1; j >= 0; j--)
                {
                    if(!GameCanvas.isPointerIn(itemOffsets[j] + offsetX, offsetY + j / columns * itemStride, itemSpan, itemSpan))
                        continue;
                    if(j == selectedIndex)
                    {
                        clearSelection();
                        onCommand(1, -1);
                    }
                    break;
                }

                GameCanvas.pointerReleased = false;
            }
        }
        // Left and right wrap across the whole list, not per row.
        if(GameCanvas.isKeyDown(4))
        {
            selectedIndex--;
            if(selectedIndex < 0)
                selectedIndex = items.size() - 1;
        } else
        if(GameCanvas.isKeyDown(6))
        {
            selectedIndex++;
            if(selectedIndex >= items.size())
                selectedIndex = 0;
        } else
        if(GameCanvas.isKeyDown(2))
        {
            // Up from the first row jumps to the same column in the last row when that cell
            // exists. With 10 items in 7 columns, index 2 goes to 9, while index 4 would land on
            // 11 and stays put.
            int k = selectedIndex - columns;
            if(k < 0)
            {
                k += columns;
                if((k += items.size() / columns * columns) < items.size())
                    selectedIndex = k;
            } else
            {
                selectedIndex = k;
            }
        } else
        if(GameCanvas.isKeyDown(8))
        {
            // Down past the end wraps to the same column in the first row, so index 5 with 7
            // columns and 10 items becomes 12 % 7 = 5.
            selectedIndex += columns;
            if(selectedIndex >= items.size())
                selectedIndex %= columns;
        }
        super.handleInput();
    }

    /**
     * Draws the parent's background, the overlay and the player sprite (skipped in player mode
     * 14), then the selected item's text 15 pixels above the grid.
     */
    public final void paint(Graphics g)
    {
        parentScreen.paintBackground(g);
        GameCanvas.paintOverlay(g);
        if(GameMidlet.player.mode != 14)
            GameMidlet.player.drawAt(g, GameMidlet.player.tileX * BaseScreen2.uiScale - MapScroller.getInstance().scrollX, GameMidlet.player.tileY * BaseScreen2.uiScale - MapScroller.getInstance().scrollY, false);
        MenuItem menuitem = (MenuItem)items.elementAt(selectedIndex);
        GameCanvas.titleFont.drawString(g, menuitem.text, GameCanvas.centerX, offsetY - 15, 2);
        g.translate(offsetX, offsetY);
        // Only the selected cell gets frame style 4, and only while animating is false. Each item
        // is drawn at its cell centre, stride / 2 from the cell's origin.
        for(int i = items.size() - 1; i >= 0; i--)
        {
            int j = 0;
            menuitem = (MenuItem)items.elementAt(i);
            if(i == selectedIndex && !animating)
                j = 4;
            GameCanvas.painter.drawFrame(g, itemOffsets[i], i / columns * itemStride, itemSpan, itemSpan, j);
            menuitem.draw(g, itemStride / 2 + itemOffsets[i], itemStride / 2 + i / columns * itemStride);
        }

        super.paint(g);
    }
}
