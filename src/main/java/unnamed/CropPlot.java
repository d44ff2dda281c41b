package unnamed;

/**
 * A plot of the farm (ScreenManager.groups[0]): its top-left corner in unscaled pixels and the
 * crop growing on it, null while it lies empty.
 */
public final class CropPlot {
    public int pixelX;
    public int pixelY;
    public MonsterSprite crop;
}
