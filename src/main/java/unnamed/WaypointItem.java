/*
 * A grid menu item bound to a sprite. When the stored sprite's frameType is -1, it looks the
 * sprite up again in Catalog by nodeId. If the frameType is still -1 after that, nothing is drawn
 * or described. draw centres the sprite in a GridMenuScreen cell, and onTrigger fills
 * GridMenuScreen's messages.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

final class WaypointItem extends MenuItem {
   private Sprite node;
   private short nodeId;
   private int mode;
   private int slot;

   public WaypointItem(String text, NavigateAction action, Sprite node, short nodeId, int mode, int slot) {
      super(text, action);
      this.node = node;
      this.nodeId = nodeId;
      this.mode = mode;
      this.slot = slot;
   }

   /**
    * Acts only when the grid needs a refresh and mode equals the grid's selected index. It selects
    * the sprite, clears the grid messages, then adds the name, a price from frameSize when slot is
    * -1, and the first attribute label with anchorX when frameIndex is -1. That case requires the
    * sprite to be a SpriteFrame. The owner line follows, and details are added when
    * WorldManager.showDetails is set.
    */
   public final void onTrigger() {
      if(GridMenuScreen.needsRefresh && this.mode == GridMenuScreen.selectedIndex) {
         Sprite sprite = this.node;
         if(this.node.frameType == -1) {
            sprite = Catalog.getSprite(this.nodeId);
         }

         if(sprite.frameType != -1) {
            WorldManager.select(sprite);
            GridMenuScreen.reset();
            GridMenuScreen.addMessage(sprite.name);
            if(this.slot == -1) {
               GridMenuScreen.addMessage(GameCanvas.formatPrice(sprite.frameSize[0], sprite.frameSize[1], false));
            }

            if(sprite.frameIndex == -1) {
               GridMenuScreen.addMessage(new String(Strings.attributeLabels[0] + ((SpriteFrame)sprite).anchorX));
            }

            GridMenuScreen.addMessage(Strings.ownerLabel + GameMidlet.player.label);
            if(WorldManager.showDetails) {
               GridMenuScreen.addMessage(Strings.detailLabel + GameMidlet.player.counters[3] + " " + Strings.detailSuffix());
            }

         }
      }
   }

   public final void draw(Graphics graphics, int x, int y) {
      Sprite sprite = this.node;
      if(this.node.frameType == -1) {
         sprite = Catalog.getSprite(this.nodeId);
      }

      if(sprite.frameType != -1) {
         sprite.drawFrame(graphics, x + GridMenuScreen.cellSize / 2, y + GridMenuScreen.cellSize / 2, 3);
      }
   }
}
