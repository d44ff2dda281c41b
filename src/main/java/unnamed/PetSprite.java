package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Companion sprite that trails its owner actor. It queues waypoints as the owner moves, idles
 * between them, and walks each leg along an angle from its home point.
 */
public final class PetSprite extends BasePet {
    public Avatar owner;
    private Vector pathQueue;
    private int lastTargetX;
    private int lastTargetY;
    private int speedLevel;
    private int swayOffset;
    private int swayDirection;
    private boolean flipped;
    public static Image[] frames = new Image[2];

    // The pet's shadows, the one of a pet that flies (0) and the one of a pet on the ground (1).
    static {
        ResourcePack.load("pet");
        frames[0] = ResourcePack.getImage("s0");
        frames[1] = ResourcePack.getImage("s1");
        ResourcePack.releaseInstance();
    }

    /**
     * Rows are indexed by animType 0..2 and columns by frameIndex 0..11. Each value picks an entry
     * in the pose's imageIds, offsetX and offsetY, so pose arrays must have at least four entries.
     */
    private static final byte[][] animSequence = {
        {3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3},
        {0, 0, 0, 1, 1, 1, 0, 0, 0, 1, 1, 1},
        {2, 2, 2, 3, 3, 3, 2, 2, 2, 3, 3, 3}
    };

    /**
     * Spawns around the owner: randomInt(80) - 40 and randomInt(40) - 20 centre the spread on the
     * owner's position.
     */
    public PetSprite(Avatar owner) {
        pathQueue = new Vector();
        this.layer = 4;
        this.owner = owner;
        this.targetPos = new Point();
        this.targetPos.x = this.owner.posX - 40 + GameUtils.randomInt(80);
        this.targetPos.y = this.owner.posY - 20 + GameUtils.randomInt(40);
        this.homeX = this.targetPos.x;
        this.posX = this.targetPos.x;
        this.homeY = this.targetPos.y;
        this.posY = this.targetPos.y;
        // Read once here. tick divides by (3 - speedLevel), so a pose speed of 3 would divide by
        // zero.
        this.speedLevel = ((SpriteFrame) Catalog.getSprite(this.owner.lastItemId)).speed;
    }

    /**
     * Takes the next queued waypoint if there is one. Otherwise it jitters horizontally, keeping
     * the jitter only if it lands within 35 px of the player's x. Resetting y to posY keeps
     * wandering horizontal.
     */
    public final void moveStep() {
        if (pathQueue.size() > 0) {
            Point point = (Point) pathQueue.elementAt(0);
            targetPos.x = point.x;
            targetPos.y = point.y;
            pathQueue.removeElementAt(0);
        } else {
            int i = GameUtils.randomInt(20) - 10;
            if (GameUtils.abs((targetPos.x + i) - GameMidlet.player.posX) >= 35) {
                i = 0;
            }
            targetPos.x += i;
            targetPos.y = posY;
        }
        // The else-if chain clamps at most one axis per call, so an out-of-range x leaves y
        // unchecked until a later call.
        if (targetPos.x < 0) {
            targetPos.x = 5;
        } else if (targetPos.x > ActorRegistry.mapWidth * 24) {
            targetPos.x = (ActorRegistry.mapWidth * 24) - 5;
        } else if (targetPos.y < 0) {
            targetPos.y = 5;
        } else if (targetPos.y > (ActorRegistry.mapHeight * 24) - 24) {
            targetPos.y = (ActorRegistry.mapHeight * 24) - 30;
        }
    }

    public final void update() {
        moveStep();
    }

    public final void tick() {
        // frameIndex advances every (3 - speedLevel) frames: every 3rd frame at speed 0, every
        // frame at speed 2.
        if (GameCanvas.frameCount % (3 - speedLevel) == 0) {
            frameIndex++;
        }
        // Sway runs only while walking at home height after flipped has latched. The offset swings
        // between -4 and 4.
        if (animType == 1 && posY == homeY && flipped) {
            if (swayDirection == 1) {
                swayOffset++;
                if (swayOffset > 3) {
                    swayDirection = -1;
                }
            } else {
                swayOffset--;
                if (swayOffset < -3) {
                    swayDirection = 1;
                }
            }
        }
        // The wrap keeps frameIndex inside the 12-column rows of animSequence.
        if (frameIndex >= 12) {
            frameIndex = 0;
        }
        PetSprite self = this;
        // Queues a waypoint only when the owner is more than 40 px from the last queued point, so
        // small moves add nothing.
        if ((self.lastTargetX != self.owner.posX || self.lastTargetY != self.owner.posY) && GameUtils.distance(self.lastTargetX, self.lastTargetY, self.owner.posX, self.owner.posY) > 40) {
            int offset = 10 + GameUtils.randomInt(20);
            if (self.owner.facing == 0) {
                offset = -(10 + GameUtils.randomInt(20));
            }
            // The side step toward the facing direction is kept only when that tile is 80;
            // otherwise the waypoint is the owner's own position.
            if (ActorRegistry.tileAt(self.owner.posX + offset, self.owner.posY) != 80) {
                offset = 0;
            }
            self.pathQueue.addElement(new Point(self.owner.posX + offset, self.owner.posY));
            self.lastTargetX = self.owner.posX + offset;
            self.lastTargetY = self.owner.posY;
        }
        // animType 1 means walking a leg. Any other value is idle time counted down by idleTimer.
        if (animType != 1) {
            if (idleTimer > 0) {
                // The pose is re-rolled only at the start of an animation cycle. Any draw other
                // than 2 collapses to 0.
                if (frameIndex == 0) {
                    animType = (byte) GameUtils.randomInt(3 + (speedLevel << 1));
                    if (animType != 2) {
                        animType = 0;
                    } else {
                        moveDirection = (byte) GameUtils.pickOne(0, MovingActor.FACING_RIGHT);
                    }
                    if (flipped) {
                        animType = 2;
                    }
                }
                idleTimer--;
                // Drifting more than 35 px from the owner cuts the idle short, and the next leg
                // runs at speed 4.
                if (GameUtils.distance(posX, posY, owner.posX, owner.posY) > 35) {
                    super.reset();
                    idleTimer = 0;
                    moveSpeed = 4;
                }
            } else {
                moveStep();
                if (targetPos.x > posX) {
                    moveDirection = 0;
                } else {
                    moveDirection = MovingActor.FACING_RIGHT;
                }
                pickDirection();
                animType = 1;
            }
        } else {
            advance();
        }
    }

    /**
     * advance calls this on arrival, so queued waypoints chain into back-to-back legs. With none
     * queued, it idles for 50 + randomInt(100) ticks.
     */
    public final void reset() {
        super.reset();
        idleTimer = 50 + GameUtils.randomInt(100);
        if (pathQueue.size() > 0) {
            moveStep();
            if (targetPos.x > posX) {
                moveDirection = 0;
            } else {
                moveDirection = MovingActor.FACING_RIGHT;
            }
            pickDirection();
            animType = 1;
            idleTimer = 0;
            moveTicks = 1;
            moveSpeed = 2 + speedLevel;
        } else {
            moveSpeed = 1 + GameUtils.randomInt(speedLevel);
        }
    }

    /**
     * Skips drawing when more than 15 px off either horizontal edge, when the owner is hidden, or
     * during a transition on the carousel screen.
     */
    public final void draw(Graphics graphics) {
        SpriteFrame pose;
        ImageRegion data;
        SpriteImage spriteImage;
        if ((posX + 15) * Sprite2.scale < MapScroller.getInstance().scrollX || (posX - 15) * Sprite2.scale > MapScroller.getInstance().scrollX + GameCanvas.screenWidth || owner.hidden || (GameCanvas.transitionTimer > 0 && GameCanvas.currentScreen == CarouselScreen.getInstance())) {
            return;
        }
        if ((pose = (SpriteFrame) Catalog.getSprite(owner.lastItemId)).frameType == -1) {
            return;
        }
        // Kind 2000 and above draws a standalone image. Lower kinds draw a region of a shared
        // sheet.
        if (pose.frameType >= 2000) {
            if ((spriteImage = Catalog.getImage(pose.imageIds[animSequence[animType][frameIndex]])).currentFrame == -1) {
                return;
            }
            // flipped latches the first time a frame's top sits more than 10 px above the base.
            // This class never clears it.
            if (!flipped && pose.offsetY[0] + spriteImage.height < -10 && spriteImage.height > 0) {
                flipped = true;
                swayDirection = 1;
            }
            graphics.drawImage(frames[flipped ? 0 : 1], posX * Sprite2.scale, (posY - 1) * Sprite2.scale, 3);
            // A mirrored frame shifts left so it reflects around posX. With scale 1, offsetX -5
            // and width 20, the frame spans posX-5..posX+15 unmirrored and posX-15..posX+5
            // mirrored.
            graphics.drawRegion(spriteImage.image, 0, 0, spriteImage.width, spriteImage.height, moveDirection, (posX * Sprite2.scale + (pose.offsetX[animSequence[animType][frameIndex]] * Sprite2.scale)) - (moveDirection == MovingActor.FACING_RIGHT ? (pose.offsetX[animSequence[animType][frameIndex]] * Sprite2.scale << 1) + (spriteImage.width * Sprite2.scale) : 0), ((posY + swayOffset) * Sprite2.scale) + (pose.offsetY[animSequence[animType][frameIndex]] * Sprite2.scale), 0);
            return;
        }
        data = Catalog.frames[pose.imageIds[animSequence[animType][frameIndex]]];
        if (!flipped && pose.offsetY[0] + data.regionHeight < -10 && data.regionHeight > 0) {
            flipped = true;
            swayDirection = 1;
        }
        graphics.drawImage(frames[flipped ? 0 : 1], posX * Sprite2.scale, (posY - 1) * Sprite2.scale, 3);
        graphics.drawRegion(Catalog.getImage(data.imageIndex).image, data.srcX * Sprite2.scale, data.srcY * Sprite2.scale, data.regionWidth * Sprite2.scale, data.regionHeight * Sprite2.scale, moveDirection, (posX * Sprite2.scale + (pose.offsetX[animSequence[animType][frameIndex]] * Sprite2.scale)) - (moveDirection == MovingActor.FACING_RIGHT ? (pose.offsetX[animSequence[animType][frameIndex]] * Sprite2.scale << 1) + (data.regionWidth * Sprite2.scale) : 0), ((posY + swayOffset) * Sprite2.scale) + (pose.offsetY[animSequence[animType][frameIndex]] * Sprite2.scale), 0);
    }

    /**
     * Draws at the given screen x,y without camera scaling. The fill is percent*20/100 px, so 50
     * gives 10 px.
     */
    public final void paintHealthBar(Graphics graphics, int x, int y, int percent) {
        SpriteFrame pose;
        ImageRegion data;
        SpriteImage spriteImage;
        if ((pose = (SpriteFrame) Catalog.getSprite(owner.lastItemId)).frameType == -1) {
            return;
        }
        int barY = y + pose.offsetY[animSequence[animType][frameIndex]];
        ScrollableList.fillBox(x - 10, barY - 10, 20, 3, 0xADAC40, graphics);
        graphics.setColor(0xA8F218);
        graphics.drawRect(x - 10, barY - 10, 20, 3);
        ScrollableList.fillBox(x - 9, barY - 9, (percent * 20) / 100, 2, 0xFDFA00, graphics);
        if (pose.frameType >= 2000) {
            if ((spriteImage = Catalog.getImage(pose.imageIds[animSequence[animType][frameIndex]])).currentFrame == -1) {
                return;
            }
            graphics.drawImage(frames[flipped ? 0 : 1], x, y - 1, 3);
            graphics.drawRegion(spriteImage.image, 0, 0, spriteImage.width, spriteImage.height, moveDirection, (x + (pose.offsetX[animSequence[animType][frameIndex]] * Sprite2.scale)) - (moveDirection == MovingActor.FACING_RIGHT ? (pose.offsetX[animSequence[animType][frameIndex]] * Sprite2.scale << 1) + (spriteImage.width * Sprite2.scale) : 0), barY + swayOffset, 0);
            return;
        }
        data = Catalog.frames[pose.imageIds[animSequence[animType][frameIndex]]];
        graphics.drawImage(frames[flipped ? 0 : 1], x, y - 1, 3);
        graphics.drawRegion(Catalog.getImage(data.imageIndex).image, data.srcX * Sprite2.scale, data.srcY * Sprite2.scale, data.regionWidth * Sprite2.scale, data.regionHeight * Sprite2.scale, moveDirection, (x + (pose.offsetX[animSequence[animType][frameIndex]] * Sprite2.scale)) - (moveDirection == MovingActor.FACING_RIGHT ? (pose.offsetX[animSequence[animType][frameIndex]] * Sprite2.scale << 1) + (data.regionWidth * Sprite2.scale) : 0), barY + swayOffset, 0);
    }

    public final void advance() {
        // Below 70% owner health, speed scales with health: moveSpeed 4 at 50% gives 2. It never
        // drops below 1.
        int speed = (moveSpeed * owner.healthPercent) / 100;
        if (owner.healthPercent >= 70) {
            speed = moveSpeed;
        }
        if (speed <= 0) {
            speed = 1;
        }
        int dx = speed * ((moveTicks * GameUtils.cos(GameUtils.normalizeAngle((angle)))) >> 10);
        int dy = -speed * (moveTicks * GameUtils.sin(GameUtils.normalizeAngle((angle)))) >> 10;
        // Position is recomputed from home each tick rather than accumulated, so distance grows
        // with moveTicks.
        posX = homeX + dx;
        posY = homeY + dy;
        int distance = GameUtils.distance(homeX, homeY, posX, posY);
        moveTicks++;
        // Passing arriveDistance ends the leg through reset.
        if (distance > arriveDistance) {
            reset();
        }
    }

    // Puts the pet at (x, y), where it starts its walk again.
    public final void setPosition(int x, int y) {
        this.posX = this.targetPos.x = x;
        this.posY = this.targetPos.y = y;
    }
}
