package unnamed;

/**
 * One kitchen stock entry (Kitchen.ingredients / Kitchen.foods): item id and how many are held.
 */
public final class Item {
    public int id;
    public int quantity;

    public Item(int id, int quantity) {
        this.id = id;
        this.quantity = quantity;
    }
}
