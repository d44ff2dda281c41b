package unnamed;

/**
 * Shared images that several screens draw: the cursor arrow over a selected card or tile
 * (loaded by LevelSelectScreen from the "up" image of its pack).
 */
public final class Resources {
    private static Resources instance;
    public TileSheet cursorSprite;

    public static Resources getInstance() {
        if (instance == null) {
            instance = new Resources();
        }
        return instance;
    }
}
