package unnamed;

import javax.microedition.lcdui.Graphics;

final class ThumbnailMenuEntry extends MenuItem {
  private final ItemRecord entry;

  public ThumbnailMenuEntry(String text, Action action, ItemRecord entry) {
    super(text, action);
    this.entry = entry;
  }

  public final void draw(Graphics graphics, int x, int y) {
    ScreenManager.findItemInfo(this.entry.itemId).draw(
        graphics, x, y);
  }
}
