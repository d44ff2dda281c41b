/*
 * Runs the in-room view and its grid editor for a room made of 24-unit cells. loadRoom builds the
 * shared ActorRegistry state: tiles holds tile indices and tileMap holds per-cell codes derived
 * from wallTileStart and from placed objects. handleInput, paintScene and the
 * onCommand/onMenuSelect handlers then read and change that state. Tile edits are checked against
 * the originalTiles snapshot before they are sent as a batch. Object moves go through
 * clearOccupancy, a cursor-driven move and markOccupancy. The room tile sheet (tileMap) must be
 * loaded by onAction or saveAvatarMap before loadRoom, which reads its image height to find exits.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Singleton scene for a room laid out on a grid of 24-unit cells. Pixel positions become cells by
 * dividing by 24, and cells become screen coordinates after multiplying by Sprite2.scale. cellTypes
 * holds 80 for a free floor cell and other codes for walls, exits and occupied cells.
 */
public final class MapEditScene extends BaseScreen2 implements Screen {
    /**
     * Lazily created by getInstance; the static flags placingObject and editing below are shared
     * with other classes through this one scene.
     */
    public static MapEditScene instance;
    /**
     * Cursor column in cells, not pixels; handleInput keeps it within 0..mapWidth-1.
     */
    private int cursorX;
    private int cursorY;
    /**
     * Holds a slot index while editing tiles and a Catalog.shopItems index while placing or moving
     * an object; -1 means nothing is selected.
     */
    private int selectedIndex = -1;
    private MenuItem placeTileCommand;
    private MenuItem finishCommand;
    private MenuItem menuCommand;
    // tiles with an index below this value are floor tiles, the rest are wall tiles
    private static short wallTileStart = 0;
    public static boolean placingObject = false;
    private Vector placedObjects;
    public byte roomType = -1;
    /**
     * 1 when the selected tile slot is a floor tile (below wallTileStart), 0 for a wall tile, -1
     * when no tile is chosen; paintGrid and paintScene switch on it.
     */
    private int tileKind = -1;
    /**
     * Index into placedObjects of the object following the cursor, or -1; canPlace skips this
     * index when it looks for duplicates.
     */
    public int movingIndex = -1;
    private int ownerId;
    public static boolean editing = false;
    private Slot[] slots;
    /**
     * Cell and type id of a moved object's starting position, set when a move begins and read
     * through getPendingMove.
     */
    private Point pendingMove;
    /**
     * Pixel spot above the bottom-row exits where the player is put back after editing or a dialog
     * result.
     */
    private Point entryPoint;
    private MapData tileMap;
    private Image handImage;
    /**
     * Last cell where a tile was placed (-1 if none); selecting another slot jumps the cursor back
     * here.
     */
    private int lastTileX = -1;
    private int lastTileY = -1;
    /**
     * Index 0 colours the inset frames around candidate cells, index 1 the full-size frame around
     * the cursor.
     */
    private int[] frameColors = { 1688583, 14744065 };
    public int markerX;
    public int markerY;
    /**
     * These two catalog ids get their own tileMap codes (112 and 111) in markOccupancy.
     */
    private short secondSpecialItemId = 69;
    private short firstSpecialItemId = 68;
    /**
     * Copy of ActorRegistry.tiles taken when tile editing starts; used to detect changes and to
     * roll back, then set to null again.
     */
    private short[] originalTiles;
    /**
     * Vertical bob of the hand pointer, cycled 0..5 by paintScene on each painted frame.
     */
    private int handOffset = 0;
    private Vector secondUnits;
    private Vector firstUnits;
    /**
     * prevType and listRoomType keep the arguments of the last openBrowser call so refreshLists
     * can rebuild the same grid.
     */
    private int prevType;
    private byte listRoomType;

    public static MapEditScene getInstance() {
        if (instance == null) {
            instance = new MapEditScene();
        }
        return instance;
    }

    public final void onShow() {
        super.onShow();
        // Buttons are rebuilt each time the scene is shown, because editing modes replace them.
        restoreButtons();
    }

    public MapEditScene() {
        this.placeTileCommand = new MenuItem(Strings.place, 0);
        this.finishCommand = new MenuItem(Strings.done, 1);
        this.menuCommand = new MenuItem(Strings.menuLabel, 2);
        // The hand image is pulled from the editor pack and the pack is released straight away, so
        // only this image stays in memory.
        ResourcePack.load(Strings.editorPack);
        this.handImage = ResourcePack.getImage("hand");
        ResourcePack.releaseInstance();
    }

    private void restoreButtons() {
        // The owner gets the main command relabelled as select plus the menu. A visitor gets the
        // menu, and the main command only in layout mode 0; in other layouts the second button is
        // left as it was.
        if (this.ownerId == GameMidlet.player.id) {
            secondButton = WorldManager.getInstance().mainCommand;
            secondButton.text = Strings.selectLabel;
            firstButton = this.menuCommand;
            return;
        }
        firstButton = this.menuCommand;
        if (GameCanvas.layoutMode == 0) {
            secondButton = WorldManager.getInstance().mainCommand;
        }
    }

    private void resetToEntry() {
        // Puts the player actor back, since the editing modes remove it and use the cursor in its
        // place, and scrolls the view to the entry point.
        ActorRegistry.addActor(GameMidlet.player);
        GameMidlet.player.posX = this.entryPoint.x;
        GameMidlet.player.posY = this.entryPoint.y;
        GameMidlet.player.state = 0;
        MapScroller.getInstance().scrollTo(this.entryPoint.x * Sprite2.scale, this.entryPoint.y * Sprite2.scale);
    }

    public final void returnToWorld() {
        WorldManager.getInstance().leaveRoom();
    }

    private void startObjectEditing() {
        // Object-editing buttons use commands 3 (object context popup) and 4 (cancel), handled in
        // onCommand.
        secondButton = new MenuItem(Strings.selectLabel, 3);
        thirdButton = new MenuItem(Strings.done, 4);
        firstButton = null;
        editing = true;
        // The cursor starts on the cell under the player: pixel 100 / 24 = cell 4.
        this.cursorX = GameMidlet.player.posX / 24;
        this.cursorY = GameMidlet.player.posY / 24;
        ActorRegistry.removeActor(GameMidlet.player);
    }

    private void syncCursor() {
        // Same cell conversion and actor removal as startObjectEditing, but without changing
        // buttons or the editing flag.
        PacketHandler.register();
        this.cursorX = GameMidlet.player.posX / 24;
        this.cursorY = GameMidlet.player.posY / 24;
        ActorRegistry.removeActor(GameMidlet.player);
    }

    private static void showUnitList() {
        Vector items = new Vector();
        // Offers layer-0 actors other than the local player. Each item carries the actor's index
        // in ActorRegistry.actors, which command 16 in onMenuSelect uses to look it up.
        for (int i = 0; i < ActorRegistry.actors.size(); i++) {
            MovingActor actor = (MovingActor) ActorRegistry.actors.elementAt(i);
            if (((Sprite2) actor).layer == 0 && actor.id != GameMidlet.player.id) {
                items.addElement(new MenuItem(actor.label, 16, i));
            }
        }
        ScrollPicker.getInstance().showList(items, 0);
    }

    private void showPlacementMenu() {
        syncCursor();
        // The snapshot is taken only once per editing session. It stays until command 51 or
        // onDialogResult clears it, so reopening the menu does not overwrite the pre-edit tiles.
        if (this.originalTiles == null) {
            this.originalTiles = new short[ActorRegistry.tiles.length];
            for (int i = 0; i < ActorRegistry.tiles.length; i++) {
                this.originalTiles[i] = ActorRegistry.tiles[i];
            }
        }

        placingObject = false;
        secondButton = placeTileCommand;
        thirdButton = finishCommand;
        firstButton = new MenuItem(Strings.selectLabel, 5);
        Vector items = new Vector();
        // Only slots with a gold or a gem price (not -1) can be chosen; the slot index is passed
        // both as id and as value.
        for (int i = 0; i < slots.length; i++) {
            int tile = i;
            if ((slots[i].goldPrice != -1) || (slots[i].gemPrice != -1)) {
                items.addElement(new LabeledItem(slots[i].name + "("
                        + GameCanvas.formatPrice(slots[i].goldPrice, slots[i].gemPrice, true) + ")", i, tile));
            }
        }
        if (items.size() > 0) {
            // The popup is not shown when no slot is priced, but the buttons above are still
            // switched to tile-editing mode.
            ScrollPicker.getInstance().showPopup(items, GameCanvas.centerX, 27 * Sprite2.scale, 27 * Sprite2.scale);
        }
    }

    private void cancelEditing() {
        // Drops any move in progress without restoring the moved object's tileMap cells. The
        // player actor is re-added only if it is missing, so calling this while already idle does
        // not add it twice.
        this.movingIndex = -1;
        this.selectedIndex = -1;
        editing = false;
        placingObject = false;
        restoreButtons();
        thirdButton = null;
        if (ActorRegistry.findActor(GameMidlet.player.id) != null) {
            return;
        }
        resetToEntry();
    }

    private void showObjectMenu() {
        Vector items = new Vector();
        for (int i = 0; i < Catalog.shopItems.size(); i++) {
            ShopItemData item = (ShopItemData) Catalog.shopItems.elementAt(i);
            if (item.kind != 0) {
                // Outside room type 4 only kinds 1 and 2 pass; in room type 4 every kind except 0
                // passes.
                if ((this.roomType == 4 || ((item.kind != 1) && (item.kind != 2))) && (this.roomType != 4)) {
                    continue;
                }
                // Items are grouped by the text before the first colon, and one menu entry
                // (command 18) is made per group; names without a colon are left out.
                int colon = item.name.indexOf(":");
                if (colon != -1) {
                    boolean exists = false;
                    String category = item.name.substring(0, colon);
                    for (int j = 0; j < items.size(); j++) {
                        if (((MenuItem) items.elementAt(j)).text.equals(category)) {
                            exists = true;
                        }
                    }
                    // The entry carries the catalog index of the first item seen in that group,
                    // which command 18 then maps back to the group name.
                    if (!exists || (items.size() == 0)) {
                        items.addElement(new MenuItem(category, 18, i));
                    }
                }
            }
        }
        ScrollPicker.getInstance().showList(items, 2);
    }

    private void showSearchResults(String keyword) {
        cancelEditing();
        Vector items = new Vector();
        for (int i = 0; i < Catalog.shopItems.size(); i++) {
            ShopItemData item = (ShopItemData) Catalog.shopItems.elementAt(i);
            // Plain substring match of the group keyword against the whole name, with the same
            // kind filter as showObjectMenu.
            int idx = item.name.indexOf(keyword);
            if (item.kind != 0) {
                if ((idx != -1) && ((this.roomType != 4 && ((item.kind == 1) || (item.kind == 2))) || (this.roomType == 4))) {
                    // Shows the text after the first colon, e.g. "A:B" gives "B"; with no colon
                    // indexOf gives -1, so the whole name is used.
                    String category = item.name.substring(item.name.indexOf(":") + 1);
                    items.addElement(new CardItem("", new PickObjectAction(this, i, keyword), item,
                            GameCanvas.formatPrice(item.quantity, item.height, true), category));
                }
            }
        }
        if (items.size() > 0) {
          ScrollPicker.getInstance().showPopup(items, GameCanvas.centerX, 90, 90);
          // The listener is set only when the popup was actually shown.
          ScrollPicker.listener = new ReloadAction(this);
        }
    }

    // returns true when the item cannot be placed at the cursor, after showing the reason
    private boolean canPlace(ShopItemData itemData) {
        // Ordinary items are checked against the occupancy codes in tileMap; wall items (kinds 2
        // and 4) are checked against tile indices in tiles.
        if ((itemData.kind != 2) && (itemData.kind != 4)) {
            if (ActorRegistry.tileMap[(this.cursorY * ActorRegistry.mapWidth) + this.cursorX] != 80) {
                GameCanvas.showMessage(Strings.cannotPlace);
                return true;
            }
            for (int i = 0; i < itemData.options.size(); i++) {
                Point pt = (Point) itemData.options.elementAt(i);
                if (ActorRegistry.tileMap[((this.cursorY + pt.y) * ActorRegistry.mapWidth) + (this.cursorX + pt.x)] != 80) {
                    GameCanvas.showMessage(Strings.cannotPlace);
                    return true;
                }
            }
            return false;
        }
        String err = "";
        // A wall item may not go where an object of the same type already sits on the same cell,
        // except the object being moved.
        for (int i = 0; i < placedObjects.size(); i++) {
            PlacedObject obj = (PlacedObject) placedObjects.elementAt(i);
            if ((i != this.movingIndex) && (obj.typeId == itemData.id)
                    && (this.cursorX == obj.posX / 24) && (this.cursorY == obj.posY / 24)) {
                err = Strings.alreadyPlaced;
                break;
            }
        }
        if (!err.equals("")) {
            GameCanvas.showMessage(err);
            return true;
        }
        // Wall items need a wall tile in the cell above and a floor tile in the cursor cell. With
        // wallTileStart 10, an upper tile 12 and a cursor tile 3 pass, while an upper tile 7
        // fails.
        if (itemData.kind == 2 || itemData.kind == 4) {
            int idx = ((this.cursorY - 1) * ActorRegistry.mapWidth) + this.cursorX;
            if ((ActorRegistry.tiles[idx] < wallTileStart)
                    || (ActorRegistry.tiles[(this.cursorY * ActorRegistry.mapWidth) + this.cursorX] >= wallTileStart)) {
                GameCanvas.showMessage(Strings.needWall);
                return true;
            }
        }
        return false;
    }

    public final void addObject(PlacedObject placed) {
        // The one-pixel shift is applied before the object joins the drawables, so the depth sort
        // below sees the final position.
        if (needsShift(placed)) ++placed.posY;
        placedObjects.addElement(placed);
        ActorRegistry.drawables.addElement(placed);
        // Cells are marked before the next canPlace check, so a second object cannot take the same
        // cells.
        markOccupancy(placed);
        ActorRegistry.sortByDepth(ActorRegistry.drawables);
    }

    public final void handleInput() {
        super.handleInput();
        // Outside editing, input drives the background and the player's own movement instead of
        // the cursor.
        if (!editing) {
            GameCanvas.background.update();
            GameMidlet.player.updateMovement();
            return;
        }

        boolean moved = false;
        // Keys 2, 4, 6 and 8 move the cursor up, left, right and down by one cell. The move is
        // skipped when isBlockedTile reports the target cell, and the index is then clamped to the
        // map.
        if (GameCanvas.isKeyDown(2)) {
            if (!isBlockedTile(this.cursorX, this.cursorY - 1)) {
                this.cursorY--;
            }
            if (this.cursorY < 0) this.cursorY = 0;
            moved = true;
        }
        else if (GameCanvas.isKeyDown(4)) {
            if (!isBlockedTile(this.cursorX - 1, this.cursorY)) {
                this.cursorX--;
            }
            if (this.cursorX < 0) this.cursorX = 0;
            moved = true;
            // The player's facing follows horizontal cursor moves so its sprite turns the same
            // way.
            GameMidlet.player.facing = MovingActor.FACING_RIGHT;
        }
        else if (GameCanvas.isKeyDown(6)) {
            if (!isBlockedTile(this.cursorX + 1, this.cursorY)) {
                this.cursorX++;
            }
            if (this.cursorX >= ActorRegistry.mapWidth) this.cursorX = (ActorRegistry.mapWidth - 1);
            moved = true;
            GameMidlet.player.facing = 0;
        }
        else if (GameCanvas.isKeyDown(8)) {
            if (!isBlockedTile(this.cursorX, this.cursorY + 1)) {
                this.cursorY++;
            }
            if (this.cursorY >= ActorRegistry.mapHeight) this.cursorY = (ActorRegistry.mapHeight - 1);
            moved = true;
        }

        if (GameCanvas.pointerPressed) {
            // Screen pointer coordinates are turned into a cell by adding the scroll offset and
            // dividing by the scaled tile size. For example, scroll 200 plus pointer 40 at
            // tileSize 24 and scale 1 gives cell 10.
            int tx = (MapScroller.getInstance().scrollX + GameCanvas.pointerX)
                    / (ActorRegistry.tileSize * Sprite2.scale);
            int ty = (MapScroller.getInstance().scrollY + GameCanvas.pointerY)
                    / (ActorRegistry.tileSize * Sprite2.scale);
            // Tapping the cell the cursor is already on acts as pressing the second button, which
            // confirms the current action.
            if ((tx == this.cursorX) && (ty == this.cursorY) && (secondButton != null)) {
                secondButton.execute();
            }
            this.cursorX = tx;
            this.cursorY = ty;
            // Only the upper bounds are clamped here; pointer cells are not checked against
            // isBlockedTile.
            if (this.cursorX >= ActorRegistry.mapWidth) this.cursorX = (ActorRegistry.mapWidth - 1);
            if (this.cursorY >= ActorRegistry.mapHeight) this.cursorY = (ActorRegistry.mapHeight - 1);
            moved = true;
            GameCanvas.pointerPressed = false;
        }

        if (moved) {
            // The hidden player is kept at the centre of the cursor cell (cell 3 gives pixel 84),
            // so scrolling and later exits use the cursor position.
            GameMidlet.player.posX = this.cursorX * 24 + 12;
            GameMidlet.player.posY = this.cursorY * 24 + 12;
            if ((this.movingIndex != -1) && (placedObjects.size() > 0)) {
                // A moved object snaps to the cell's top-left corner (cell 3 gives pixel 72), and
                // the drawables are re-sorted because its depth may have changed.
                PlacedObject placed = (PlacedObject) placedObjects.elementAt(this.movingIndex);
                placed.posX = this.cursorX * 24;
                placed.posY = this.cursorY * 24;
                ActorRegistry.sortByDepth(ActorRegistry.drawables);
            }
        }
    }

    private static boolean isBlockedTile(int tileX, int tileY) {
        // cells outside the map count as blocked
        if (tileX < 0 || tileY < 0 || tileX >= ActorRegistry.mapWidth || tileY >= ActorRegistry.mapHeight) {
            return true;
        }
        // Besides cells off the map, a cell is blocked when its tile is the sheet's second-to-last
        // row or -1.
        return ActorRegistry.tiles[(tileY * ActorRegistry.mapWidth) + tileX] == ActorRegistry.tileSheet
                .rowCount - 2
                || ActorRegistry.tiles[(tileY * ActorRegistry.mapWidth) + tileX] == -1;
    }

    public final void refresh() {
        WorldManager.getInstance().refresh();
        // The exit command is only offered when no edit mode is active and no third button is in
        // use.
        if (!editing && (!placingObject) && (thirdButton == null)) {
            if (WorldManager.getInstance().thirdButton != null) thirdButton = ActorRegistry.exitCommand;
        }
    }

    public final void paint(Graphics g) {
        paintScene(g);
        super.paint(g);
    }

    public final void paintScene(Graphics g) {
        GameCanvas.background.paintBack(g);
        // The grid overlay is drawn between the background's back and front layers and hidden
        // while a popup is open.
        if ((editing) && (GameCanvas.popup == null)) {
           this.paintGrid(g);
        }
        GameCanvas.background.paintFront(g);
        if (editing) {
            // While placing, the icon of the selected catalog item is drawn at the cursor, offset
            // by the item's price and count fields in pixels before scaling.
            if ((placingObject) && (this.selectedIndex != -1)) {
                ShopItemData itemData = (ShopItemData) Catalog.shopItems.elementAt(this.selectedIndex);
                Catalog.drawIcon(g, itemData.iconId, ((this.cursorX * 24) + itemData.price) * Sprite2.scale, ((this.cursorY * 24) + itemData.count) * Sprite2.scale, 0);
            }
            if (GameCanvas.popup == null) {
                // Anchor 33 is Graphics.HCENTER | BOTTOM, so the hand sits centred on the cell
                // with its tip at the cell top plus handOffset.
                g.drawImage(this.handImage, (((this.cursorX * 24) + 12) * Sprite2.scale), (((this.cursorY * 24) + this.handOffset) * Sprite2.scale), 33);
            }
            // In tile mode the selected slot's name and price float 40 units above the cursor
            // cell.
            if (this.tileKind != -1) {
                GameCanvas.font.drawString(g, slots[this.selectedIndex].name + "("
                        + GameCanvas.formatPrice(slots[this.selectedIndex].goldPrice, slots[this.selectedIndex].gemPrice, true) + ")",
                        ((this.cursorX * 24) + 12) * Sprite2.scale, ((this.cursorY * 24) - 40) * Sprite2.scale, 2);
            }
            this.handOffset += 1;
            if (this.handOffset > 5) this.handOffset = 0;
        }
        GameCanvas.paintOverlay(g);
        ActorRegistry.paintAll(g);
    }

    private void paintGrid(Graphics gg) {
        Graphics g = gg;
        {
            MapEditScene mapEditScene = this;

            // Tile mode: with a slot selected, cells the chosen tile could replace get inset
            // frames, and the chosen tile is drawn at the cursor as a preview.
            if ((!placingObject) && (mapEditScene.movingIndex == -1)) {
                if (mapEditScene.selectedIndex != -1) {
                    for (int i = 0; i < ActorRegistry.tileMap.length; ++i) {
                        // A wall choice (tileKind 0) marks wall cells whose slot has a price; a
                        // floor choice (tileKind 1) marks every floor cell, priced or not.
                        if (((mapEditScene.tileKind == 0) && (ActorRegistry.tiles[i] >= wallTileStart)
                                && (ActorRegistry.tiles[i] < mapEditScene.slots.length)
                                && (((mapEditScene.slots[ActorRegistry.tiles[i]].gemPrice != -1) ||
                                        (mapEditScene.slots[ActorRegistry.tiles[i]].goldPrice != -1)))
                                || ((mapEditScene.tileKind == 1) && (ActorRegistry.tiles[i] < wallTileStart)))) {
                            // Candidate frames are 20 units wide and start 2 units into the cell,
                            // so they sit inside the cursor's full 24-unit frame.
                            mapEditScene.drawFrame(g, 2 + i % ActorRegistry.mapWidth * 24, 2 + i / ActorRegistry.mapWidth * 24, 0, 20);
                        }
                    }
                    ActorRegistry.tileSheet.drawRowClipped(mapEditScene.selectedIndex,
                            mapEditScene.cursorX * 24 * Sprite2.scale, mapEditScene.cursorY * 24
                                    * Sprite2.scale, 0, 0, g);
                }
            } else if (mapEditScene.selectedIndex != -1) {
                ShopItemData itemData = (ShopItemData) Catalog.shopItems.elementAt(mapEditScene.selectedIndex);
                if ((itemData.kind != 2) && (itemData.kind != 4)) {
                    for (int i = 0; i < ActorRegistry.tileMap.length; ++i) {
                        if ((ActorRegistry.tileMap[i] == 80)
                                && ((i % ActorRegistry.mapWidth != mapEditScene.cursorX) || (i
                                        / ActorRegistry.mapWidth != mapEditScene.cursorY))) {
                            mapEditScene.drawFrame(g, 2 + i % ActorRegistry.mapWidth * 24, 2 + i / ActorRegistry.mapWidth * 24, 0, 20);
                        }
                    }
                } else {
                    // wall items go on floor cells directly below a wall
                    for (int i = 0; i < ActorRegistry.tiles.length; ++i) {
                        // The check i >= mapWidth skips the top row, which has no cell above it.
                        if ((i >= ActorRegistry.mapWidth) && (ActorRegistry.tiles[i] < wallTileStart)
                                && (ActorRegistry.tiles[i - ActorRegistry.mapWidth] >= wallTileStart)) {
                            mapEditScene.drawFrame(g, 2 + i % ActorRegistry.mapWidth * 24, 2 + i / ActorRegistry.mapWidth * 24, 0, 20);
                        }
                    }
                }
            }
            // The cursor frame is always drawn last with colour index 1, on top of any candidate
            // frames.
            mapEditScene.drawFrame(g, mapEditScene.cursorX * 24, mapEditScene.cursorY * 24, 1, 24);
        }
    }

    private void drawFrame(Graphics g, int x, int y, int colorIdx, int size) {
        // Coordinates and size are in unscaled units and are multiplied by Sprite2.scale here;
        // size - 1 keeps the outline inside the cell.
        g.setColor(this.frameColors[colorIdx]);
        g.drawRect(x * Sprite2.scale, y * Sprite2.scale, (size - 1) * Sprite2.scale,
                (size - 1) * Sprite2.scale);
    }

    public final void loadRoom(byte mode, int owner, short[] map, byte width, Vector objects, Vector visitors) {
        this.roomType = mode;
        this.ownerId = owner;
        // The vectors are kept by reference, so later adds and removes change the caller's lists
        // too.
        this.placedObjects = objects;

        ActorRegistry.mapWidth = width;
        // Height comes from the array length, so map.length should be a multiple of width; width
        // is a byte and comes in at most 127.
        ActorRegistry.mapHeight = ((short) (map.length / width));
        ActorRegistry.tiles = map;

        // Room type 4 uses its own background; other types pick 68 + type.
        if (this.roomType == 4) {
            GameCanvas.background.load(111);
        } else {
            GameCanvas.background.load(68 + this.roomType);
        }
        ActorRegistry.focusIndex = -1;
        int firstExitX = -1;
        int exitCount = 0;
        for (int i = 0; i < width; ++i) {
            int j = 0;
            while (j < ActorRegistry.mapHeight) {
                // Occupancy is rebuilt from scratch: floor tiles (below wallTileStart) become free
                // (80), all other tiles become 88.
                if (ActorRegistry.tiles[((j * width) + i)] < wallTileStart)
                    ActorRegistry.tileMap[((j * width) + i)] = 80;
                else {
                    ActorRegistry.tileMap[((j * width) + i)] = 88;
                }
                ++j;
            }
            // the last tile of the sheet in the bottom row marks the exit
            if (ActorRegistry.tiles[(((ActorRegistry.mapHeight - 1) * width) + i)] == (this.tileMap.image
                    .getHeight() / (24 * Sprite2.scale) - 1)) {
                // An exit cell is drawn with the tile from the row above, and its occupancy code
                // becomes 21.
                ActorRegistry.tiles[(((ActorRegistry.mapHeight - 1) * width) + i)] = ActorRegistry.tiles[(((ActorRegistry.mapHeight - 2) * width) + i)];
                ActorRegistry.tileMap[(((ActorRegistry.mapHeight - 1) * width) + i)] = 21;
                ++exitCount;
                if (firstExitX == -1) firstExitX = i * 24;
            }
        }
        // The entry is centred over the run of exits: exits in columns 4 and 5 give 96 + 2 * 24 /
        // 2 = 120. It sits 30 units above the bottom edge.
        this.entryPoint = new Point(firstExitX + exitCount * 24 / 2, ActorRegistry.mapHeight * 24 - 30);
        GameMidlet.player.posX = this.entryPoint.x;
        GameMidlet.player.posY = this.entryPoint.y;

        PetSprite sprite = ActorRegistry.findPet(GameMidlet.player.id);
        if (sprite != null) {
            sprite.setPosition(GameMidlet.player.posX, GameMidlet.player.posY);
            sprite.reset();
        }

        MapScroller.getInstance().setBackground(70 + this.roomType);
        // The tile sheet uses square cells of the scaled tile size cut from the tileMap image.
        ActorRegistry.tileSheet = new TileSheet(this.tileMap.image, 24 * Sprite2.scale,
                24 * Sprite2.scale);
        for (int i = 0; i < visitors.size(); ++i) {
            Avatar heroActor = (Avatar) visitors.elementAt(i);
            // Visitors start at rest by setting their targets to their current positions; the
            // local player is not added here.
            heroActor.targetX = heroActor.posX;
            heroActor.targetY = heroActor.posY;
            if (heroActor.id != GameMidlet.player.id) ActorRegistry.addActor(heroActor);
        }
        int x = 0;
        int y = 0;
        int j;
        for (int i = 0; i < this.placedObjects.size(); ++i) {
            PlacedObject obj = (PlacedObject) this.placedObjects.elementAt(i);
            // Position (0,0) is treated as "not yet placed".
            if ((obj.posX == 0) && (obj.posY == 0)) {
                j = 0;

                // objects without a position go to the first free cell
                for (int k = 0; k < ActorRegistry.tiles.length; ++k) {
                    if (ActorRegistry.tileMap[k] == 80) {
                        obj.posX = k % ActorRegistry.mapWidth * 24;
                        obj.posY = k / ActorRegistry.mapWidth * 24;
                        x = obj.posX;
                        y = obj.posY;
                        j = 1;

                        markOccupancy(obj);
                        // The chosen cell is sent to the server with 0,0 as the origin.
                        PacketSender.getInstance().sendPosition(obj.typeId, 0, 0, obj.posX / 24, obj.posY / 24, obj.orientation);
                        break;
                    }
                }
                // If no free cell is found, the object takes the last position given in this loop,
                // or (0,0) if none was given, and that is still reported.
                if (j == 0) {
                    obj.posX = x;
                    obj.posY = y;
                    PacketSender.getInstance().sendPosition(obj.typeId, 0, 0, obj.posX / 24,
                            obj.posY / 24, obj.orientation);
                }
            }
            if (needsShift(obj)) {
                ++obj.posY;
            }
        }
        WorldManager.getInstance();
        // Drawables are rebuilt after every object has its final position, then marked and
        // depth-sorted in one pass.
        WorldManager.resetDrawables();
        MapEditScene mapEditScene = this;
        for (int i = 0; i < placedObjects.size(); ++i) {
            PlacedObject obj = (PlacedObject) placedObjects.elementAt(i);
            ActorRegistry.drawables.addElement(obj);
            mapEditScene.markOccupancy(obj);
        }
        ActorRegistry.sortByDepth(ActorRegistry.drawables);
        onUpdate();
        GameCanvas.hideLoading();
    }

    private static boolean needsShift(PlacedObject obj) {
        // True for items other than kinds 2 and 4 whose cell is a floor tile directly below a wall
        // tile; callers then move the object down by one pixel.
        if ((Catalog.findItem(obj.typeId).kind != 2) && (Catalog.findItem(obj.typeId).kind != 4)
                && (ActorRegistry.tiles[((obj.posY / 24 - 1) * ActorRegistry.mapWidth)
                        + obj.posX / 24] >= wallTileStart)
                && (ActorRegistry.tiles[(obj.posY / 24 * ActorRegistry.mapWidth) + obj.posX / 24] < wallTileStart)) {
            return true;
        }
        return false;
    }

    private MapData loadTileMap() {
        // Record layout: a short map id, a short wallTileStart, then the remaining bytes as the
        // sheet image; saveAvatarMap writes the same layout.
        DataInputStream iss = Catalog.loadRecord("avatarTileMap");
        if (iss == null) return null;
        this.tileMap = new MapData();
        try {
            this.tileMap.id = iss.readShort();
            // Loading the record also sets the static floor/wall boundary used across this class.
            wallTileStart = iss.readShort();
            byte[] data = new byte[iss.available()];
            iss.read(data);
            this.tileMap.image = GameUtils.createImage(data);

            iss.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a read error a partly filled MapData is still returned, so callers see it as
        // non-null.
        return this.tileMap;
    }

    public final void saveAvatarMap(byte[] bytes, int wallStart) {
        // Updates the floor/wall boundary and the image in memory before storing them, so the
        // current room can use the new sheet at once.
        wallTileStart = (short) wallStart;
        tileMap.image = GameUtils.createImage(bytes);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            // Keeps the id already held in tileMap, which onAction sets to the requested map id
            // when there was no stored sheet.
            dos.writeShort(tileMap.id);
            dos.writeShort(wallStart);
            dos.write(bytes);
            GameUtils.saveRecord("avatarTileMap", baos.toByteArray());

            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A pending sale is sent now instead of closing the loading screen.
        if (WorldManager.pendingItemId != -1) {
            PacketSender.getInstance().sendSellItem(
                    WorldManager.pendingItemId);
            WorldManager.pendingItemId = -1;
            return;
        }
        GameCanvas.hideLoading();
    }

    public final void onCommand(int command, int index) {
        switch (command) {
            case 0:
                if (this.selectedIndex != -1) {
                    // Command 0 places the selected slot tile at the cursor; an unpriced tile
                    // there cannot be replaced.
                    int cell = (this.cursorY * ActorRegistry.mapWidth) + this.cursorX;
                    if ((this.slots[ActorRegistry.tiles[cell]].gemPrice == -1)
                            && (this.slots[ActorRegistry.tiles[cell]].goldPrice == -1)) {
                        GameCanvas.showMessage(Strings.cannotPlace);
                        return;
                    }
                    // floor and wall tiles can only replace tiles of their own kind
                    if ((this.selectedIndex < wallTileStart && ActorRegistry.tiles[cell] >= wallTileStart)
                            || (this.selectedIndex >= wallTileStart && ActorRegistry.tiles[cell] < wallTileStart)) {
                        GameCanvas.showMessage(Strings.cannotPlace);
                        return;
                    }
                    // The position is remembered so that picking another slot (command 17) returns
                    // the cursor here.
                    lastTileX = cursorX;
                    lastTileY = cursorY;
                    ActorRegistry.tiles[(cursorY * ActorRegistry.mapWidth) + cursorX] = (short) selectedIndex;
                }
                return;
            // Command 1 ends tile editing and sends the whole tile array (mode 0) only if any
            // entry differs from the snapshot. The snapshot must exist; showPlacementMenu takes it
            // before showing this command.
            case 1:
                selectedIndex = -1;
                tileKind = -1;
                lastTileX = -1;
                lastTileY = -1;
                boolean change = false;
                for (int i = 0; i < originalTiles.length; i++) {
                    if (originalTiles[i] != ActorRegistry.tiles[i]) {
                        change = true;
                        break;
                    }
                }
                if (change == true) {
                    PacketSender.getInstance().sendBatch(ActorRegistry.tiles, 0);
                    GameCanvas.showLoading();
                }
                resetToEntry();
                editing = false;
                restoreButtons();
                thirdButton = null;
                return;
            // Command 2 builds the room menu: owners get members, decorate, rename and, with more
            // than one layer-0 actor, units; everyone gets leave.
            case 2:
                Vector newObjCmds = new Vector();

                if (ownerId == GameMidlet.player.id) {
                    newObjCmds.addElement(new MenuItem(Strings.members, 1));
                    newObjCmds.addElement(new MenuItem(Strings.decorate, 2));
                    int numOfCommands = 0;
                    for (int i = 0; i < ActorRegistry.actors.size(); ++i) {
                        if (((Sprite2) ActorRegistry.actors.elementAt(i)).layer == 0) {
                            ++numOfCommands;
                        }
                    }
                    if (numOfCommands > 1) {
                        newObjCmds.addElement(new MenuItem(Strings.units, 3));
                    }
                    newObjCmds.addElement(new MenuItem(Strings.rename, 4));
                }
                newObjCmds.addElement(new MenuItem(Strings.leaveLabel, 5));
                ScrollPicker.getInstance().showList(newObjCmds, 0);
                return;
            // Command 3 opens the move/rotate/remove list for the cell under the cursor.
            case 3:
            {
                Vector cmds = new Vector();
                cmds.addElement(new MenuItem(Strings.move, 11));
                cmds.addElement(new MenuItem(Strings.rotate, 12));
                cmds.addElement(new MenuItem(Strings.remove, 13));
                ScrollPicker.getInstance().showList(cmds, 2);
                // show the popup above the cursor, kept inside the screen
                ScrollPicker picker = ScrollPicker.getInstance();
                // The panel is centred on the cursor and put above it. With cursor column 5, scale
                // 1, no scroll and a 100-wide panel, x = 120 - 50 + 12 = 82. Only negative values
                // are clamped.
                int popupX = cursorX * 24 * Sprite2.scale - MapScroller.getInstance().scrollX
                        - ScrollPicker.getInstance().panelWidth / 2 + 12;
                int popupY = cursorY * 24 * Sprite2.scale - MapScroller.getInstance().scrollY
                        - ScrollPicker.getInstance().panelHeight - 12;
                picker.panelX = popupX;
                picker.panelY = popupY;
                if (picker.panelX < 0) {
                    picker.panelX = 0;
                }
                if (picker.panelY < 0) {
                    picker.panelY = 0;
                }
                return;
            }
            case 4:
                cancelEditing();
                return;
            case 5:
                showPlacementMenu();
                return;
            case 8:
                ListScreen.getInstance();
                GameCanvas.dialog = null;
                return;
            // Commands 50 and 51 are the yes/no answers from onDialogResult: 50 resends the tiles
            // in mode 1, and 51 restores the snapshot and redraws.
            case 50:
                PacketSender.getInstance().sendBatch(ActorRegistry.tiles, 1);
                GameCanvas.showLoading();
                return;
            case 51:
                // The snapshot array itself becomes the live tile array, which is why the field is
                // then cleared and not reused.
                ActorRegistry.tiles = originalTiles;
                originalTiles = null;
                TileRenderer.invalidate();
                return;
            case 53:
                ChatSender.getInstance().sendValue(0);
                GameCanvas.showLoading();
                return;
            // Command 100 sends the text typed in the rename field.
            case 100:
                PacketSender.getInstance().sendText(GameCanvas.menu.textPanel.getText(), 0, 0);
                GameCanvas.hideLoading();
                return;
            case 101:
                ChatSender.getInstance().sendName(GameCanvas.menu.textPanel.getText());
                break;
            default:
                break;
        }
    }

    public final void onDialogResult(short action, String title) {
        GameCanvas.hideLoading();
        // Action 0 asks for confirmation, with commands 50 and 51. Any other action shows the
        // message, and action 2 also rolls the tiles back to the snapshot.
        if (action == 0) {
            Vector commands = new Vector();
            commands.addElement(new MenuItem(Strings.yes, 50));
            commands.addElement(new MenuItem(Strings.no, 51));
            GameCanvas.showMenu(title, commands);
            return;
        }
        GameCanvas.showMessage(title);
        if (action == 2) {
            ActorRegistry.tiles = originalTiles;
        }
        // All other results end the edit session, so the snapshot is dropped and the tiles are
        // redrawn.
        originalTiles = null;
        TileRenderer.invalidate();
        // The player is moved to the entry point without scrolling or re-adding the actor.
        GameMidlet.player.posX = this.entryPoint.x;
        GameMidlet.player.posY = this.entryPoint.y;
        secondButton = WorldManager.getInstance().mainCommand;

        MapScroller.getInstance().setBackground(70 + roomType);
    }

    public final void setSlots(Slot[] slots) {
        // Receiving the slot table is what first opens the placement menu after the request sent
        // by menu command 7.
        this.slots = slots;
        showPlacementMenu();
        GameCanvas.hideLoading();
    }

    private void clearOccupancy(PlacedObject obj) {
        int count = 0;
        // The count includes obj itself when it is still in placedObjects, so 1 means no other
        // object shares that cell.
        for (int i = 0; i < placedObjects.size(); ++i) {
            PlacedObject o = (PlacedObject) placedObjects.elementAt(i);
            if ((o.posX / 24 == obj.posX / 24)
                    && (o.posY / 24 == obj.posY / 24)) {
                ++count;
            }
        }
        // free the cells only when no other object stands on the same tile
        if (count == 1) {
            ShopItemData itemData = Catalog.findItem(obj.typeId);
            // Only the item's option offsets are reset to free (80); the origin cell is reset only
            // if the options contain offset (0,0).
            for (int i = 0; i < itemData.options.size(); ++i) {
                Point pt = (Point) itemData.options.elementAt(i);
                ActorRegistry.tileMap[((obj.posY / 24 + pt.y)
                        * ActorRegistry.mapWidth + (obj.posX / 24 + pt.x))] = 80;
            }
        }
    }

    public final void removeObject(PlacedObject obj) {
        MapEditScene edit = this;
        PlacedObject targetObj = null;
        for (int i = 0; i < edit.placedObjects.size(); ++i) {
            PlacedObject o = (PlacedObject) edit.placedObjects.elementAt(i);
            // Each object's pixel position is divided to cells and compared with obj's fields
            // directly, so obj must carry cell coordinates here.
            if ((o.posX / 24 == obj.posX) && (o.posY / 24 == obj.posY)
                    && (o.typeId == obj.typeId)) {
                targetObj = o;
                break;
            }
        }

        ActorRegistry.drawables.removeElement(targetObj);
        // Runs while the object is still in placedObjects, so the count in clearOccupancy includes
        // it, as when an object is moved.
        clearOccupancy(targetObj);
        placedObjects.removeElement(targetObj);
        TileRenderer.invalidate();
        GameCanvas.hideLoading();
    }

    public final void markOccupancy(PlacedObject obj) {
        ShopItemData itemData = Catalog.findItem(obj.typeId);
        // Occupancy code: 112 or 111 for the two special ids, 79 for width 1, 67 for width 2,
        // otherwise 88. Any code other than 80 makes a cell unavailable in canPlace.
        int tileType = 88;
        if (itemData.id == this.firstSpecialItemId) {
            tileType = 112;
        } else if (itemData.id == this.secondSpecialItemId) {
            tileType = 111;
        } else if (itemData.width == 1) {
            tileType = 79;
        } else if (itemData.width == 2) {
            tileType = 67;
        }
        for (int oi = 0; oi < itemData.options.size(); ++oi) {
            Point os = (Point) itemData.options.elementAt(oi);
            ActorRegistry.tileMap[((obj.posY / 24 + os.y)
                    * ActorRegistry.mapWidth + (obj.posX / 24 + os.x))] = (short) tileType;
        }
    }

    public final void onAction(int action, int state, short mapId, Vector newUnits) {
        // Action 0 records the player's state and makes sure the room tile sheet is ready.
        if (action == 0) {
            GameMidlet.player.actionState = (byte) state;
            WorldManager.getInstance().onUpdate();
            int mapNeedRefresh = -1;
            MapEditScene edit = this;
            // The stored sheet is loaded only when none is in memory. If storage has none, or its
            // id differs from mapId, message -73 asks the server for it, and the loading screen
            // stays up until saveAvatarMap.
            if (tileMap == null) {
                edit.loadTileMap();
                if (edit.tileMap == null
                        || (mapId != edit.tileMap.id)) {
                    // With no stored sheet, a placeholder carrying mapId is made so that the later
                    // save writes the right id.
                    if (edit.tileMap == null) {
                        edit.tileMap = new MapData();
                        edit.tileMap.id = mapId;
                    }
                    MessageSender sender = PacketSender
                            .getInstance();
                    sender.beginMessage((byte) -73);
                    sender.sendMessage();
                } else {
                    mapNeedRefresh = 0;
                }
            } else
                mapNeedRefresh = 0;
            if (mapNeedRefresh == 0) {
                if (WorldManager.pendingItemId != -1) {
                    PacketSender.getInstance().sendSellItem(
                            WorldManager.pendingItemId);
                    WorldManager.pendingItemId = -1;
                    return;
                }
                GameCanvas.loadStage = 1;
                GameCanvas.hideLoading();
                return;
            }
            GameCanvas.loadStage = 1;
            return;
        }
        // Any other action updates the action state of friends already in FriendList and then
        // opens the filtered friend list.
        for (int i = 0; i < newUnits.size(); i++) {
            Avatar updatedFriend = (Avatar) newUnits
                    .elementAt(i);
            Avatar existingFriend = FriendList
                    .findEntry(updatedFriend.id);
            if ((updatedFriend != null) && (existingFriend != null)) {
                existingFriend.actionState = updatedFriend.actionState;
            }
        }
        GameCanvas.hideLoading();
        openMerchantMenu();
    }

    public final void onKeyPressed(int index) {
        TextInputScreen.getInstance().openInput(index, this);
        super.onKeyPressed(index);
    }

    public final void submit(String msg) {
        // Blank or whitespace-only messages are dropped.
        if (msg.trim().equals("")) {
            return;
        }
        Dispatcher.getInstance().sendChat(msg);
    }

    public final void openMerchantMenu() {
        // With no friend data yet, it is requested and pendingAction is set to 2.
        if (FriendList.entries == null) {
            GameCanvas.showLoading();
            PacketSender.getInstance().requestFriends(1);
            FriendList.pendingAction = 2;
            return;
        }
        // A busy list is cleared and requested again instead of being shown.
        if (FriendList.busy) {
            FriendList.busy = false;
            GameCanvas.showLoading();
            PacketSender.getInstance().requestFriends(1);
            return;
        }

        Vector visibleFriendListEntries = new Vector();
        for (int i = 0; i < FriendList.entries.size(); ++i) {
            Avatar entry = (Avatar) FriendList.entries.elementAt(i);
            // Only friends whose action state equals this room's type are shown.
            if (entry.actionState != roomType) continue;
            visibleFriendListEntries.addElement(entry);
        }
        if (visibleFriendListEntries.size() == 0) {
            // When nobody matches and the friend list is open, its parent screen is shown again
            // before the message.
            if (GameCanvas.currentScreen == FriendList.getInstance())
                FriendList.getInstance().parentState.onShow();
            GameCanvas.showMessage(Strings.noFriends);
            return;
        }
        FriendList.getInstance().onShow();

        FriendList.visibleEntries = visibleFriendListEntries;

        FriendList.getInstance().updateScrollbar();
        FriendList.getInstance().showLoadingIcon();
    }

    public final void onMenuSelect(int command, int index) {
        int idx = -1;
        PlacedObject obj = null;
        // Context commands act on the first object found whose cell matches the cursor; idx stays
        // -1 if there is none.
        for (int i = 0; i < placedObjects.size(); ++i) {
            PlacedObject o = (PlacedObject) placedObjects.elementAt(i);
            if ((o.posX / 24 == cursorX) && (o.posY / 24 == cursorY)) {
                obj = o;
                idx = i;
                break;
            }
        }

        switch (command) {
            case 11:
                if (idx == -1) {
                    GameCanvas.showMessage(Strings.noObject);
                    return;
                }
                // Starting a move: the catalog index is looked up so paintScene and paintGrid can
                // show the item, and its cells are freed before it follows the cursor.
                this.movingIndex = idx;
                for (int i = 0; i < Catalog.shopItems.size(); ++i) {
                    ShopItemData itemData = (ShopItemData) Catalog.shopItems.elementAt(i);
                    if (itemData.id == obj.typeId) {
                        this.selectedIndex = i;
                        break;
                    }
                }
                firstButton = null;
                thirdButton = null;

                clearOccupancy(obj);
                this.pendingMove = new Point(this.cursorX, this.cursorY, obj.typeId);
                // The put action then drops the object at the new cell.
                secondButton = new MenuItem(Strings.put, new PutObjectAction(this, obj));
                return;
            case 12:
                if (idx == -1) {
                    GameCanvas.showMessage(Strings.noObject);
                    return;
                } else {
                    // Rotation flips between orientations 0 and 2 and sends the same cell as both
                    // origin and target.
                    if (obj.orientation == 0) {
                        obj.orientation = 2;
                    } else
                        obj.orientation = 0;
                    PacketSender.getInstance().sendPosition(obj.typeId, cursorX, cursorY, cursorX, cursorY, obj.orientation);
                    return;
                }

            case 13:
                if (idx == -1) {
                    GameCanvas.showMessage(Strings.noObject);
                    return;
                }
                // Removal waits for the user to confirm in the dialog.
                GameCanvas.showDialog(Strings.confirmRemove, new LeaveRoomAction(obj));
                return;

            case 1:
            {
                // Command 1 (members) sends message -87 with no body.
                MessageSender sender = ChatSender.getInstance();
                sender.beginMessage((byte) -87);
                sender.sendMessage();
                return;
            }

            case 2:
                Vector cmds = new Vector();
                cmds.addElement(new MenuItem(Strings.objects, 6));
                cmds.addElement(new MenuItem(Strings.floorTiles, 7));
                // Editing placed objects is only offered when the room has some.
                if (placedObjects.size() > 0) {
                    cmds.addElement(new MenuItem(Strings.editObjects, 8));
                }
                ScrollPicker.getInstance().showList(cmds, 2);
                return;

            case 3:
                showUnitList();
                return;

            case 4:
                GameCanvas.menu.show(Strings.roomName + ":", 100, 2);
                return;

            case 5:
                WorldManager.getInstance().leaveRoom();
                return;

            case 6:
                showObjectMenu();
                return;

            case 7:
                // The editing flag is set before the slot table arrives. If slots are still
                // missing, message -43 requests them, and setSlots later opens the placement menu.
                editing = true;
                if (slots == null) {
                    if (slots == null) {
                        PacketHandler.register();
                        MessageSender sender = PacketSender.getInstance();
                        sender.beginMessage((byte) -43);
                        sender.sendMessage();
                        GameCanvas.showLoading();
                    }
                    return;
                }
                showPlacementMenu();
                return;

            case 8:
                startObjectEditing();
                return;

            case 14:
                GridMenuScreen.getInstance().goBack();
                GameCanvas.showDialog(Strings.confirmPrompt, 53, null);
                return;

            case 15:
                // Three input fields in mode 2, with the first one active, collected for the units
                // dialog.
                InputField fields[] = new InputField[3];
                for (int i = 0; i < 3; ++i) {
                    fields[i] = new InputField();
                    fields[i].setMode(2);
                }
                fields[0].setActive(true);

                MenuItem confirmCommand = new MenuItem(Strings.done,
                        new ConfirmUnitsAction(fields));

                GridMenuScreen.getInstance().goBack();

                ListScreen.getInstance().setup(fields, Strings.unitsTitle, Strings.unitsHint, confirmCommand);
                GameCanvas.dialog = ListScreen.getInstance();

                ((BaseScreen2) ListScreen.getInstance()).firstButton = new MenuItem(Strings.backLabel, 8);
                return;

            case 16:
                // The index comes from showUnitList and is checked again, because the actor list
                // may have shrunk since.
                if (index >= ActorRegistry.actors.size())
                    break;
                MovingActor act = (MovingActor) ActorRegistry.actors.elementAt(index);
                PacketSender.getInstance().sendUnitAction(act.id);
                return;

            case 17:
                // Picking a slot jumps the cursor and player back to the last placed tile, if any,
                // and sets tileKind from the floor/wall boundary.
                for (int i = 0; i < slots.length; i++) {
                    if (i == index) {
                        if (lastTileX != -1) {
                            cursorX = lastTileX;
                            cursorY = lastTileY;
                            GameMidlet.player.posX = lastTileX * 24;
                            GameMidlet.player.posY = lastTileY * 24;
                            MapScroller.getInstance().scrollTo(GameMidlet.player.posX * Sprite2.scale, GameMidlet.player.posY * Sprite2.scale);
                        }
                        selectedIndex = i;
                        if (selectedIndex < wallTileStart)
                            tileKind = 1;
                        else
                            tileKind = 0;
                    }
                }
                return;

            case 18:
                for (int i = 0; i < Catalog.shopItems.size(); i++) {
                    if (i != index) {
                        continue;
                    }
                    ShopItemData itemData = (ShopItemData) Catalog.shopItems.elementAt(i);
                    // Uses the same kind filter as showObjectMenu, so only an entry that menu
                    // offered leads to a search by its group name.
                    if ((itemData.kind == 0)
                            || ((roomType != 4)
                                    && ((itemData.kind != 1) && (itemData.kind != 2)))
                            && (roomType != 4))
                        continue;
                    int colon = itemData.name.indexOf(":");
                    if (colon == -1) continue;
                    showSearchResults(itemData.name.substring(0, colon));
                }
                break;
            default:
                break;
        }
    }

    public final void clearLists() {
        secondUnits = null;
        firstUnits = null;

        // Dispatches event 21 after the lists are cleared.
        Dispatcher.getInstance().dispatch(21, 0);
        ActorRegistry.focusIndex = -1;
    }

    public final void openBrowser(Vector units1, Vector units2, int type, byte roomType) {
        this.firstUnits = units1;
        this.secondUnits = units2;
        prevType = type;
        listRoomType = roomType;

        // Items are built before the early return, so the lists stay stored even when the carousel
        // screen keeps the grid from opening.
        Vector units1Items = WorldManager.getInstance().buildUnitItems(units1, GameMidlet.player.id, 3);
        Vector units2Items = WorldManager.getInstance().buildUnitItems(units2, GameMidlet.player.id, 2);

        if (GameCanvas.currentScreen == CarouselScreen.instance) return;

        GridMenuScreen.getInstance().wasReset = true;
        GridMenuScreen.getInstance().load(new String[] { Strings.team, Strings.members },
                new Vector[] { units1Items, units2Items }, null);

        MenuItem backCommand = WorldManager.getInstance().buildBackCommand(units1, 1, 1, false);

        MenuItem openerCommand = new MenuItem(Strings.menuLabel, new OptionsMenuOpener());

        GridMenuScreen.getInstance().setCell(backCommand, 0);
        GridMenuScreen.getInstance().setCell(openerCommand, 1);

        if (GameCanvas.currentScreen != GridMenuScreen.getInstance()) GridMenuScreen.getInstance().onShow();
    }

    public static void openSettings() {
        GameCanvas.menu.show(Strings.roomName, 101, 2);
    }

    public final void onConfirm(boolean isConfirmed, String removedName) {
        // A refusal only shows the message; the lists are left as they were.
        if (!isConfirmed) {
            GameCanvas.showMessage(removedName);
            return;
        }

        int menuIdx = GridMenuScreen.pageIndex;
        int itemIdx = GridMenuScreen.selectedIndex;

        // move the selected entry to the other list
        if (menuIdx == 0) {
            ItemEntry entry = (ItemEntry) firstUnits.elementAt(itemIdx);
            secondUnits.addElement(entry);
            firstUnits.removeElement(entry);
        } else {
            ItemEntry entry = (ItemEntry) secondUnits.elementAt(itemIdx);
            firstUnits.addElement(entry);
            secondUnits.removeElement(entry);
        }

        refreshLists();

        GameCanvas.hideLoading();
    }

    public final void refreshLists() {
        int menuIdx = GridMenuScreen.pageIndex;
        int itemIdx = GridMenuScreen.selectedIndex;

        // The grid is closed and rebuilt, then the previous page and selection are restored. A
        // selection past the end of the shorter page falls back to 0.
        GridMenuScreen.getInstance().goBack();
        openBrowser(firstUnits, secondUnits, prevType, listRoomType);

        GridMenuScreen.pageIndex = menuIdx;
        GridMenuScreen.getInstance().refreshGrid();
        boolean oob = (itemIdx >= GridMenuScreen.getInstance().pageItems[menuIdx].size());
        if (oob) itemIdx = 0;
        GridMenuScreen.selectedIndex = itemIdx;
        GridMenuScreen.getInstance().updateCursor();

        GameCanvas.cursor.selectItem(GridMenuScreen.selectedIndex);
    }

    public final void showOffers(byte type, String title, String[] names, short[] values, short[] itemIds,
            String[] descriptions, String[] keys, int[] counts, short[] icons) {
        WorldManager.getInstance();
        // The player is detached before the offer grid opens; no grid is shown when there are no
        // names.
        WorldManager.detachPlayer(GameMidlet.player);
        Vector offers = new Vector();
        for (int i = 0; i < names.length; i++) {
            // A null counts array gives -1 for every offer.
            offers.addElement(new ItemSlotWidget(Strings.selectLabel, new RequestAction(type, itemIds[i], keys[i]), i, names[i],
                    values[i], descriptions[i], counts == null ? -1 : counts[i], icons[i]));
        }
        if (offers.size() > 0) {
            GridMenuScreen.getInstance().onShow();
            GridMenuScreen.hasHeader = true;
            GridMenuScreen.getInstance().load(new String[] { title }, new Vector[] { offers }, null);
        }
    }

    /**
     * These static helpers let other classes in the package reach the private state and private
     * methods of a given scene.
     */
    static void resetCursor(MapEditScene t) {
        t.syncCursor();
    }

    static int getSavedTileX(MapEditScene t) {
        return t.lastTileX;
    }

    static void setCursorX(MapEditScene t, int v) {
        t.cursorX = v;
    }

    static int getSavedTileY(MapEditScene t) {
        return t.lastTileY;
    }

    static void setCursorY(MapEditScene t, int v) {
        t.cursorY = v;
    }

    static void setSelected(MapEditScene t, int v) {
        t.selectedIndex = v;
    }

    static int getCursorX(MapEditScene t) {
        return t.cursorX;
    }

    static void setSavedCursorX(MapEditScene t, int v) {
        t.lastTileX = v;
    }

    static int getCursorY(MapEditScene t) {
        return t.cursorY;
    }

    static void setSavedCursorY(MapEditScene t, int v) {
        t.lastTileY = v;
    }

    static void tryOpenObject(MapEditScene t, int tIdx,
            String keyword) {
        ShopItemData item = (ShopItemData) Catalog.shopItems.elementAt(tIdx);
        // canPlace returns true when placement is refused, so the purchase prompt appears only for
        // a cell where the item fits.
        if (!t.canPlace(item)) {
            CardHand hand = new CardHand(t, item, keyword);
            BuyObjectAction join = new BuyObjectAction(t, item,
                    keyword);
            ResetAction reset = new ResetAction(t);
            GameCanvas.showPurchase(item.quantity, item.height, hand, join, reset);
        }
    }

    static void refreshObjectMenu(MapEditScene t) {
        t.showObjectMenu();
    }

    static boolean canPlaceAt(MapEditScene t, ShopItemData item) {
        return t.canPlace(item);
    }

    static Point getPendingMove(MapEditScene t) {
        return t.pendingMove;
    }

    /**
     * Returns needsShift, so it reports whether the object's cell is floor directly below a wall,
     * not whether the room is free.
     */
    static boolean isRoomFree(PlacedObject t) {
        return needsShift(t);
    }

    static void enterPlacement(MapEditScene t) {
        t.startObjectEditing();
    }

    static void showSearch(MapEditScene t, String k) {
        t.showSearchResults(k);
    }

    static void cancelPlace(MapEditScene t) {
        t.cancelEditing();
    }

    static void setTargetSlot(MapEditScene t, int v) {
        t.movingIndex = v;
    }

    // Whether the home's tile sheet is there (loadRoom draws the tiles with it).
    final boolean hasTileSheet() {
        return tileMap != null && tileMap.image != null;
    }

}
