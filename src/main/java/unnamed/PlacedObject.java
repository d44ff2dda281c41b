package unnamed;

/**
 * A piece of furniture placed in a house: its catalog item, its pixel position (a multiple of
 * the 24 px tile) and its orientation.
 */
public class PlacedObject {
    public short typeId;
    public int posX;
    public int posY;
    public byte orientation;
}
