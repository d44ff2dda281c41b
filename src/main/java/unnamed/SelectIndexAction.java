/*
 * Holds one index fixed at construction and passes it to ChatSender.selectOption each time it is
 * performed.
 */
package unnamed;

final class SelectIndexAction implements Action {
   private final int index;

   SelectIndexAction(int index) {
      this.index = index;
   }

   public final void perform() {
      ChatSender.getInstance().selectOption(this.index);
   }
}
