package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FarmAnimal extends Entity {
 public static int SPAWN_WEIGHT = 5;
 private Point animPosition;
 private byte stunTimer = 0;
 
 public FarmAnimal(int entityId, byte kind)
 {
  super(entityId, kind);
  this.status = 0;
  super.area = 1;
  this.layer = 7;
  // An x of -10 marks the ring as not yet placed, and updateState checks for it.
  this.animPosition = new Point(-10, 0, GameUtils.randomInt(8));
 } 
 
 public final void updateState() 
 { 
  // The ring is re-anchored at phase 6 or when unplaced, 3 px right for variant 2 facing 0 and 3
  // px left otherwise.
  if(this.animPosition.z == 6 || this.animPosition.x == -10) 
  {
   this.animPosition.x = this.posX + (this.variant == 2 && this.facing == 0?3:-3);
   this.animPosition.y = this.posY + 2;
  }
  this.animPosition.z++;
  // Cycle length is (3-variant)*17: 51, 34 or 17. The phase is held at 0 while stunned.
  if(this.animPosition.z > (3-this.variant)*17 || this.stunTimer > 0) this.animPosition.z = 0;
  this.imageIndex = Catalog.forType(this.typeId).animations[this.state][this.frame];
  // Starts about 1 time in 100, and only in state 0.
  if(GameUtils.randomInt(100) == 2 && this.stunTimer <= 0) { if(this.state == 0) this.stunTimer = 8; }
  if(this.stunTimer > 0) {
   // Uses the value before the decrement: 8 gives frame 2, 5 gives 3, 2 gives 4. The remaining 7
   // gives a bounce of -(4-3+5) = -6.
   this.imageIndex = (byte) (2 - (this.stunTimer/3) + 2); this.stunTimer--; this.bounceOffset = this.stunTimer;
   if(this.bounceOffset >= 4) this.bounceOffset = (byte) (4 - this.stunTimer%4);
   this.bounceOffset += 5; this.bounceOffset = (byte) -this.bounceOffset;
  } else this.bounceOffset = 0;
  super.updateState();
 }
 
 public final void paint(Graphics g) { 
   super.paint(g);
   // The ring is drawn only for phases 0 to 15.
   if(this.animPosition.z < 16) {
    g.setColor(SwingingRope.palette[ActorRegistry.paletteIndex]);
    g.drawRoundRect((this.animPosition.x - this.animPosition.z/2)*Sprite2.scale, (this.animPosition.y - this.animPosition.z/4)*Sprite2.scale, this.animPosition.z*Sprite2.scale, (this.animPosition.z/2)*Sprite2.scale, this.animPosition.z*Sprite2.scale, this.animPosition.z*Sprite2.scale);
   }
 }
 
 public final void initPosition()
 {
  this.target = new Point();
  // Positions step by 24 px, skipping the last column.
  this.target.x = this.anchorX = this.posX = ScreenManager.areaOrigin.x + GameUtils.randomInt(ScreenManager.areaColumns-1)*24;
  this.target.y = this.anchorY = this.posY = ScreenManager.areaOrigin.y + 12 + GameUtils.randomInt(2)*24;
  
  "777777777777777777777: ".concat(this.posX + "   " + this.posY);
 }
 public final void randomizePosition()
 {
  this.target = new Point(ScreenManager.areaOrigin.x + 30 + GameUtils.randomInt(ScreenManager.areaColumns-2)*24, ScreenManager.areaOrigin.y + 12 + GameUtils.randomInt(2)*24);
 }
 
 public final void moveNear(Point point)
 {
   this.target = new Point(point.x - 10 + GameUtils.randomInt(20), point.y - 10 + GameUtils.randomInt(20));
 }
 
 /**
  * Returns true when not moving. State 1 is set before the block check. An axis with offset 0
  * keeps its old velocity.
  */
 public final boolean tryMove(int x, int y)
 {
  if(this.state == -1) { this.velX = 0; this.velY = 0; return true; }
  else if(this.state != 0 && this.state != 1) { this.velX = 0; this.velY = 0; return true; }
  this.state = 1;
      // The check uses the anchor, not posX.
      if(!ActorRegistry.isBlocked(this.anchorX + x, this.anchorY + y))
      {
        if(x != 0)
           if(x > 0) this.velX = this.speed;
           else this.velX = -this.speed;
        if(y != 0)
           if(y > 0) this.velY = this.speed;
           else this.velY = -this.speed;
        return false;
      }
      else
      {
        this.velX = 0;
        this.velY = 0;
        return true;
      }
 }
 
 /**
  * Returns null when the random spot is blocked or occupied. This area's spot list must not be
  * empty.
  */
 public final Point pickRandomTile()
 {
  Point candidate = (Point)ScreenManager.areaSpots[super.area].elementAt(GameUtils.randomInt(ScreenManager.areaSpots[super.area].size()));
    if(!ActorRegistry.isBlocked(candidate.x, candidate.y) && candidate.z == 0)
      return candidate;
    return null;
 }
}
