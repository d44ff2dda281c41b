package unnamed;

final class TargetMoveAction implements Action {
   private final TextTicker target;

   TargetMoveAction(TextTicker target) {
      this.target = target;
   }

   /**
    * Sends the ticker's ticks with the current target's id, or -1 when there is no target.
    */
   public final void perform() {
      if(WorldManager.currentTarget != null) {
         ChatSender.getInstance().sendMove(this.target.ticks, WorldManager.currentTarget.id);
      } else {
         ChatSender.getInstance().sendMove(this.target.ticks, -1);
      }

   }
}
