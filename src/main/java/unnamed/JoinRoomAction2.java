package unnamed;

final class JoinRoomAction2 implements Action {
  private MapEditScene owner;
  private final PlacedObject request;

  JoinRoomAction2(MapEditScene cp, PlacedObject request) {
    this.owner = cp;
    this.request = request;
  }

  public final void perform() {
    if (MapEditScene.canPlaceAt(owner, Catalog.
                                     findItem(this.request.itemId))) {
      return;
    }
    PacketSender.getInstance().sendPosition(MapEditScene.getPendingMove(owner).objectId,
                                            MapEditScene.getPendingMove(owner).fromX, MapEditScene.getPendingMove(owner).fromY,
        MapEditScene.getCursorX(owner), MapEditScene.getCursorY(owner),
                                            this.request.rotation);
    MapEditScene.placing = false;
    this.owner.selectedObjectIndex = -1;
    MapEditScene.setSelected(owner, -1);
    MapEditScene.editing = false;
    this.owner.markFootprint(this.request);
    if (MapEditScene.isRoomFree(this.request))
      this.request.count++;
    ActorRegistry.setScreen(ActorRegistry.screen);
    MapEditScene.enterPlacement(owner);
  }
}
