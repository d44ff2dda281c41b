package unnamed;

/**
 * One laid-out image of ContentPanel: the image's id in the panel's image table, its column
 * (0 left, 1 centre, 2 right), its y, its MIDP anchor and its height.
 */
public final class PanelImage {
    public int imageId;
    public int column;
    public int y;
    public int anchor;
    public int height;

    public PanelImage(int imageId, int column, int y, int anchor) {
        this.imageId = imageId;
        this.column = column;
        this.y = y;
        this.anchor = anchor;
    }
}
