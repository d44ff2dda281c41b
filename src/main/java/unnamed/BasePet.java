package unnamed;

/**
 * A creature that walks straight legs from a home point towards targetPos and idles between
 * them. A leg is walked along angle; the subclass moves posX/posY and ends the leg with reset()
 * once the distance from home passes arriveDistance.
 */
public abstract class BasePet extends Sprite2 {
    // 1 while walking a leg; other values are idle poses.
    public byte animType;
    public int frameIndex;
    // Sprite transform: 0 as is, MovingActor.FACING_RIGHT mirrored.
    public byte moveDirection;
    public Point targetPos;
    public int homeX;
    public int homeY;
    // Direction of the current leg in degrees (GameUtils.atan2, y up).
    public int angle;
    public int arriveDistance;
    public int moveTicks;
    public int moveSpeed = 1;
    public int idleTimer;

    /**
     * Ends the current leg where the creature stands: that point becomes home and it idles.
     */
    public void reset() {
        this.homeX = this.posX;
        this.homeY = this.posY;
        this.moveTicks = 0;
        this.animType = 0;
    }

    /**
     * Starts a leg from the current position towards targetPos.
     */
    public void pickDirection() {
        this.homeX = this.posX;
        this.homeY = this.posY;
        this.angle = GameUtils.atan2(this.targetPos.x - this.homeX, -(this.targetPos.y - this.homeY));
        this.arriveDistance = GameUtils.distance(this.homeX, this.homeY, this.targetPos.x, this.targetPos.y);
        this.moveTicks = 1;
    }
}
