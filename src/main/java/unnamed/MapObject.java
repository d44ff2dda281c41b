package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An object of the map (layer 5, MessageHandler.readObjects): opening it sends its level.
 */
public final class MapObject extends MovingActor {
    
    public short spriteId;
    
    private short bounce;
    
    public int targetX;

    public int targetY;
    
    public int level;
    
    private byte state;
    
    private byte flip;
    
    private byte wobble;
    
    private byte wobbleSpeed = 1;
    
    public byte mode;

	private byte bounceStep;

    public MapObject() {
        layer = 5;
    }
    
    public MapObject(byte nativeColor, short spriteId, int level) {
        this.level = level;
        layer = 5;
        mode = nativeColor;
        this.spriteId = spriteId;
        flip = 0;
        Sprite sprite = Catalog.getSprite(this.spriteId);
        flags = Catalog.getImage(sprite.imageId).height;
        wobble = (byte) GameUtils.randomInt(10);
    }
    
    public final void update() {
        switch (state) {
            case 0:
            case 1:
                posX += (short) (targetX - posX >> 2);
                posY += (short) (targetY - posY >> 2);
                if (bounceStep >= -6) {
                    bounce += bounceStep;
                    --bounceStep;
                }
                if (GameUtils.abs(posX - targetX) >= 4 && GameUtils.abs(posY - targetY) >= 4 || bounce > 1) {
                    break;
                }
                posX = targetX;
                posY = targetY;
                bounce = 0;
                bounceStep = 0;
                if (state == 1) {
                    ActorRegistry.removeActor(this);
                }
                state = 2;
                return;
            case 3:
                bounce += 3;
                if (bounce > 50) {
                    ActorRegistry.removeActor(this);
                    return;
                }
                break;
            case 4:
                if (bounce > 0) {
                    bounce -= bounceStep;
                    ++bounceStep;
                    return;
                }
                bounce = 0;
                state = 2;
                break;
            default:
                break;
        }
    }
    
    public final void draw(Graphics g) {
        g.drawImage(ActorRegistry.imgShadow, posX, posY + 1, 33);
        if (mode == 0) {
            Catalog.getSprite(spriteId).render(g, posX, posY + wobble / 10 - bounce, 33);
        } else {
            flags = (short) (Catalog.getImage(spriteId).height + 10);
            Catalog.drawIcon(g, spriteId, posX, posY + wobble / 10 - bounce, 33);
        }
        wobble += wobbleSpeed;
        if (GameUtils.abs(wobble) >= 10) {
            flip = (byte) (-flip);
        }
    }
    
    public final void moveTo(int actorId) {
        Sprite2 target;
        if ((target = ActorRegistry.findActor(actorId)) != null) {
            targetX = target.posX;
            targetY = target.posY;
            state = 1;
            bounce = 0;
        } else {
            bounce = 0;
            state = 3;
        }
        bounceStep = 6;
    }
    
    public final void setTarget(int actorId, short x, short y) {
        if (actorId == -2) {
            posX = x;
            posY = y;
            state = 2;
        } else {
            Sprite2 source;
            if ((source = ActorRegistry.findActor(actorId)) != null) {
                posX = source.posX;
                posY = source.posY;
                state = 0;
                bounceStep = 6;
                bounce = 0;
            } else {
                state = 4;
                posX = x;
                posY = y;
                bounce = 100;
                bounceStep = 0;
            }
        }
        targetX = x;
        targetY = y;
    }
}
