package unnamed;

import main.GameCanvas;

final class LeaveRoomAction implements Action {
  private final PlacedObject request;

  LeaveRoomAction(PlacedObject request) { this.request = request; }

  public final void perform() {
    PacketHandler.register();
    PacketSender.getInstance().sendSellHouseItem(this.request);
    GameCanvas.closeDialogs();
  }
}
