package unnamed;

/**
 * Deferred action that sends the stored position and value when executed.
 */
final class PositionAction implements Action
{
  private final int posX;
  private final int posY;
  private final int value;
  
  PositionAction(int posX, int posY, int value) {
    this.posX = posX;
    this.posY = posY;
    this.value = value;
  }
  
  public final void perform()
  {
    Dispatcher.getInstance().sendMove(this.posX, this.posY, this.value, 0);
  }
}
