package unnamed;

import main.GameCanvas;

final class NavigateAction implements Action {
  private Sprite target;
  private short ownerId;
  private int actionId;
  private String title;
  private int kind;
  private int param;

  public NavigateAction(Sprite target, short ownerId, int kind,
                        String title, int actionId, int param) {
    this.target = target;
    this.ownerId = ownerId;
    this.kind = kind;
    this.title = title;
    this.actionId = actionId;
    this.param = param;
  }

  public final void perform() {
    if (kind == 100) {
      GameCanvas.showDialog(Strings.spinTitle,
                          new SpinMenuAction(
              ownerId));
      return;
    }
    if (kind == 26) {
      GameCanvas.closeDialogs();
      WorldManager.getInstance().select(
          Catalog.getSprite(ownerId));
      GridMenuScreen.getInstance().goBack();
      return;
    }
    Sprite sprite = target;
    if (target.frameType == -1)
      sprite = Catalog.getSprite(ownerId);
    if (actionId == -1 || kind == 17 ||
        kind == 18) {
      WorldManager.open(sprite);
      return;
    }
    GameCanvas.showDialog(title,
                       new OpenGridAction(actionId, kind, param));
  }
}
