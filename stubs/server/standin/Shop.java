package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Part of the stand-in game server: the shop and the player's items. It holds a small catalogue
 * (clothes, pets, songs, a crown beyond the starting money); the money and the items are each
 * player's own (GameServer.Client.money, inventory, outfit). Opening a map object (or the shop
 * request) sends the catalogue's sprites and the offers; buying takes the price and adds the item,
 * too little money is refused with a message; selling pays half the price back; using a garment
 * or pet puts it on, using a song uses it up and opens the client's sound menu, whose request is
 * answered with a MIDI tune made from the song's number. After each change the player gets its
 * new data (money, outfit) and its inventory.
 */
final class Shop implements Area {
    // Client -> server.
    static final byte SHOP = 41;          // ChatSender.openShop(shopId)
    static final byte SOUND = 39;         // ChatSender.sendSlot(song): the song's tune
    static final byte OPEN_SPRITE = 104;  // Dispatcher.openSprite(level): a map object
    static final byte USE_ITEM = 107;     // Dispatcher.useItem(itemId): ChangeActionAction
    static final byte REQUEST = 115;      // ActionSender.send(type, id): RequestAction, buying
    static final byte QUANTITY = -24;     // PacketSender.sendQuantity(frameType, 1 use | 2 sell)
    static final byte SELL = -65;         // PacketSender.sendSellItem(itemId): ConfirmRemoveAction
    // Server -> client (MessageHandler).
    static final byte OFFERS = -91;
    static final byte INVENTORY = -92;
    static final byte SOUND_DATA = -93;
    static final byte SOUND_MENU = -94;

    /** The shop's type in its offers, sent back with a purchase (RequestAction.type). */
    static final byte BUY = 1;
    /** A catalogue item's sprite has frame type FRAME_BASE + its id (whole images). */
    static final int FRAME_BASE = 2000;
    static final int IMAGE_BASE = 300;
    static final int LAYER_CLOTHES = 20;
    static final int LAYER_PET = 50;
    static final int LAYER_SONG = 60;

    /** id, layer, price, gem price, colour, song number (0: none). */
    static final int[][] ITEMS = {
        {1, LAYER_CLOTHES, 300, 0, 0xE04040, 0},
        {2, LAYER_CLOTHES, 400, 0, 0x4060E0, 0},
        {3, LAYER_CLOTHES, 500, 0, 0x40B040, 0},
        {4, LAYER_PET, 350, 1, 0xF0A030, 0},
        {5, LAYER_PET, 450, 2, 0x906030, 0},
        {6, LAYER_SONG, 100, 0, 0xC060C0, 1},
        {7, LAYER_SONG, 150, 0, 0x60C0C0, 2},
        {8, LAYER_CLOTHES, 5000, 50, 0xF0D000, 0},
    };
    static final String[] NAMES = {
        "Red shirt", "Blue shirt", "Green shirt", "Cat", "Dog", "Bell song", "Drum song", "Gold crown"
    };
    static final String[] ABOUT = {
        "A red cotton shirt.", "A blue cotton shirt.", "A green cotton shirt.", "A cat that follows you.",
        "A dog that follows you.", "A short tune on bells.", "A short tune on drums.", "A crown of gold."
    };
    static final String NOT_ENOUGH = "You do not have enough money.";

    private final GameServer server;
    /** The players that have the catalogue's images and sprites. */
    private final Set<GameServer.Client> sentCatalogue = new HashSet<GameServer.Client>();

    Shop(GameServer server) {
        this.server = server;
    }

    /** Requests about items that are not the catalogue's are left to the other areas. */
    public boolean handle(GameServer.Client client, byte type, DataInputStream req) throws IOException {
        req.mark(16);
        switch (type) {
            case SHOP:
            case OPEN_SPRITE:
                sendOffers(client);
                return true;
            case REQUEST: {
                byte kind = req.readByte();
                short id = req.readShort();
                if (kind == BUY && item(id) != null) {
                    buy(client, id);
                    return true;
                }
                break;
            }
            case QUANTITY: {
                int id = req.readShort() - FRAME_BASE;
                byte mode = req.readByte();
                if (item(id) != null) {
                    if (mode == 1) {
                        use(client, id);
                    } else {
                        sell(client, id);
                    }
                    return true;
                }
                break;
            }
            case USE_ITEM: {
                short id = req.readShort();
                if (item(id) != null) {
                    use(client, id);
                    return true;
                }
                break;
            }
            case SELL: {
                int id = req.readInt();
                if (item(id) != null) {
                    sell(client, id);
                    return true;
                }
                break;
            }
            case SOUND:
                sendTune(client, req.readByte());
                return true;
            default:
                break;
        }
        req.reset();
        return false;
    }

    static int[] item(int id) {
        for (int[] it : ITEMS) {
            if (it[0] == id) {
                return it;
            }
        }
        return null;
    }

    /** Each item's image and sprite, worn over the body (15 frames, as the body's). */
    void sendCatalogue(GameServer.Client client) throws IOException {
        if (!sentCatalogue.add(client)) {
            return;
        }
        for (int i = 0; i < ITEMS.length; i++) {
            int[] it = ITEMS[i];
            boolean pet = it[1] == LAYER_PET;
            client.sendImage(IMAGE_BASE + it[0], GameServer.png(pet ? 10 : 16, pet ? 10 : 14, it[4], false));
            GameServer.Message m = new GameServer.Message(GameServer.SPRITE);
            m.data.writeShort(it[0]);
            m.data.writeUTF(NAMES[i]);
            m.data.writeByte(it[1]);
            m.data.writeShort(FRAME_BASE + it[0]);
            m.data.writeByte(15);
            for (int f = 0; f < 15; f++) {
                m.data.writeShort(IMAGE_BASE + it[0]);
                m.data.writeByte(pet ? 8 : -8);
                m.data.writeByte(pet ? -10 : (f == 2 ? -25 : -23));
            }
            client.send(m);
        }
    }

    void sendOffers(GameServer.Client client) throws IOException {
        sendCatalogue(client);
        GameServer.Message m = new GameServer.Message(OFFERS);
        m.data.writeByte(BUY);
        m.data.writeUTF("Shop");
        m.data.writeByte(ITEMS.length);
        for (int i = 0; i < ITEMS.length; i++) {
            int[] it = ITEMS[i];
            m.data.writeUTF(NAMES[i]);
            m.data.writeShort(it[0]); // the two previews: the item itself
            m.data.writeShort(it[0]);
            m.data.writeShort(it[0]);
            m.data.writeInt(it[2]);
            m.data.writeInt(it[3]);
            m.data.writeUTF(ABOUT[i]);
            m.data.writeUTF("Buy " + NAMES[i] + " for " + price(it) + "?");
            m.data.writeInt(-1);
        }
        client.send(m);
    }

    static String price(int[] it) {
        return it[3] == 0 ? it[2] + " coins" : it[2] + " coins and " + it[3] + " gems";
    }

    void buy(GameServer.Client client, int id) throws IOException {
        int[] it = item(id);
        if (client.money[0] < it[2] || client.money[1] < it[3]) {
            alert(client, NOT_ENOUGH);
            return;
        }
        client.money[0] -= it[2];
        client.money[1] -= it[3];
        client.inventory.add(id);
        changed(client);
        alert(client, "You bought " + NAMES[indexOf(it)] + ".");
    }

    void sell(GameServer.Client client, int id) throws IOException {
        int[] it = item(id);
        if (!client.inventory.remove(Integer.valueOf(id))) {
            alert(client, "You do not have this item.");
            return;
        }
        client.outfit.remove(Integer.valueOf(id));
        client.money[0] += it[2] / 2;
        client.money[1] += it[3] / 2;
        changed(client);
    }

    /** A garment or pet is put on in the place of the one on its layer; a song is used up. */
    void use(GameServer.Client client, int id) throws IOException {
        int[] it = item(id);
        if (!client.inventory.contains(id)) {
            alert(client, "You do not have this item.");
            return;
        }
        if (it[5] != 0) {
            client.inventory.remove(Integer.valueOf(id));
            changed(client);
            GameServer.Message m = new GameServer.Message(SOUND_MENU);
            m.data.writeByte(it[5]);
            m.data.writeUTF(NAMES[indexOf(it)]);
            client.send(m);
            return;
        }
        if (client.outfit.isEmpty()) {
            client.outfit.add(GameServer.BODY + client.id % GameServer.BODY_COLORS.length);
        }
        for (int i = client.outfit.size() - 1; i >= 0; i--) {
            int[] worn = item(client.outfit.get(i));
            if (worn != null && worn[1] == it[1]) {
                client.outfit.remove(i);
            }
        }
        client.outfit.add(id);
        changed(client);
    }

    static int indexOf(int[] it) {
        for (int i = 0; i < ITEMS.length; i++) {
            if (ITEMS[i] == it) {
                return i;
            }
        }
        return -1;
    }

    /** The player's data (money, outfit), to the others on its map too, and its inventory. */
    void changed(GameServer.Client client) throws IOException {
        sendCatalogue(client);
        client.send(client.playerData(client));
        client.tellOthers(client.playerData(client));
        GameServer.Message m = new GameServer.Message(INVENTORY);
        m.data.writeByte(client.inventory.size());
        for (int id : client.inventory) {
            int[] it = item(id);
            m.data.writeShort(id);
            m.data.writeUTF(it == null ? "Item " + id : NAMES[indexOf(it)]);
        }
        client.send(m);
    }

    void alert(GameServer.Client client, String text) throws IOException {
        GameServer.Message m = new GameServer.Message(GameServer.ALERT);
        m.data.writeUTF(text);
        client.send(m);
    }

    /** A song as a one-track MIDI file: eight notes climbing from a pitch set by its number. */
    void sendTune(GameServer.Client client, int song) throws IOException {
        ByteArrayOutputStream track = new ByteArrayOutputStream();
        track.write(new byte[] {0, (byte) 0xC0, (byte) (song == 2 ? 116 : 14)}); // drums or bells
        int[] steps = {0, 2, 4, 5, 7, 9, 11, 12};
        for (int step : steps) {
            int note = 48 + song * 7 + step;
            track.write(new byte[] {0, (byte) 0x90, (byte) note, 100, 48, (byte) 0x80, (byte) note, 0});
        }
        track.write(new byte[] {0, (byte) 0xFF, 0x2F, 0});
        ByteArrayOutputStream midi = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(midi);
        out.writeBytes("MThd");
        out.writeInt(6);
        out.writeShort(0);
        out.writeShort(1);
        out.writeShort(96);
        out.writeBytes("MTrk");
        out.writeInt(track.size());
        track.writeTo(out);
        GameServer.Message m = new GameServer.Message(SOUND_DATA);
        m.data.writeByte(song);
        m.data.writeShort(midi.size());
        m.data.write(midi.toByteArray());
        client.send(m);
    }
}
