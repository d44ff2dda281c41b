package unnamed;

/**
 * An object of the catalog placed on a map: its catalog id, its place in unscaled pixels, its
 * layer, and its width once drawn.
 */
public class MapItem extends MovingActor {
    public int catalogId;
    public int spriteWidth;

    public MapItem(int catalogId, int x, int y, int layer) {
        this.catalogId = catalogId;
        this.posX = x;
        this.posY = y;
        this.layer = (byte) layer;
    }
}
