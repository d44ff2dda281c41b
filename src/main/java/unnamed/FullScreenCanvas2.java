package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The key macro's key finder (HostListScreen's Edit): shows the code of each key pressed, the
 * code the list's entries name; the pause key goes back to the game.
 */
final class FullScreenCanvas2 extends Canvas {
  private int lastKey;

  public FullScreenCanvas2() { setFullScreenMode(true); }

  protected void paint(Graphics g) {
    g.setColor(0);
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(0xFFFFFF);
    g.drawString(Labels.labels[5] + ": " + lastKey, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
  }

  protected void keyPressed(int keyCode) {
    if (keyCode == GameCanvas.pauseKey) {
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
      return;
    }
    lastKey = keyCode;
    repaint();
  }
}
