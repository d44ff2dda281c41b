package unnamed;

import javax.microedition.lcdui.Graphics;

final class ItemMenuEntry extends MenuItem {
  private ItemRecord item;
  private final int index;

  ItemMenuEntry(String text, int kind, int action) {
    super(text, 13, kind);
    this.index = action;
    this.item = (ItemRecord)ScreenManager.itemList.elementAt(action);
  }

  public final void draw(Graphics graphics, int x, int y) {
    ScreenManager.findItemInfo(this.item.itemId).draw(
        graphics, x + GridMenuScreen.cellSize / 2, y + GridMenuScreen.cellSize / 2);
  }

  public final void onTrigger() {
    if (GridMenuScreen.needsRefresh && index ==
        GridMenuScreen.selectedIndex -
        ScreenManager.getInstance().getItems().size()) {
      GridMenuScreen.reset();
      GridMenuScreen.addMessage(
          ScreenManager.findItemInfo(this.item.itemId).label);
      ItemInfo3 info = ScreenManager.findItemInfo(this.item
          .itemId);
      int count = this.item.count;
      if (info.frameType == 4)
        count -= ScreenManager.groups[1].size();
      else if (info.frameType == 1)
        count -= ScreenManager.groups[0].size();
      GridMenuScreen.addMessage((new StringBuffer(String.valueOf(
          Strings.countLabel))).append(count).toString());
    }
  }
}
