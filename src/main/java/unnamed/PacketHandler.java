package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import main.GameCanvas;

/**
 * The home's messages (MapEditScene): register() makes it the session's handler before the home
 * is asked for or edited. Replies share the number of the request they answer: -73 the tile
 * sheet, -43 the tiles for sale, -74 a bought object, -66 a sold one, -46 the tile batch's
 * answer; -72 is the home itself and -81 the furniture the home's shop sells.
 */
public final class PacketHandler implements MessageListener {
    static final byte ROOM = -72;
    static final byte ITEMS = -81;
    static final byte TILE_SHEET = -73;
    static final byte SLOTS = -43;
    static final byte ADDED = -74;
    static final byte REMOVED = -66;
    static final byte TILES_ANSWER = -46;
    private static PacketHandler instance = new PacketHandler();

    public static void register() {
        Session.getInstance().listener = instance;
    }

    public final void handleMessage(Packet packet) {
        try {
            read(packet.type, packet.getIn());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void read(byte type, DataInputStream in) throws IOException {
        MapEditScene home = MapEditScene.getInstance();
        switch (type) {
            case ITEMS:
                readItems(in);
                break;
            case ROOM:
                readRoom(home, in);
                break;
            case TILE_SHEET: {
                int wallStart = in.readShort();
                byte[] png = new byte[in.available()];
                in.readFully(png);
                home.saveAvatarMap(png, wallStart);
                break;
            }
            case SLOTS: {
                Slot[] slots = new Slot[in.readByte()];
                for (int i = 0; i < slots.length; i++) {
                    slots[i] = new Slot();
                    slots[i].name = in.readUTF();
                    slots[i].goldPrice = in.readInt();
                    slots[i].gemPrice = in.readInt();
                }
                home.setSlots(slots);
                break;
            }
            case ADDED:
                home.addObject(readObject(in, 24));
                GameCanvas.hideLoading();
                break;
            case REMOVED:
                // removeObject takes the cell, not the pixel position
                home.removeObject(readObject(in, 1));
                break;
            case TILES_ANSWER:
                home.onDialogResult(in.readByte(), in.readUTF());
                break;
            default:
                break;
        }
    }

    /**
     * The furniture for sale: a count, then each item's id, icon image, name ("category:name"),
     * kind (1 floor, 2 wall, others only in a home of type 4), prices in the two currencies, the
     * icon's offset in its cell, its width and the cells it covers from its own.
     */
    private static void readItems(DataInputStream in) throws IOException {
        Catalog.shopItems.removeAllElements();
        for (int n = in.readShort(); n > 0; n--) {
            ShopItemData item = new ShopItemData();
            item.id = in.readShort();
            item.iconId = in.readShort();
            item.name = in.readUTF();
            item.kind = in.readByte();
            item.quantity = in.readInt();
            item.height = in.readShort();
            item.price = in.readShort();
            item.count = in.readShort();
            item.width = in.readShort();
            item.options = new Vector();
            for (int c = in.readByte(); c > 0; c--) {
                item.options.addElement(new Point(in.readByte(), in.readByte()));
            }
            Catalog.shopItems.addElement(item);
        }
    }

    /**
     * The home: its type, the id of its tile sheet, its owner, its width and tiles, its objects
     * and who is in it (id, name, position, worn items). It is shown once the tile sheet is
     * there; without it the scene asks for it (-73) and the server sends the home again after.
     */
    private static void readRoom(MapEditScene home, DataInputStream in) throws IOException {
        byte roomType = in.readByte();
        short mapId = in.readShort();
        int owner = in.readInt();
        byte width = in.readByte();
        short[] tiles = new short[in.readShort()];
        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = in.readByte();
        }
        Vector objects = new Vector();
        for (int n = in.readShort(); n > 0; n--) {
            objects.addElement(readObject(in, 24));
        }
        Vector visitors = new Vector();
        for (int n = in.readShort(); n > 0; n--) {
            Avatar visitor = new Avatar();
            visitor.id = in.readInt();
            visitor.items = new Vector();
            visitor.setName(in.readUTF());
            visitor.setPosition(in.readShort(), in.readShort());
            for (int w = in.readByte(); w > 0; w--) {
                visitor.items.addElement(new ItemEntry(in.readShort()));
            }
            visitors.addElement(visitor);
        }
        home.onAction(0, roomType, mapId, null);
        if (!home.hasTileSheet()) {
            return;
        }
        synchronized (ActorRegistry.drawables) {
            ActorRegistry.actors.removeAllElements();
            ActorRegistry.addActor(main.GameMidlet.player);
            ActorRegistry.tileMap = new short[tiles.length];
            ActorRegistry.tileKinds = ActorRegistry.tileMap;
            home.loadRoom(roomType, owner, tiles, width, objects, visitors);
        }
        TileRenderer.invalidate();
        home.onShow();
    }

    // An object: item id, cell x and y (times unit), orientation.
    private static PlacedObject readObject(DataInputStream in, int unit) throws IOException {
        PlacedObject obj = new PlacedObject();
        obj.typeId = in.readShort();
        obj.posX = in.readByte() * unit;
        obj.posY = in.readByte() * unit;
        obj.orientation = in.readByte();
        return obj;
    }
}
