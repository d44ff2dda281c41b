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
    // Map size in tiles.
    public static short mapWidth;
    public static short mapHeight;
    // Tile codes indexed y * mapWidth + x; 80 is open floor. tileKinds keeps the map's original
    // codes under tiles that actors overwrite.
    public static short[] tileMap = new short[0];
    public static short[] tileKinds = new short[0];
    public static Vector actors = new Vector();
    // Everything drawn on the map, in depth order.
    public static Vector drawables = new Vector();
    public static Vector pets = new Vector();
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

    // Tiles an actor is taken to but does not walk across.
    public static boolean isHazard(int tile) {
        return tile == 67 || tile == 112;
    }

    // True where the point (x, y) is off the map or on a tile nobody walks on.
    public static boolean isBlocked(int x, int y) {
        return !isWalkable(tileAt(x, y));
    }

    public static Avatar findActor(int id) {
        for (int i = 0; i < actors.size(); i++) {
            Object o = actors.elementAt(i);
            if (o instanceof Avatar && ((Avatar) o).id == id) {
                return (Avatar) o;
            }
        }
        return null;
    }

    public static void addActor(Avatar avatar) {
        if (!actors.contains(avatar)) {
            actors.addElement(avatar);
            actorCount = actors.size();
        }
        if (!drawables.contains(avatar)) {
            drawables.addElement(avatar);
            sortByDepth(drawables);
        }
    }

    public static void removeActor(MovingActor actor) {
        actors.removeElement(actor);
        drawables.removeElement(actor);
        actorCount = actors.size();
        if (selected == actor) {
            selected = null;
        }
    }

    public static MonsterSprite2 findMonster(int ownerId) {
        for (int i = 0; i < pets.size(); i++) {
            MonsterSprite2 pet = (MonsterSprite2) pets.elementAt(i);
            if (pet.owner != null && pet.owner.id == ownerId) {
                return pet;
            }
        }
        return null;
    }

    public static void addSprite(MonsterSprite2 sprite) {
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

    // Periodic housekeeping of the map lists: recount the actors and restore depth order.
    public static void update(byte step) {
        actorCount = actors.size();
        if (step > 0) {
            sortByDepth(drawables);
        }
    }

    public static void paintAll(Graphics g) {
        for (int i = 0; i < drawables.size(); i++) {
            ((Sprite2) drawables.elementAt(i)).draw(g);
        }
    }
}
