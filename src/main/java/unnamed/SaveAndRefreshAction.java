/*
 * Runs a PendingScreen built with false when one is active, then saves SaveData and refreshes the
 * world map, in that order.
 */
package unnamed;

final class SaveAndRefreshAction implements Action {
   public final void perform() {
      if(PendingScreen.active) {
         new PendingScreen(false).perform();
      }

      SaveData.getInstance().save();
      WorldManager.refreshMap();
   }
}
