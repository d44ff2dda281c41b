package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Grid menu item for one of the player's records (Catalog.playerRecords): shows its title and,
 * when selected, lists its title, level and description.
 */
final class ItemListEntry extends MenuItem {

    private final PlayerRecord record;
    private final int index;

    public ItemListEntry(String label, Action action, PlayerRecord record, int index) {
        super(label, action);
        this.record = record;
        this.index = index;
    }

    public final void draw(Graphics g, int x, int y) {
        if (record.title != null) {
            GameCanvas.font.drawString(g, record.title, x + GridMenuScreen.cellSize / 2,
                    y + GridMenuScreen.cellSize / 2 - GameCanvas.font.getHeight() / 2, 2);
        }
    }

    /**
     * Only the item whose index is the selected one replaces the messages.
     */
    public final void onTrigger() {
        if (index != GridMenuScreen.selectedIndex) return;
        GridMenuScreen.reset();
        if (record.title != null) {
            GridMenuScreen.addMessage(record.title);
        }
        GridMenuScreen.addMessage(Strings.levelText + record.level);
        if (record.description != null) {
            GridMenuScreen.addMessage(record.description);
        }
    }
}
