package unnamed;

/**
 * One moving thing of the jewel board: a board piece (pieceType, falling towards its rest row
 * frame), a capture counter, or a spark flying towards targetX/targetY; or a lucky-wheel spark
 * (velocityX/velocityY per frame, age in frames).
 */
public class Particle {
    public int x;
    public int y;
    public int targetX;
    public int targetY;
    public short pieceType;
    public int motion;
    public int frame;
    // a falling block (MovingBlockSprite): its size, and the y where it comes to rest
    public int width;
    public int height;
    public int limitY;
    public int slide;
    public int life;
    public byte radius;
    public byte flag;
    public short kind;
    public short spin;
    public boolean falling;
    public boolean marked;
    public int velocityX;
    public int velocityY;
    public int age;

    public Particle() {
    }

    public Particle(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * A board piece at its home cell; the home is its target, so a swapped piece slides back.
     */
    public Particle(int x, int y, short pieceType) {
        this.x = this.targetX = x;
        this.y = this.targetY = y;
        this.pieceType = pieceType;
    }
}
