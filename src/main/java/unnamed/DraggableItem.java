/*
 * A roaming sprite that counts how many have been built with a type. layout and placeRandom pick
 * positions on the board in 4-pixel steps from boardOrigin. Once it is selected and selectedId is
 * set, checkDrop marks it as delivering, and placeRandom then aims it at the shared dragTarget.
 * When step finds it within 20 by 15 pixels of that point, it clears the drag and sends the
 * request with the selected id.
 */
package unnamed;

public final class DraggableItem extends RoamingSprite {
   public static byte count = 0;
   public static byte maxCount = 5;
   /**
    * These statics describe one drag at a time, shared by every instance.
    */
   public static Point homePosition;
   public static short selectedId = -1;
   public static Point dragTarget;

   public DraggableItem() {
   }

   public DraggableItem(int type, byte variant) {
      super(0, 0, type, variant);
      // Only this constructor counts toward count; the no-argument one does not.
      ++count;
   }

   public final void layout() {
      this.setPosition(ScreenManager.boardOrigin.x + 48 + (GameUtils.randomInt((ScreenManager.columns - 2) * 6) << 2), ScreenManager.boardOrigin.y + 24 + (GameUtils.randomInt(12) << 2));
   }

   public final void placeRandom() {
      this.target = new Point();
      if(!this.delivering) {
         this.target = new Point(ScreenManager.boardOrigin.x + 12 + (GameUtils.randomInt(ScreenManager.columns * 6) << 2), ScreenManager.boardOrigin.y + 12 + (GameUtils.randomInt(18) << 2));
      } else {
         this.target = dragTarget;
      }
   }

   public final void checkDrop() {
      if(this.selected && !this.delivering) {
         if(selectedId != -1) {
            this.delivering = true;
         }

      }
   }

   public final void step() {
      super.step();
      if(this.delivering && GameUtils.abs(dragTarget.x - this.posX) < 20 && GameUtils.abs(dragTarget.y - this.posY) < 15) {
         this.delivering = false;
         this.selected = false;
         ScreenManager.clearDrag();
         ServerLink.getInstance().sendRequest(ScreenManager.currentId, this.tileX, selectedId);
      }

      // Each layer step moves zOrder by 50; for example, layer 50 gives 100.
      this.zOrder = 100 + 50 * (this.layer - 50);
   }
}
