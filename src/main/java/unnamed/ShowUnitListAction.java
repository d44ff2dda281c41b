package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class ShowUnitListAction implements Action
{
    final WorldManager owner;
    private final Vector items;
    private final int mode;
    private final int flags;
    
    ShowUnitListAction(final WorldManager owner, final Vector items, final int mode, final int flags) {
        this.owner = owner;
        this.items = items;
        this.mode = mode;
        this.flags = flags;
    }
    
    public final void perform() {
        final Vector<ItemEntry> vector = new Vector<ItemEntry>();
        for (int i = 0; i < this.items.size(); ++i) {
            ItemEntry entry;
            Sprite sprite;
            if ((sprite = Catalog.lookup((entry = (ItemEntry)this.items.elementAt(i)).id)) != null && sprite.drawOffsetX != 30 && sprite.drawOffsetX != 40) {
                vector.addElement(entry);
            }
        }
        if (GridMenuScreen.selectedIndex >= vector.size()) {
            return;
        }
        ItemEntry entry;
        Sprite sprite;
        if (!Catalog.isLocked((sprite = Catalog.lookup((entry = (ItemEntry)vector.elementAt(GridMenuScreen.selectedIndex)).id)).drawOffsetX) || this.mode == 1) {
            GameCanvas.showDialog(Strings.useItemPrompt, new ConfirmRemoveAction(this, sprite, this.mode, vector, this.items, entry, this.flags));
        }
    }
}
