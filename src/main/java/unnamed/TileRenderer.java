package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Paints the home (MapEditScene): behind it the picture of the home's type, then its tiles
 * (ActorRegistry.tiles, drawn from ActorRegistry.tileSheet into a picture made again after
 * invalidate and while editing), in map pixels from the view's scroll; paintFront adds the picture of the room's
 * front. The view follows the player while nothing is edited (update).
 */
public final class TileRenderer {
    // The image behind the map (MapScroller.setBackground); -1 none.
    public static int backgroundId = -1;
    private static boolean dirty = true;
    private int frontId = -1;
    private Image picture;

    // The tiles changed: the picture is made again before it is next painted.
    public static void invalidate() {
        dirty = true;
    }

    // The image the room's front is drawn with (the home's type).
    public final void load(int imageId) {
        frontId = imageId;
        invalidate();
    }

    public final void update() {
        MapScroller scroller = MapScroller.getInstance();
        scroller.scrollTo(GameMidlet.player.posX * Sprite2.scale, GameMidlet.player.posY * Sprite2.scale);
        scroller.keepInMap();
        scroller.stepScroll();
    }

    // Leaves g translated to map pixels; paintFront and the drawables paint in them too.
    public final void paintBack(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.height);
        Catalog.drawIcon(g, backgroundId, 0, 0, 0);
        MapScroller scroller = MapScroller.getInstance();
        g.translate(-scroller.scrollX, -scroller.scrollY);
        // while the home is edited its tiles change in place, so they are drawn every frame
        if (dirty || picture == null || MapEditScene.editing) {
            drawTiles();
        }
        if (picture != null) {
            g.drawImage(picture, 0, 0, 0);
        }
    }

    public final void paintFront(Graphics g) {
        Catalog.drawIcon(g, frontId, 0, 0, 0);
    }

    private void drawTiles() {
        TileSheet sheet = ActorRegistry.tileSheet;
        if (sheet == null || ActorRegistry.mapWidth <= 0 || ActorRegistry.mapHeight <= 0) {
            return;
        }
        int size = ActorRegistry.tileSize * Sprite2.scale;
        picture = Image.createImage(ActorRegistry.mapWidth * size, ActorRegistry.mapHeight * size);
        Graphics pg = picture.getGraphics();
        for (int i = 0; i < ActorRegistry.tiles.length; i++) {
            if (ActorRegistry.tiles[i] >= 0) {
                sheet.drawRowClipped(ActorRegistry.tiles[i], i % ActorRegistry.mapWidth * size, i / ActorRegistry.mapWidth * size, 0, 0, pg);
            }
        }
        dirty = false;
    }
}
