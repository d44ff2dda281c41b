/*
 * Sends the ticker's ticks through ChatSender.sendMessage together with WorldManager's current
 * actor id, or -1 when there is no current actor. ticks is read when perform runs, not when the
 * action is built.
 */
package unnamed;

final class TargetMoveAction implements Action {
   private final TextTicker target;

   TargetMoveAction(TextTicker target) {
      this.target = target;
   }

   public final void perform() {
      if(WorldManager.currentActor != null) {
         ChatSender.getInstance().sendMessage(this.target.ticks, WorldManager.currentActor.id);
      } else {
         ChatSender.getInstance().sendMessage(this.target.ticks, -1);
      }

   }
}
