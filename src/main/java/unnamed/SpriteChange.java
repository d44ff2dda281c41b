package unnamed;

/**
 * A timed change of an avatar's sprite: after tick frames (counted from the previous change)
 * Avatar.update shows spriteId.
 */
public final class SpriteChange {
    public short tick;
    public short spriteId;

    public SpriteChange(short tick, short spriteId) {
        this.tick = tick;
        this.spriteId = spriteId;
    }
}
