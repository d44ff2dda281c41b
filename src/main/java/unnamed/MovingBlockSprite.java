package unnamed;

import javax.microedition.lcdui.Graphics;

final class MovingBlockSprite extends BaseSprite {
  private final Particle block;

  MovingBlockSprite(Particle block) { this.block = block; }

  public final void draw(Graphics graphics) {
    ScrollableList.fillBox(
        block.posX * BaseScreen2.uiScale, block.posY * BaseScreen2.uiScale,
        block.width, block.height, 5921542, graphics);
  }

  public final void execute() {
    if (block.posY < block.limitY) {
      block.posX += block.velX;
      block.posY += block.velY;
      block.velY++;
    } else {
      block.velX = block.velY = 0;
    }
  }
}
