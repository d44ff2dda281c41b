package unnamed;

/**
 * Where the auto fishing casts: the map and zone (mapId, zone) and the place on it (mapX, mapY) of
 * the last line cast while it was on; stopped ends the trips of ReconnectTask.
 */
public final class FlagHolder {
    public static boolean stopped;
    public static int mapId = -1;
    public static int zone = -1;
    public static int mapX;
    public static int mapY;
}
