/*
 * On each perform, sends the target sprite's frameType with the quantity argument 2 through the
 * shared PacketSender.
 */
package unnamed;

final class OpenTaskAction implements Action {
   private final Sprite target;

   OpenTaskAction(Sprite target) {
      this.target = target;
   }

   public final void perform() {
      PacketSender.getInstance().sendQuantity(this.target.frameType, 2);
   }
}
