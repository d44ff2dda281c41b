package unnamed;

/**
 * An actor that wanders over a board: it walks speed pixels a frame toward its target and, once
 * there, picks the next one (placeRandom). A selected one may be sent to deliver (checkDrop).
 */
public class RoamingSprite extends MovingActor {
    public Point target;
    public boolean selected;
    public boolean delivering;
    // Drawing order on the board, higher in front.
    public int zOrder;

    public RoamingSprite() {
    }

    public RoamingSprite(int x, int y, int type, byte variant) {
        this.setPosition(x, y);
        this.type = (byte) type;
        this.kind = variant;
        this.layout();
        this.placeRandom();
    }

    // Where it first stands.
    public void layout() {
    }

    // Its next target.
    public void placeRandom() {
    }

    // Whether it starts to deliver.
    public void checkDrop() {
    }

    public void step() {
        this.checkDrop();
        if (this.target == null || this.posX == this.target.x && this.posY == this.target.y) {
            this.placeRandom();
            return;
        }
        this.posX += Math.max(-this.speed, Math.min(this.speed, this.target.x - this.posX));
        this.posY += Math.max(-this.speed, Math.min(this.speed, this.target.y - this.posY));
    }

    public void update() {
        this.step();
    }
}
