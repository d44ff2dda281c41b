package unnamed;

final class PutObjectAction implements Action {
  private MapEditScene owner;
  private final PlacedObject request;

  PutObjectAction(MapEditScene cp, PlacedObject request) {
    this.owner = cp;
    this.request = request;
  }

  public final void perform() {
    if (MapEditScene.canPlaceAt(owner, Catalog.
                                     findItem(this.request.typeId))) {
      return;
    }
    PacketSender.getInstance().sendPosition(MapEditScene.getPendingMove(owner).z,
                                            MapEditScene.getPendingMove(owner).x, MapEditScene.getPendingMove(owner).y,
        MapEditScene.getCursorX(owner), MapEditScene.getCursorY(owner),
                                            this.request.orientation);
    MapEditScene.placingObject = false;
    this.owner.movingIndex = -1;
    MapEditScene.setSelected(owner, -1);
    MapEditScene.editing = false;
    this.owner.markOccupancy(this.request);
    if (MapEditScene.isRoomFree(this.request))
      this.request.posY++;
    TileRenderer.invalidate();
    MapEditScene.enterPlacement(owner);
  }
}
