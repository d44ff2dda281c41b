package unnamed;

import javax.microedition.lcdui.Graphics;

final class MovingBlockSprite extends Sprite2 {
  private final Particle block;

  MovingBlockSprite(Particle block) { this.block = block; }

  public final void draw(Graphics graphics) {
    ScrollableList.fillBox(
        block.x * BaseScreen2.uiScale, block.y * BaseScreen2.uiScale,
        block.width, block.height, 5921542, graphics);
  }

  public final void update() {
    if (block.y < block.limitY) {
      block.x += block.velocityX;
      block.y += block.velocityY;
      block.velocityY++;
    } else {
      block.velocityX = block.velocityY = 0;
    }
  }
}
