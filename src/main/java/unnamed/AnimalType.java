package unnamed;

/**
 * How a kind of farm animal is drawn (Catalog.forType): for each state (0 standing, 1 walking)
 * the images of its frames, in order.
 */
public final class AnimalType {
    public byte[][] animations = {{0, 0, 1, 1}, {2, 2, 3, 3}};
}
