/*
 * Draws one frame of a sprite. frameIndices maps the requested index to a FrameParts entry, and
 * each slot of that entry names a part id, which is looked up in parts. The part's region of the
 * shared image is drawn at the slot's offset from (x, y). Source rectangle and position are all
 * multiplied by BaseScreen2.uiScale.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteAnimation {
  public Image image;
  public FrameParts[] frames;
  public byte[] frameIndices;
  public ImageRegion[] parts;
  public short id;

  public final void drawFrame(Graphics g, int x, int y, int frameIndex) {
    FrameParts frame;
    byte partId;
    ImageRegion part;
    // count comes from offsetX, so partIds and offsetY must be at least as long.
    int count = (frame = this.frames[this.frameIndices[frameIndex]]).offsetX.length;

    for (int i = 0; i < count; ++i) {
      partId = frame.partIds[i];
      part = null;

      // find the part whose id matches this slot of the frame
      for (int j = 0; j < this.parts.length; ++j) {
        if (this.parts[j].frameId == partId) {
          part = this.parts[j];
          break;
        }
      }

      Graphics target = g;
      Image source = this.image;
      int srcX = part.srcX * BaseScreen2.uiScale;
      int srcY = part.srcY * BaseScreen2.uiScale;
      int width = part.regionWidth * BaseScreen2.uiScale;
      int height = part.regionHeight * BaseScreen2.uiScale;
      int transform = 0;
      // Example: with uiScale 2, x 10 and offsetX 3, destX is 20 + 6 = 26.
      int destX = x * BaseScreen2.uiScale + frame.offsetX[i] * BaseScreen2.uiScale;
      int destY = y * BaseScreen2.uiScale + frame.offsetY[i] * BaseScreen2.uiScale;
      target.drawRegion(source, srcX, srcY, width, height, transform, destX, destY, 0);
    }

  }
}
