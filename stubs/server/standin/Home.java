package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in game server (see GameServer): the players' homes (the client's
 * MapEditScene and PacketHandler). It keeps each player's home (by account name, so a new login
 * finds it) while it runs: its tiles, the
 * furniture placed, moved, turned and sold, and its name, and serves it to its owner and to
 * visitors (Dispatcher.navigateTo with the owner's id). It sells the furniture and tiles of its
 * own small catalogue for the player's money (a piece in the currency chosen, tiles in gold; too
 * little money is refused as the shop refuses it, a piece sold pays half its price back), refuses
 * a place already taken, and asks to confirm a tile change with its price before it keeps it.
 */
final class Home implements Area {
    // Client -> server.
    static final byte NAVIGATE = 103;     // to a player's home: int owner id
    static final byte TILE_SHEET = -73;   // the tile sheet, when the client has not kept it
    static final byte SLOTS = -43;        // the tiles for sale
    static final byte BUY = -74;          // short item, byte cell x, cell y, price paid (1 gold, 2 gems)
    static final byte MOVE = -71;         // short item, byte from x, from y, to x, to y, orientation
    static final byte SELL = -66;         // short item, byte cell x, cell y, orientation
    static final byte TILES = -46;        // short key (0 ask, 1 confirmed), short n, n bytes, short 0
    static final byte RENAME = -76;       // UTF name, byte, byte
    // Server -> client (the replies share the request's number).
    static final byte ROOM = -72;
    static final byte ITEMS = -81;
    static final byte ALERT = -22;

    static final int WIDTH = 12;
    static final int HEIGHT = 10;
    /** The tile sheet: floor tiles 0-3, wall tiles 4-6 (6 is not entered), the exit tile 7. */
    static final int WALL_START = 4;
    static final int DOOR = 7;
    static final int[] TILE_COLORS = {0xC8A070, 0xA0C070, 0x70A0C8, 0xD0D0D0, 0x8C5A3C, 0x6C6C8C, 0x404040, 0x202020};
    static final String[] TILE_NAMES = {"Wood", "Grass", "Tiles", "Stone", "Brick", "Paper", "Rock", "Door"};
    static final int TILE_PRICE = 20;
    static final int TILE_SIZE = 24;
    /** The furniture: id, name ("category:name"), kind (1 floor, 2 wall), gold, gems, width, icon colour. */
    static final Object[][] FURNITURE = {
        {1, "Chair:Wooden chair", 1, 100, 1, 1, 0xA06030},
        {2, "Chair:Red chair", 1, 150, 2, 1, 0xC03030},
        {3, "Table:Round table", 1, 300, 3, 2, 0x806040},
        {4, "Picture:Sunset", 2, 200, 2, 1, 0xE08030},
    };
    /** The furniture's icons: images ICON + id, apart from the shop's (Shop.IMAGE_BASE). */
    static final int ICON = 320;

    private final GameServer server;
    /** The homes by owner name. */
    private final Map<String, House> houses = new HashMap<String, House>();
    /** Whose home each client is in (by client id): the owner's id and name. */
    private final Map<Integer, Integer> visiting = new HashMap<Integer, Integer>();
    private final Map<Integer, String> owners = new HashMap<Integer, String>();

    Home(GameServer server) {
        this.server = server;
    }

    /** One home: its tiles, its objects {item, cell x, cell y, orientation, price paid} and its name. */
    static final class House {
        final int[] tiles = new int[WIDTH * HEIGHT];
        final List<int[]> objects = new ArrayList<int[]>();
        String name;

        House(String owner) {
            name = owner + "'s home";
            for (int y = 0; y < HEIGHT; y++) {
                for (int x = 0; x < WIDTH; x++) {
                    boolean door = y == HEIGHT - 1 && (x == WIDTH / 2 - 1 || x == WIDTH / 2);
                    tiles[y * WIDTH + x] = door ? DOOR : y < 2 ? 4 : y == HEIGHT - 1 || x == 0 || x == WIDTH - 1 ? 6 : 0;
                }
            }
        }

        int[] objectAt(int item, int x, int y) {
            for (int[] o : objects) {
                if (o[0] == item && o[1] == x && o[2] == y) {
                    return o;
                }
            }
            return null;
        }

        /** Whether a floor item of this width may stand at (x, y): floor tiles, no other object. */
        boolean free(int x, int y, int width) {
            for (int dx = 0; dx < width; dx++) {
                if (x + dx < 0 || y < 0 || x + dx >= WIDTH || y >= HEIGHT || tiles[y * WIDTH + x + dx] >= WALL_START) {
                    return false;
                }
                for (int[] o : objects) {
                    for (int ow = 0; ow < width(o[0]); ow++) {
                        if (kind(o[0]) == 1 && o[1] + ow == x + dx && o[2] == y) {
                            return false;
                        }
                    }
                }
            }
            return true;
        }
    }

    static Object[] item(int id) {
        for (Object[] f : FURNITURE) {
            if ((Integer) f[0] == id) {
                return f;
            }
        }
        return null;
    }

    static int kind(int id) {
        return (Integer) item(id)[2];
    }

    static int width(int id) {
        return (Integer) item(id)[5];
    }

    House house(String owner) {
        synchronized (houses) {
            House h = houses.get(owner);
            if (h == null) {
                h = new House(owner);
                houses.put(owner, h);
            }
            return h;
        }
    }

    /** The home the client is in, or null. */
    House current(GameServer.Client client) {
        String owner = owners.get(client.id);
        synchronized (houses) {
            return owner == null ? null : houses.get(owner);
        }
    }

    public boolean handle(GameServer.Client client, byte type, DataInputStream req) throws IOException {
        House h;
        switch (type) {
            case NAVIGATE:
                int owner = req.readInt();
                String ownerName = null;
                synchronized (server.clients) {
                    for (GameServer.Client c : server.clients) {
                        if (c.id == owner) {
                            ownerName = c.name;
                        }
                    }
                }
                if (ownerName == null) {
                    alert(client, "No player " + owner + ".");
                    return true;
                }
                house(ownerName);
                visiting.put(client.id, owner);
                owners.put(client.id, ownerName);
                // it leaves the map for the home: the players there no longer see it, nor it them
                GameServer.Message left = new GameServer.Message(GameServer.LEFT);
                left.data.writeInt(client.id);
                client.tellOthers(left);
                client.mapSent = false;
                sendItems(client);
                sendRoom(client);
                return true;
            case TILE_SHEET:
                GameServer.Message sheet = new GameServer.Message(TILE_SHEET);
                sheet.data.writeShort(WALL_START);
                sheet.data.write(tileSheet());
                client.send(sheet);
                sendRoom(client);
                return true;
            case SLOTS:
                GameServer.Message slots = new GameServer.Message(SLOTS);
                slots.data.writeByte(TILE_NAMES.length);
                for (int i = 0; i < TILE_NAMES.length; i++) {
                    boolean sold = i < TILE_NAMES.length - 2;
                    slots.data.writeUTF(TILE_NAMES[i]);
                    slots.data.writeInt(sold ? TILE_PRICE : -1);
                    slots.data.writeInt(sold ? 1 : -1);
                }
                client.send(slots);
                return true;
            case BUY: {
                int id = req.readShort();
                int x = req.readByte();
                int y = req.readByte();
                int paid = req.readByte() == 2 ? 1 : 0; // the purchase dialog's option: 1 gold, 2 gems
                h = own(client);
                if (h == null || item(id) == null) {
                    return true;
                }
                if (kind(id) == 1 && !h.free(x, y, width(id))) {
                    alert(client, "That place is taken.");
                    return true;
                }
                int price = (Integer) item(id)[3 + paid];
                if (client.money[paid] < price) {
                    alert(client, Shop.NOT_ENOUGH);
                    return true;
                }
                client.money[paid] -= price;
                h.objects.add(new int[] {id, x, y, 0, paid}); // a new piece stands unturned
                client.send(object(BUY, id, x, y, 0));
                return true;
            }
            case MOVE: {
                int id = req.readShort();
                int fromX = req.readByte();
                int fromY = req.readByte();
                int toX = req.readByte();
                int toY = req.readByte();
                int orientation = req.readByte();
                h = own(client);
                int[] o = h == null ? null : h.objectAt(id, fromX, fromY);
                if (o == null && h != null && fromX == 0 && fromY == 0) {
                    o = h.objectAt(id, toX, toY); // an object the client placed itself
                }
                if (o != null) {
                    o[1] = toX;
                    o[2] = toY;
                    o[3] = orientation;
                }
                return true;
            }
            case SELL: {
                int id = req.readShort();
                int x = req.readByte();
                int y = req.readByte();
                req.readByte();
                h = own(client);
                int[] o = h == null ? null : h.objectAt(id, x, y);
                if (o == null) {
                    alert(client, "There is no such object here.");
                    return true;
                }
                h.objects.remove(o);
                client.money[o[4]] += (Integer) item(id)[3 + o[4]] / 2; // half the price back, as the shop pays
                client.send(object(SELL, id, x, y, o[3]));
                return true;
            }
            case TILES:
                tiles(client, req);
                return true;
            case RENAME: {
                String name = req.readUTF().trim();
                h = own(client);
                if (h == null) {
                    return true;
                }
                if (name.length() == 0) {
                    alert(client, "A home needs a name.");
                    return true;
                }
                h.name = name;
                alert(client, "Your home is now called " + name + ".");
                return true;
            }
            default:
                return false;
        }
    }

    /** The home the client is in if it is its own (only the owner edits), else null. */
    House own(GameServer.Client client) {
        Integer owner = visiting.get(client.id);
        return owner != null && owner == client.id ? current(client) : null;
    }

    /**
     * The changed tiles: asked with key 0, answered with their price to confirm (0); kept when
     * confirmed (key 1, answer 1); refused (2) where a tile is not sold or a floor and a wall
     * tile would change places.
     */
    void tiles(GameServer.Client client, DataInputStream req) throws IOException {
        int key = req.readShort();
        int[] wanted = new int[req.readShort()];
        for (int i = 0; i < wanted.length; i++) {
            wanted[i] = req.readByte();
        }
        House h = own(client);
        if (h == null || wanted.length != h.tiles.length) {
            return;
        }
        int changed = 0;
        String refused = null;
        for (int i = 0; i < wanted.length; i++) {
            if (h.tiles[i] == DOOR) {
                wanted[i] = DOOR; // the client draws the door as the tile above it
            }
            if (wanted[i] != h.tiles[i]) {
                changed++;
                if (wanted[i] < 0 || wanted[i] >= TILE_NAMES.length - 2 || h.tiles[i] >= TILE_NAMES.length - 2
                        || (wanted[i] < WALL_START) != (h.tiles[i] < WALL_START)) {
                    refused = "That tile cannot go there.";
                }
            }
        }
        GameServer.Message m = new GameServer.Message(TILES);
        if (refused != null) {
            m.data.writeByte(2);
            m.data.writeUTF(refused);
        } else if (client.money[0] < changed * TILE_PRICE) {
            m.data.writeByte(2);
            m.data.writeUTF(Shop.NOT_ENOUGH);
        } else if (key == 0) {
            m.data.writeByte(0);
            m.data.writeUTF("Pay " + changed * TILE_PRICE + " for " + changed + " tiles?");
        } else {
            System.arraycopy(wanted, 0, h.tiles, 0, wanted.length);
            client.money[0] -= changed * TILE_PRICE;
            m.data.writeByte(1);
            m.data.writeUTF("Your home has " + changed + " new tiles.");
        }
        client.send(m);
    }

    /** The furniture for sale and its icons. */
    void sendItems(GameServer.Client client) throws IOException {
        GameServer.Message m = new GameServer.Message(ITEMS);
        m.data.writeShort(FURNITURE.length);
        for (Object[] f : FURNITURE) {
            int id = (Integer) f[0];
            client.sendImage(ICON + id, GameServer.png(20 * width(id), 20, (Integer) f[6], false));
            m.data.writeShort(id);
            m.data.writeShort(ICON + id);
            m.data.writeUTF((String) f[1]);
            m.data.writeByte(kind(id));
            m.data.writeInt((Integer) f[3]);
            m.data.writeShort((Integer) f[4]);
            m.data.writeShort(2);   // the icon's offset in its cell
            m.data.writeShort(kind(id) == 2 ? -14 : 2);
            m.data.writeShort(width(id));
            int cells = kind(id) == 1 ? width(id) : 0;
            m.data.writeByte(cells);
            for (int c = 0; c < cells; c++) {
                m.data.writeByte(c);
                m.data.writeByte(0);
            }
        }
        client.send(m);
    }

    /**
     * The home the client is in: type, tile sheet id, owner, width, tiles, objects, and who else is
     * in it (id, name, position, worn items).
     */
    void sendRoom(GameServer.Client client) throws IOException {
        Integer owner = visiting.get(client.id);
        String ownerName = owners.get(client.id);
        House h = current(client);
        if (h == null) {
            return;
        }
        GameServer.Message m = new GameServer.Message(ROOM);
        m.data.writeByte(1);
        m.data.writeShort(1);
        m.data.writeInt(owner);
        m.data.writeByte(WIDTH);
        m.data.writeShort(h.tiles.length);
        for (int t : h.tiles) {
            m.data.writeByte(t);
        }
        m.data.writeShort(h.objects.size());
        for (int[] o : h.objects) {
            m.data.writeShort(o[0]);
            m.data.writeByte(o[1]);
            m.data.writeByte(o[2]);
            m.data.writeByte(o[3]);
        }
        List<GameServer.Client> here = new ArrayList<GameServer.Client>();
        synchronized (server.clients) {
            for (GameServer.Client c : server.clients) {
                // in this home: not back on a map since it came
                if (c != client && !c.mapSent && ownerName.equals(owners.get(c.id))) {
                    here.add(c);
                }
            }
        }
        m.data.writeShort(here.size());
        for (int k = 0; k < here.size(); k++) {
            GameServer.Client c = here.get(k);
            m.data.writeInt(c.id);
            m.data.writeUTF(c.name);
            m.data.writeShort(TILE_SIZE * (2 + 2 * (k % 4)) + TILE_SIZE / 2); // side by side
            m.data.writeShort(TILE_SIZE * 5 + TILE_SIZE / 2);
            if (c.outfit.isEmpty()) { // what it wears, as GameServer.sendPlayer tells it
                m.data.writeByte(1);
                m.data.writeShort(GameServer.BODY + c.id % GameServer.BODY_COLORS.length);
            } else {
                m.data.writeByte(c.outfit.size());
                for (int item : c.outfit) {
                    m.data.writeShort(item);
                }
            }
        }
        client.send(m);
    }

    static GameServer.Message object(byte type, int id, int x, int y, int orientation) throws IOException {
        GameServer.Message m = new GameServer.Message(type);
        m.data.writeShort(id);
        m.data.writeByte(x);
        m.data.writeByte(y);
        m.data.writeByte(orientation);
        return m;
    }

    static void alert(GameServer.Client client, String text) throws IOException {
        GameServer.Message m = new GameServer.Message(ALERT);
        m.data.writeUTF(text);
        client.send(m);
    }

    /** The tile sheet: one 24 px column, a tile a colour, the walls striped. */
    static byte[] tileSheet() {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(TILE_SIZE, TILE_SIZE * TILE_COLORS.length,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        for (int i = 0; i < TILE_COLORS.length; i++) {
            g.setColor(new java.awt.Color(TILE_COLORS[i]));
            g.fillRect(0, i * TILE_SIZE, TILE_SIZE, TILE_SIZE);
            g.setColor(new java.awt.Color(TILE_COLORS[i]).darker());
            g.drawRect(0, i * TILE_SIZE, TILE_SIZE - 1, TILE_SIZE - 1);
            if (i >= WALL_START) {
                g.drawLine(0, i * TILE_SIZE + TILE_SIZE / 2, TILE_SIZE, i * TILE_SIZE + TILE_SIZE / 2);
            }
        }
        g.dispose();
        return GameServer.encode(img);
    }
}
