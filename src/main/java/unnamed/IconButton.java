/*
 * A menu item of kind 1 that draws row 0 of ScreenManager.iconRenderer, clipped, at the given
 * position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class IconButton extends MenuItem {
   IconButton(String label) {
      super(label, 1);
   }

   public final void draw(Graphics g, int x, int y) {
      ScreenManager.iconRenderer.drawRowClipped(0, x, y, 0, 3, g);
   }
}
