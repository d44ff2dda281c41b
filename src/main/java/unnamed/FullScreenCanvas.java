/*
 * A canvas that switches itself to full-screen mode when built and paints nothing but a black fill
 * over its whole area.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class FullScreenCanvas extends Canvas {
   public FullScreenCanvas() {
      this.setFullScreenMode(true);
   }

   /** Blanks the whole screen. */
   protected void paint(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, getWidth(), getHeight());
   }
}
