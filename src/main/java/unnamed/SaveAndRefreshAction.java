package unnamed;

final class SaveAndRefreshAction implements Action {
   /**
    * Reopens a pending screen if one is active, then saves and refreshes world state.
    */
   public final void run() {
      if(PendingScreen.active) {
         new PendingScreen(false).show();
      }

      DataStore.getInstance().save();
      WorldManager.refreshState();
   }
}
