/*
 * Binds a screen manager to a crop plot so that perform() can later pass both to
 * ScreenManager.performAction.
 */
package unnamed;

final class ActionBinding implements Action {
   private ScreenManager owner;
   private final CropPlot action;

   ActionBinding(ScreenManager owner, CropPlot action) {
      this.owner = owner;
      this.action = action;
   }

   public final void perform() {
      ScreenManager.performAction(this.owner, this.action);
   }
}
