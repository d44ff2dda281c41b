/*
 * Searches the player's item list for the first record whose id is 121 and applies that item's
 * effect through ScreenManager, using the screen manager and source entity given at construction.
 * If no such record exists, it shows the missing-item message and switches the screen manager to
 * screen 8.
 */
package unnamed;

import main.GameCanvas;

final class ActivateQuestAction implements Action {
   private ScreenManager quest;
   private final Entity source;

   ActivateQuestAction(ScreenManager quest, Entity source) {
      this.quest = quest;
      this.source = source;
   }

   public final void perform() {
      boolean found = false;

      for(int i = 0; i < ScreenManager.itemList.size(); ++i) {
         ItemRecord record;
         if((record = (ItemRecord)ScreenManager.itemList.elementAt(i)).itemId == 121) {
            ItemInfo3 info = ScreenManager.findItemInfo(record.itemId);
            ScreenManager.applyItemEffect(this.quest, info, record.itemId, this.source);
            found = true;
            break;
         }
      }

      if(!found) {
         GameCanvas.showMessage(Strings.itemMissingMessage);
         ScreenManager.getInstance().switchTo(8, -1);
      }
   }
}
