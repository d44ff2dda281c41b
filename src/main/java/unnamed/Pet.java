package unnamed;

/**
 * One runner of the pet race: its id, its state (how far it has come) and the amount bet on it.
 */
public final class Pet {
    public int id;
    public byte state;
    public int amount;

    public Pet(int id) {
        this.id = id;
    }
}
