/*
 * A menu item that draws a Catalog icon instead of text, passing the current position of its
 * TextTicker as the icon argument.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ImageItem extends MenuItem {
   private final TextTicker bar;

   ImageItem(String text, Action action, TextTicker bar) {
      super(text, action);
      this.bar = bar;
   }

   public final void draw(Graphics graphics, int x, int y) {
      Catalog.drawIcon(graphics, this.bar.position, x, y, 3);
   }
}
