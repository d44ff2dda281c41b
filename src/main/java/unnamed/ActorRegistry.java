package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The current map: its id, size and tile grid, and the actors and sprites on it.
 */
public final class ActorRegistry {
    // Id of the current map; -1 while no map is loaded (the bot loops wait on -1).
    public static int state = -1;
    public static int tileSize = 24;
    // The pet race's finish: a pet runs while its posX is below (baseTicks + 1) * tickScale.
    public static int baseTicks;
    // The actor chosen to be sent on a farm errand (SelectTargetAction), null if none.
    public static MovingActor activeActor;
    public static int tickScale;
    // Map size in tiles.
    public static short mapWidth;
    public static short mapHeight;
    // Tile codes indexed y * mapWidth + x; 80 is open floor. tileKinds keeps the map's original
    // codes under tiles that actors overwrite.
    public static short[] tileMap = new short[0];
    public static short[] tileKinds = new short[0];
    // The home's tiles: indexes into tileSheet, drawn by TileRenderer (tileMap holds the codes).
    public static short[] tiles = new short[0];
    public static TileSheet tileSheet;
    // The exit soft key of a screen over the map (MapEditScene); none while null.
    public static MenuItem exitCommand;
    public static Vector actors = new Vector();
    // Everything drawn on the map, in depth order.
    public static Vector drawables = new Vector();
    public static Vector pets = new Vector();
    // Short animations (WorldSprite) by what they belong to: following an actor, effects,
    // overlays and labels; each removes itself from its list when it is over.
    public static Vector worldSprites = new Vector();
    public static Vector effectSprites = new Vector();
    public static Vector overlaySprites = new Vector();
    public static Vector labelSprites = new Vector();
    public static Vector recipes = new Vector();
    public static Sprite2 selected;
    public static int targetDir = -1;
    public static int lastSpawnSlot = -1;
    public static int paletteIndex;
    public static int actorCount;
    public static int lastResult = -1;
    public static int focusIndex = -1;
    public static int screenWidth;
    public static int screenHeight;
    // Blank until the map pack provides one.
    public static Image imgShadow = Image.createRGBImage(new int[16 * 6], 16, 6, true);
    public static Image cursorImage = Image.createRGBImage(new int[16 * 16], 16, 16, true);

    public static int findTile(int x, int y) {
        int tx = x / tileSize;
        int ty = y / tileSize;
        if (x < 0 || y < 0 || tx >= mapWidth || ty >= mapHeight) {
            return -1;
        }
        return ty * mapWidth + tx;
    }

    public static int tileAt(int x, int y) {
        int i = findTile(x, y);
        return i == -1 ? -1 : tileMap[i];
    }

    public static boolean isWalkable(int tile) {
        return tile == 80 || isSolid((short) tile);
    }

    // The tiles an actor stands on while climbing or sitting (written by the mode 2/4/13 code).
    public static boolean isSolid(short tile) {
        return tile == 79 || tile == 90 || tile == 92 || tile == 54;
    }

    // Water a line is cast into from the seat next to it (FishingScreen.onPointerPressed).
    public static boolean isWater(int tile) {
        return tile == 100 || tile == 16 || tile == 13;
    }

    // Tiles an actor is taken to but does not walk across.
    public static boolean isHazard(int tile) {
        return tile == 67 || tile == 112;
    }

    // True where the point (x, y) is off the map or on a tile nobody walks on.
    public static boolean isBlocked(int x, int y) {
        return !isWalkable(tileAt(x, y));
    }

    public static Avatar findActor(int id) {
        // the lists change on the network thread while the frame thread reads them
        synchronized (actors) {
            for (int i = 0; i < actors.size(); i++) {
                Object o = actors.elementAt(i);
                if (o instanceof Avatar && ((Avatar) o).id == id) {
                    return (Avatar) o;
                }
            }
        }
        return null;
    }

    public static void addActor(MovingActor actor) {
        if (!actors.contains(actor)) {
            actors.addElement(actor);
            actorCount = actors.size();
        }
        if (!drawables.contains(actor)) {
            drawables.addElement(actor);
            sortByDepth(drawables);
        }
    }

    /**
     * The actor other than the local player whose figure covers the map point (x, y), unscaled
     * map pixels: 12 to each side of its feet and up to 40 above them. Null if none.
     */
    public static MovingActor actorAt(int x, int y, Avatar player) {
        synchronized (actors) {
            for (int i = actors.size() - 1; i >= 0; i--) {
                MovingActor a = (MovingActor) actors.elementAt(i);
                if (a != player && Math.abs(x - a.posX) <= 12 && y <= a.posY + 4 && y >= a.posY - 40) {
                    return a;
                }
            }
        }
        return null;
    }

    public static void removeActor(MovingActor actor) {
        actors.removeElement(actor);
        drawables.removeElement(actor);
        actorCount = actors.size();
        if (selected == actor) {
            selected = null;
        }
    }

    public static PetSprite findPet(int ownerId) {
        for (int i = 0; i < pets.size(); i++) {
            PetSprite pet = (PetSprite) pets.elementAt(i);
            if (pet.owner != null && pet.owner.id == ownerId) {
                return pet;
            }
        }
        return null;
    }

    public static void addPet(PetSprite sprite) {
        if (!pets.contains(sprite)) {
            pets.addElement(sprite);
        }
        if (!drawables.contains(sprite)) {
            drawables.addElement(sprite);
            sortByDepth(drawables);
        }
    }

    // Insertion sort by posY, so lower sprites are drawn later (in front).
    public static void sortByDepth(Vector list) {
        synchronized (list) {
            for (int i = 1; i < list.size(); i++) {
                Sprite2 s = (Sprite2) list.elementAt(i);
                int j = i - 1;
                while (j >= 0 && ((Sprite2) list.elementAt(j)).posY > s.posY) {
                    list.setElementAt(list.elementAt(j), j + 1);
                    j--;
                }
                list.setElementAt(s, j + 1);
            }
        }
    }

    // Periodic housekeeping of the map lists: recount the actors and restore depth order.
    public static void update(byte step) {
        actorCount = actors.size();
        if (step > 0) {
            sortByDepth(drawables);
        }
    }

    public static void paintAll(Graphics g) {
        synchronized (drawables) {
            for (int i = 0; i < drawables.size(); i++) {
                ((Sprite2) drawables.elementAt(i)).draw(g);
            }
        }
    }

    /**
     * Paints the tiles that lie in the w by h view at (viewX, viewY), in scaled map pixels (g
     * already translated by the scroll), as plain colours by tile kind: floor, the tiles actors
     * climb or sit on, hazards, and everything else (walls).
     */
    public static void paintMap(Graphics g, int viewX, int viewY, int w, int h) {
        int size = tileSize * Sprite2.scale;
        int x0 = Math.max(0, viewX / size);
        int y0 = Math.max(0, viewY / size);
        int x1 = Math.min(mapWidth - 1, (viewX + w) / size);
        int y1 = Math.min(mapHeight - 1, (viewY + h) / size);
        for (int ty = y0; ty <= y1; ty++) {
            for (int tx = x0; tx <= x1; tx++) {
                short tile = tileMap[ty * mapWidth + tx];
                int color = tile == 80 ? 0x6FA84B : isSolid(tile) ? 0xB08850 : isHazard(tile) ? 0x3F7FBF : 0x5A4632;
                if (isWater(tile)) {
                    color = 0x3060D0;
                }
                // every other tile a shade darker, so that a walk shows against the floor
                g.setColor((tx + ty) % 2 == 0 ? color : color - 0x080808);
                g.fillRect(tx * size, ty * size, size, size);
            }
        }
    }

    // Steps and paints the short animations of the four lists, on top of the actors.
    public static void updateSprites() {
        Vector[] lists = {worldSprites, effectSprites, overlaySprites, labelSprites};
        for (int l = 0; l < lists.length; l++) {
            for (int i = lists[l].size() - 1; i >= 0; i--) {
                ((Sprite2) lists[l].elementAt(i)).update();
            }
        }
    }

    public static void paintSprites(Graphics g) {
        Vector[] lists = {worldSprites, effectSprites, overlaySprites, labelSprites};
        for (int l = 0; l < lists.length; l++) {
            for (int i = lists[l].size() - 1; i >= 0; i--) {
                ((Sprite2) lists[l].elementAt(i)).draw(g);
            }
        }
    }
}
