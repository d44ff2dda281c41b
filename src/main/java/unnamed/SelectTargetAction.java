package unnamed;

import main.GameCanvas;

final class SelectTargetAction implements Action {
  SelectTargetAction(ScreenManager menu, ItemInfo3 monster, ItemRecord entry) {
    this.menu = menu;
    this.monster = monster;
    this.entry = entry;
  }

  public final void perform() {
    if (ActorRegistry.activeActor != null) {
      if (monster.align == 4) {
        ScreenManager.selectEntry(menu, (byte)4, entry.itemId);
        this.menu.selectedUnit =
            (Unit)ActorRegistry.activeActor;
        this.menu.selectedUnit.inUse = true;
        this.menu.selectedUnit.timeout = GameCanvas.currentTime();
      }
      ServerLink.getInstance().sendRequest(ScreenManager.currentId, ((MovingActor)ActorRegistry.activeActor)
          .tileX, entry.itemId);
    }
  }

  private ScreenManager menu;
  private final ItemInfo3 monster;
  private final ItemRecord entry;
}
