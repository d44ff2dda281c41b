package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An animal on the farm (ScreenManager.sprites): its kind, age in seconds, health and the owner
 * slot the server knows it by. Its speech bubble is MovingActor.currentAnim. It walks towards
 * its target point and, once there, rests a while and picks another (randomizePosition).
 */
public class Entity extends MovingActor {
    public int age;
    public int hp;
    public int ownerId;
    // Type in the animal table (Catalog.forType) and the image of the frame drawn.
    public int typeId;
    public byte imageIndex;
    public byte frame;
    public byte variant;
    public byte status;
    public byte area;
    public byte index;
    public byte idleState;
    // Lift of the drawing (negative is up) while the animal hops.
    public byte bounceOffset;
    public Point target;
    public Point position;
    public int anchorX;
    public int anchorY;
    private int rest;

    public Entity(int ownerId, byte kind) {
        this.ownerId = ownerId;
        this.kind = kind;
        this.speed = 1;
    }

    public void initPosition() {
        position = new Point(posX, posY);
    }

    public void randomizePosition() {
    }

    public void refresh() {
        rest = 0;
        randomizePosition();
    }

    public void updatePosition() {
        if (target != null) {
            position = new Point(target.x, target.y);
        }
    }

    public void update() {
        updateState();
        super.update();
    }

    // One step towards the target; at the target the animal stands (state 0) and rests.
    public void updateState() {
        frame = (byte) ((frame + 1) % Catalog.forType(typeId).animations[state].length);
        if (target == null) {
            return;
        }
        int dx = target.x - posX;
        int dy = target.y - posY;
        velX = dx > 0 ? Math.min(speed, dx) : Math.max(-speed, dx);
        velY = dy > 0 ? Math.min(speed, dy) : Math.max(-speed, dy);
        if (velX != 0) {
            facing = velX < 0 ? FACING_RIGHT : 0;
        }
        posX += velX;
        posY += velY;
        if (velX == 0 && velY == 0) {
            state = 0;
            if (++rest > 60) {
                refresh();
            }
        } else if (state == 0) {
            state = 1;
            frame = 0;
        }
    }

    public void draw(Graphics g) {
        paint(g);
    }

    // The frame's image if the server sent it, else a plain body in the kind's colour.
    public void paint(Graphics g) {
        int x = posX * Sprite2.scale;
        int y = (posY + bounceOffset) * Sprite2.scale;
        SpriteImage img = Catalog.getImage(typeId * 10 + imageIndex);
        if (img.currentFrame != -1) {
            g.drawImage(img.image, x, y, Graphics.HCENTER | Graphics.BOTTOM);
        } else {
            g.setColor(0x402000 + kind * 0x030507);
            g.fillArc(x - 8 * Sprite2.scale, y - 12 * Sprite2.scale, 16 * Sprite2.scale, 12 * Sprite2.scale, 0, 360);
            g.setColor(hp < 95 ? 0xFF0000 : 0x00FF00);
            g.fillRect(x - 8 * Sprite2.scale, y - 15 * Sprite2.scale, hp * 16 * Sprite2.scale / 100, 2);
        }
        super.draw(g);
    }
}
