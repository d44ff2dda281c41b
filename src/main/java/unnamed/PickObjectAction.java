package unnamed;

import main.GameMidlet;

final class PickObjectAction implements Action {
  PickObjectAction(MapEditScene cp, int slot, String name) {
    owner = cp;
    this.slot = slot;
    label = name;
  }

  public final void perform() {
    MapEditScene.resetCursor(owner);
    if (MapEditScene.getSavedTileX(owner) != -1) {
      MapEditScene.setCursorX(owner, MapEditScene.getSavedTileX(owner));
      MapEditScene.setCursorY(owner, MapEditScene.getSavedTileY(owner));
      GameMidlet.player.posX = MapEditScene.getSavedTileX(owner) * 24;
      GameMidlet.player.posY = MapEditScene.getSavedTileY(owner) * 24;
      MapScroller.getInstance().scrollTo(
          GameMidlet.player.posX * BaseScreen2.uiScale,
          GameMidlet.player.posY * BaseScreen2.uiScale);
    }
    MapEditScene.placingObject = true;
    MapEditScene.editing = true;
    MapEditScene.setSelected(owner, slot);
    owner.secondButton = new MenuItem(
        Strings.start,
        new ConfirmPlaceAction(this, slot, label));
    owner.firstButton = null;
    owner.thirdButton = null;
  }

  final MapEditScene owner;
  private final int slot;
  private final String label;
}
