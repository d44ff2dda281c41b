package unnamed;

/**
 * An animal on the farm (ScreenManager.sprites): its kind, age in seconds, health and the owner
 * slot the server knows it by. Its speech bubble is MovingActor.currentAnim.
 */
public class Entity extends MovingActor {
    public int age;
    public int hp;
    public int ownerId;

    public Entity(int ownerId, byte kind) {
        this.ownerId = ownerId;
        this.kind = kind;
    }
}
