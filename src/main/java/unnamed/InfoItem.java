package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;

/**
 * Grid menu item that draws an ItemInfo3 and, when selected, lists its label and position.
 */
final class InfoItem extends MenuItem {

    private final ItemInfo3 sprite;
    private final int type;

    public InfoItem(String label, Action action, ItemInfo3 sprite, int type) {
        super(label, action);
        this.sprite = sprite;
        this.type = type;
    }

    /**
     * Draws the sprite centred in its grid cell.
     */
    public final void draw(Graphics g, int x, int y) {
        // Integer division: with cellSize 25 and x 10 the centre is x 22, so odd cell sizes lean
        // one pixel left and up.
        sprite.draw(g,
                x + GridMenuScreen.cellSize / 2,
                y + GridMenuScreen.cellSize / 2);
    }

    /**
     * Only shows info text if this item's index matches the selected index.
     */
    public final void onTrigger() {
        // Every item's onTrigger runs; only the item whose type equals selectedIndex replaces the
        // messages.
        if (type != GridMenuScreen.selectedIndex) return;

        // Clears the list first so the label and position are not appended after another item's
        // text.
        GridMenuScreen.reset();
        GridMenuScreen.addMessage(sprite.label);
        GridMenuScreen.addMessage(Strings.positionLabel
                + GameCanvas.formatCoords(sprite.width, sprite.height, false));
    }
}
