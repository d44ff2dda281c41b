package unnamed;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The world view's scroll position. The view eases from (scrollX, scrollY) towards
 * (targetX, targetY) once per frame.
 */
public final class MapScroller {
    private static MapScroller instance;
    // While set, the view does not follow the player (tutorial pointers, scene fades).
    public static boolean scrollBlocked;
    public int scrollX;
    public int scrollY;
    public int targetX;
    public int targetY;
    // The actor marked as followed (the pet race's chosen pet).
    public MovingActor target;
    public long lastScrollTime;

    public static MapScroller getInstance() {
        if (instance == null) {
            instance = new MapScroller();
        }
        return instance;
    }

    // Shifts the view sideways by dx pixels.
    public static void scroll(int dx) {
        getInstance().targetX += dx;
    }

    // Centres the view on the point (x, y), in scaled pixels.
    public final void scrollTo(int x, int y) {
        this.targetX = x - GameCanvas.screenWidth / 2;
        this.targetY = y - GameCanvas.screenHeight / 2;
    }

    // Keeps the view the player follows within the map; a map smaller than the view is centred.
    public final void keepInMap() {
        this.targetX = clamp(this.targetX, ActorRegistry.mapWidth, GameCanvas.screenWidth);
        this.targetY = clamp(this.targetY, ActorRegistry.mapHeight, GameCanvas.screenHeight);
    }

    private static int clamp(int scroll, int tiles, int view) {
        int max = tiles * ActorRegistry.tileSize * Sprite2.scale - view;
        return max < 0 ? max / 2 : Math.max(0, Math.min(max, scroll));
    }

    public final void resetScroll() {
        this.scrollX = this.targetX = 0;
        this.scrollY = this.targetY = 0;
        this.lastScrollTime = 0L;
    }

    // Moves a quarter of the remaining distance, at least one pixel.
    public final void stepScroll() {
        int dx = this.targetX - this.scrollX;
        int dy = this.targetY - this.scrollY;
        if (dx != 0 || dy != 0) {
            this.scrollX += dx / 4 != 0 ? dx / 4 : (dx > 0 ? 1 : dx < 0 ? -1 : 0);
            this.scrollY += dy / 4 != 0 ? dy / 4 : (dy > 0 ? 1 : dy < 0 ? -1 : 0);
            this.lastScrollTime = System.currentTimeMillis();
        }
    }

    // A screen of its own map (the home): the view starts on the player, within the map.
    public final void setBackground(int imageId) {
        TileRenderer.backgroundId = imageId;
        resetScroll();
        if (GameMidlet.player != null) {
            scrollTo(GameMidlet.player.posX * Sprite2.scale, GameMidlet.player.posY * Sprite2.scale);
            keepInMap();
            scrollX = targetX;
            scrollY = targetY;
        }
    }
}
