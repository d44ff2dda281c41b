package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The key macro's key finder (KeyMacroForm's Edit): the key pressed opens the form of an entry
 * with its code, the code the list's entries name; the pause key goes back to the game.
 */
final class KeyFinderCanvas extends Canvas {
  private final KeyMacroForm host;

  public KeyFinderCanvas(KeyMacroForm host) { this.host = host; setFullScreenMode(true); }

  protected void paint(Graphics g) {
    g.setColor(0);
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(0xFFFFFF);
    g.drawString(Labels.labels[5], getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
  }

  protected void keyPressed(int keyCode) {
    if (keyCode == GameCanvas.pauseKey) {
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
      return;
    }
    host.entryKeyField.setString(String.valueOf(keyCode));
    host.display.setCurrent(host.entryForm);
  }
}
