package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The loaded sprite, frame and image tables, the farm item tables, and the record-store helpers.
 */
public final class Catalog {
    public static Sprite[] sprites = new Sprite[0];
    public static ImageRegion[] frames = new ImageRegion[0];
    public static Hashtable images = new Hashtable();
    // The short animations (WorldSprite) by id.
    public static Hashtable animations = new Hashtable();
    // Item layers (drawOffsetX) shown on maps that restrict outfits.
    public static byte[] supportedTypes = new byte[0];
    public static FarmItem[] items = new FarmItem[0];
    public static ShopPrice[] catalog = new ShopPrice[0];
    // The home's furniture (ShopItemData), in the order the server lists it.
    public static Vector shopItems = new Vector();
    public static Vector levels = new Vector();
    public static Vector itemInfos = new Vector();
    public static Vector playerRecords = new Vector();
    // What the shop says of its items (describe), by sprite id.
    public static Hashtable descriptions = new Hashtable();
    // The menu entry the server's menu mode opens at (MessageHandler code 10).
    public static int selection;
    private static Vector pendingFlags = new Vector();
    private static final int BODY_LAYER = 10;
    // The farm animals' drawing by type id.
    private static Hashtable animalTypes = new Hashtable();

    public static Sprite getSprite(int id) {
        if (id < 0 || id >= sprites.length) {
            return null;
        }
        return sprites[id];
    }

    /**
     * The image with this id; an image that is not loaded yet has currentFrame -1 until the loader
     * puts its image into images.
     */
    public static SpriteImage getImage(int id) {
        Integer key = new Integer(id);
        SpriteImage img = (SpriteImage) images.get(key);
        if (img == null) {
            img = new SpriteImage();
            images.put(key, img);
        }
        return img;
    }

    // An image the server sent (PNG bytes) takes the place of the not-yet-loaded one.
    public static void putImage(int id, byte[] png) {
        images.put(new Integer(id), new SpriteImage(Image.createImage(png, 0, png.length)));
    }

    // A sprite the server sent; the table grows to hold its id.
    public static void putSprite(int id, Sprite sprite) {
        if (id >= sprites.length) {
            Sprite[] grown = new Sprite[id + 1];
            System.arraycopy(sprites, 0, grown, 0, sprites.length);
            sprites = grown;
        }
        sprites[id] = sprite;
        sprite.id = (short) id;
    }

    /** The sprite with this id; an unknown id gives a blank sprite (frameType -1 draws nothing). */
    public static Sprite lookup(int id) {
        Sprite s = getSprite(id);
        if (s == null) {
            s = new SpriteFrame();
            s.frameType = -1;
            s.name = "";
        }
        return s;
    }

    public static String nameOf(Sprite s) {
        return s.name;
    }

    public static String describe(Sprite s) {
        String text = (String) descriptions.get(new Integer(s.id));
        return text == null ? "" : text;
    }

    // The layer the avatar cannot do without (its body): it is not given away.
    public static boolean isLocked(int layer) {
        return layer == BODY_LAYER;
    }

    // Whether the player wears an item on this layer.
    public static boolean isOwned(int layer) {
        return find(main.GameMidlet.player.items, layer) != null;
    }

    public static AnimalType forType(int typeId) {
        Integer key = new Integer(typeId);
        AnimalType type = (AnimalType) animalTypes.get(key);
        if (type == null) {
            type = new AnimalType();
            animalTypes.put(key, type);
        }
        return type;
    }

    public static SpriteAnimation getAnimation(int id) {
        return (SpriteAnimation) animations.get(new Integer(id));
    }

    public static void drawIcon(Graphics g, int id, int x, int y, int anchor) {
        SpriteImage img = getImage(id);
        if (img.currentFrame != -1) {
            g.drawImage(img.image, x, y, anchor);
        }
    }

    // Draws a region of image imageIndex, given unscaled, at (x, y) top-left.
    public static void drawSprite(Graphics g, int imageIndex, int srcX, int srcY, int width, int height,
            int x, int y, int transform) {
        SpriteImage img = getImage(imageIndex);
        if (img.currentFrame != -1) {
            g.drawRegion(img.image, srcX * BaseScreen2.uiScale, srcY * BaseScreen2.uiScale,
                    width * BaseScreen2.uiScale, height * BaseScreen2.uiScale, transform, x, y, 0);
        }
    }

    public static boolean isSupportedType(int type) {
        for (int i = 0; i < supportedTypes.length; i++) {
            if (supportedTypes[i] == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * The item of the list whose sprite sits on the given layer, or null.
     */
    public static ItemEntry findItem(int layer, Vector items) {
        for (int i = 0; i < items.size(); i++) {
            ItemEntry item = (ItemEntry) items.elementAt(i);
            Sprite s = getSprite(item.id);
            if (s != null && s.drawOffsetX == layer) {
                return item;
            }
        }
        return null;
    }

    public static Sprite find(Vector items, int layer) {
        ItemEntry item = findItem(layer, items);
        return item == null ? null : getSprite(item.id);
    }

    // The furniture item with this id, or null.
    public static ShopItemData findItem(short id) {
        for (int i = 0; i < shopItems.size(); i++) {
            ShopItemData item = (ShopItemData) shopItems.elementAt(i);
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    public static DataInputStream loadRecord(String key) {
        byte[] data = GameUtils.loadRecord(key);
        return data == null ? null : new DataInputStream(new ByteArrayInputStream(data));
    }

    public static void removeRecord(String key) {
        try {
            RecordStore.deleteRecordStore("2.5.0" + key);
        } catch (Exception e) {
        }
    }

    // Marks a record to be written as a one-byte flag by the next flush().
    public static void setFlag(String key) {
        if (!pendingFlags.contains(key)) {
            pendingFlags.addElement(key);
        }
    }

    public static void flush() {
        while (pendingFlags.size() > 0) {
            String key = (String) pendingFlags.elementAt(0);
            pendingFlags.removeElementAt(0);
            try {
                GameUtils.saveRecord(key, new byte[] {1});
            } catch (Exception e) {
            }
        }
    }

    // Drops the loaded images so that they are loaded again at the current scale.
    public static void rebuild() {
        images = new Hashtable();
    }
}
