package unnamed;

import main.GameCanvas;

final class ActivateQuestAction implements Action {
   private ScreenManager quest;
   private final ItemSource source;

   ActivateQuestAction(ScreenManager quest, ItemSource source) {
      this.quest = quest;
      this.source = source;
   }

   /**
    * Uses the first held item with id 121. If there is none, it shows the missing-item message and
    * opens panel 8.
    */
   public final void perform() {
      boolean found = false;

      for(int i = 0; i < ScreenManager.items.size(); ++i) {
         ItemRecord record;
         if((record = (ItemRecord)ScreenManager.items.elementAt(i)).itemId == 121) {
            ItemInfo3 info = ScreenManager.getItemInfo(record.itemId);
            ScreenManager.useItem(this.quest, info, record.itemId, this.source);
            found = true;
            // Stopping at the first match means at most one item is used.
            break;
         }
      }

      if(!found) {
         GameCanvas.showMessage(Strings.itemMissingMessage);
         ScreenManager.getInstance().showPanel(8, -1);
      }
   }
}
