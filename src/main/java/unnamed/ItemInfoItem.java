/*
 * Grid menu item bound to one index of Catalog.items and drawn centred in a GridMenuScreen cell;
 * when it is the selected item and a refresh is pending, it rewrites the grid's message lines with
 * that entry's details.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;

/**
 * Grid menu item for one entry of LevelData.levels.
 */
final class ItemInfoItem extends MenuItem {

    /**
     * Used both to look up Catalog.items and to match GridMenuScreen.selectedIndex.
     */
    private final int index;

    public ItemInfoItem(String label, Action action, int index) {
        super(label, action);
        this.index = index;
    }

    /**
     * Draws the entry centred in its grid cell.
     */
    public final void draw(Graphics g, int x, int y) {
        // The centre is offset by half of cellSize, e.g. a cell at (40, 80) with cellSize 32 draws
        // at (56, 96).
        Catalog.items[index].draw(g, 7,
                x + GridMenuScreen.cellSize / 2,
                y + GridMenuScreen.cellSize / 2,
                Graphics.VCENTER | Graphics.HCENTER);
    }

    /**
     * Shows the entry's details when it is selected and the grid needs a refresh.
     */
    public final void onTrigger() {
        if (index != GridMenuScreen.selectedIndex) return;
        if (!GridMenuScreen.needsRefresh) return;

        GridMenuScreen.reset();
        // Name, then the level and Strings.levelText in parentheses, e.g. Axe, 4 and a levelText
        // of Lv give Axe(4Lv).
        GridMenuScreen.addMessage(new StringBuffer()
                .append(Catalog.items[index].name)
                .append("(")
                .append(Catalog.items[index].level)
                .append(Strings.levelText)
                .append(")")
                .toString());
        GridMenuScreen.addMessage(
                Strings.positionLabel + GameCanvas.formatCoords(Catalog.items[index].position[0] ,
                        Catalog.items[index].position[1] , false));
        GridMenuScreen.addMessage(
                Strings.statsLabels[2] + ": " + Catalog.items[index].extra);

        // The owner line appears only when hasOwner is set, and it uses the label of the
        // ScreenManager record found by ownerId.
        if (Catalog.items[index].hasOwner) {
            final ItemInfo3 itemInfo3 = ScreenManager.findLevel(Catalog.items[index].ownerId);
            GridMenuScreen.addMessage(Strings.ownerLabel + ": " + itemInfo3.label);
        }

        GridMenuScreen.addMessage(
                Strings.valueLabel + ": " + GameCanvas.formatNumber(Catalog.items[index].price));
        GridMenuScreen.addMessage(WorldManager.getStatus());
    }
}
