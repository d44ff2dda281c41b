package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Canvas put in full-screen mode on construction, which hides the platform's title and command
 * area.
 */
final class FullScreenCanvas extends Canvas {
   public FullScreenCanvas() {
      this.setFullScreenMode(true);
   }
}
