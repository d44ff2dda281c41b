/*
 * Holds an image with its size cached as shorts, and a frame index that stays -1 until an image is
 * supplied.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SpriteImage {
   public short height;
   public int currentFrame;
   public Image image;
   public short width;

   public SpriteImage(Image image) {
      this.currentFrame = -1;
      this.image = image;
      this.currentFrame = 0;
      this.width = (short)image.getWidth();
      this.height = (short)image.getHeight();
   }

   public SpriteImage() {
      this.currentFrame = -1;
   }
}
