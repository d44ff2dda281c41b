package unnamed;

/**
 * The pet race: up to six pets in their lanes; an empty lane is null.
 */
public final class PetRace {
    private static PetRace instance;
    public Pet[] pets = new Pet[6];

    public static PetRace getInstance() {
        if (instance == null) {
            instance = new PetRace();
        }
        return instance;
    }
}
