/*
 * A menu cell that shows one ItemRecord. draw centres the item's icon in a square of
 * GridMenuScreen.cellSize. onTrigger fills the grid screen's message lines with the item's
 * details, but only when this slot is the selected one.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

final class ItemSlot extends MenuItem {
   private int slotIndex;
   private ItemRecord item;

   public ItemSlot(String label, Action action, int slotIndex, ItemRecord item) {
      super(label, action);
      this.slotIndex = 0;
      this.slotIndex = slotIndex;
      this.item = item;
   }

   public final void draw(Graphics graphics, int x, int y) {
      // Ids below 50 are drawn from a row of ScreenManager.iconRenderer. Ids of 50 and above look
      // up an imageId through findItemInfo and draw it with Catalog. In both cases the point is
      // offset by half a cell to reach its centre.
      if(this.item.itemId < 50) {
         ScreenManager.iconRenderer.drawRowClipped(this.item.itemId, x + GridMenuScreen.cellSize / 2, y + GridMenuScreen.cellSize / 2, 0, 3, graphics);
      } else {
         Catalog.drawIcon(graphics, ScreenManager.findItemInfo(this.item.itemId).imageId, x + GridMenuScreen.cellSize / 2, y + GridMenuScreen.cellSize / 2, 3);
      }
   }

   public final void onTrigger() {
      // A trigger on a slot that is not selected does nothing.
      if(this.slotIndex == GridMenuScreen.selectedIndex) {
         GridMenuScreen.reset();
         GridMenuScreen.addMessage(this.item.label);
         GridMenuScreen.addMessage(Strings.countLabel + this.item.level);
         // The cost is the first item param times the level. For example, params[0] of 200 at
         // level 3 gives 600 before formatting.
         GridMenuScreen.addMessage(Strings.costLabel + GameCanvas.formatNumber(this.item.params[0] * this.item.level) + Strings.coinLabel);
         GridMenuScreen.addMessage(WorldManager.getStatus());
      }

   }
}
