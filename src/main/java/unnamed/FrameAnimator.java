package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws one frame from catalog entry 874, whose frames are stacked vertically in a single column.
 */
public final class FrameAnimator {
   private int posX;
   private int frameIndex;
   private int currentFrame;
   private int posY;
   private int row;
   int fixedFrame;
   private static int[][] frameTable = new int[][]{{6, 0, 7, 1, 6, 2, 7, 3}, {6, 5, 7, 4, 6, 3, 7, 2}, {7, 4, 6, 1, 7, 3, 6, 5}};
   boolean useFixedFrame;
   private static byte frameWidth;
   private static byte frameHeight;

   public FrameAnimator(int x, int y, int row, int fixedFrame, boolean useFixed) {
      this.posX = x;
      this.posY = y;
      this.row = row;
      this.fixedFrame = fixedFrame;
      this.useFixedFrame = useFixed;
      // Frame size is static, so each new instance resets it for all. It is 54x50, or 108x108 when
      // uiScale is 2.
      frameHeight = 50;
      frameWidth = 54;
      if (BaseScreen2.uiScale == 2) {
         frameHeight = 108;
         frameWidth = 108;
      }

   }

   public final void draw(Graphics g) {
      if (Catalog.getImage(874).currentFrame != -1) {
         // Source y is currentFrame * frameHeight, e.g. frame 3 at scale 1 starts at y 150. Anchor
         // 17 is HCENTER | TOP.
         g.drawRegion(Catalog.getImage(874).image, 0, this.currentFrame * frameHeight, frameWidth, frameHeight, 0, this.posX, this.posY, 17);
      }

   }

   public final void nextFrame() {
      if (!this.useFixedFrame) {
         // Advance every second tick
         if (main.GameCanvas.frameCount % 2 == 0) {
            ++this.frameIndex;
            // Wraps after the last entry of the row, so row must be 0 to 2.
            if (this.frameIndex > frameTable[this.row].length - 1) {
               this.frameIndex = 0;
            }
         }

         this.currentFrame = frameTable[this.row][this.frameIndex];
      } else {
         this.currentFrame = this.fixedFrame;
      }

   }
}
