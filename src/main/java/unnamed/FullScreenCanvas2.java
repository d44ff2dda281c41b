package unnamed;

import javax.microedition.lcdui.Canvas;

final class FullScreenCanvas2 extends Canvas {
  public FullScreenCanvas2() { setFullScreenMode(true); }
}
