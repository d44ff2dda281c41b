package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Random;

/**
 * Stand-in for the game's server, which is not rebuilt. A plain Java program that listens on
 * 127.0.0.1 at the .jad's Server-Port and answers what the client reads: the XOR key (-27), the
 * login checked against the .jad's account, the images and worn sprites avatars are drawn with,
 * the map (tiles computed from its id), the players and objects on it, the player's own data,
 * the state code that puts the client into the world, and the answers that clear "please wait".
 * It passes the players' moves and map or zone changes to the other players on the same map and
 * zone. Frames are [type: byte][payload length: 2 bytes, big-endian][payload] both ways;
 * what it sends after the key is XORed with the chained key, as the client's MessageReader reads
 * it. The layouts of the messages are those MessageHandler reads and the senders write.
 *
 * Start (from the project folder): javac -d target/standin stubs/server/standin/*.java && java -cp target/standin standin.GameServer [game.jad]
 */
public final class GameServer {
    // Client -> server.
    static final byte LOGIN = -10;
    static final byte REQUEST_MAP = -17;
    static final byte REQUEST_PLAYER = -18;
    static final byte JOIN_MAP = 101;
    static final byte ENTER_ID = 105;       // Dispatcher.sendMessage(id, worldId): enter map id
    static final byte MOVE = 108;           // Dispatcher.sendMove: where the player stands
    static final byte NAMED_VALUE = -75;    // PacketSender.sendNamedValue, type 1: go to a sector
    static final byte PROFILE_REQUEST = 35; // ChatSender.sendPlayer
    static final byte AVATAR = 49;          // ChatSender.send(): the avatar made in MainMenu
    /** Requests whose sender waits for an answer ("please wait", ServerLink). */
    static final byte[] WAITING = {-14, -15, -16, -37};
    // Server -> client.
    static final byte KEY = -27;
    static final byte LOGIN_OK = -10;
    static final byte MAP = -17;
    static final byte PLAYER = -18;
    static final byte PLAYERS = -20;
    static final byte SERVER_CODE = -21;
    static final byte ALERT = -22;
    static final byte DONE = -28;
    static final byte MOVED = -50;
    static final byte LEFT = -51;
    static final byte OBJECTS = -52;
    static final byte IMAGE = -53;
    static final byte SPRITE = -54;
    static final byte PROFILE = -30;

    /** The state code that puts the client into the world (MessageHandler.handleServerCode). */
    static final byte WORLD_READY = 8;
    static final int START_MAP = 1;
    static final int TILE = 24;
    static final int FLOOR = 80;
    static final int WALL = 0;
    /** Worn body sprites (one colour each) and their images; the icon image of the map objects. */
    static final int BODY = 201;
    static final int[] BODY_COLORS = {0xC03030, 0x3050C0, 0xD0A020, 0x8040A0};
    static final int OBJECT_ICON = 210;
    static final int OBJECTS_PER_MAP = 3;
    static final String REFUSED = "Wrong account name or password.";

    private final String account;
    private final String password;
    private final ServerSocket listener;
    final List<Client> clients = new ArrayList<Client>();
    final Random random = new Random();
    /** The areas of the game that answer the requests handle() does not (chat, home, shop, ...). */
    final List<Area> areas = new ArrayList<Area>();
    private Thread accept;
    private int nextId = 1000;

    private GameServer(int port, String account, String password) throws IOException {
        this.account = account;
        this.password = password;
        listener = new ServerSocket();
        listener.setReuseAddress(true);
        listener.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        areas.add(new Automation(this)); // first: it peeks at chat and answers, leaving them to the others
        areas.add(new Rooms(this));
        areas.add(new Home(this));
        areas.add(new Social(this));
        areas.add(new Farm(this));
        areas.add(new Games(this));
        areas.add(new Hunts());
        areas.add(new Emotes(this));
        areas.add(new Spins(this));
        areas.add(new PetRace(this));
        areas.add(new Trader(this));
        areas.add(new Shop(this)); // last: it opens a shop for any map object the others leave
    }

    /** Starts listening on 127.0.0.1:port (0: a free port); only the given account may log in. */
    public static GameServer start(int port, String account, String password) throws IOException {
        final GameServer server = new GameServer(port, account, password);
        server.accept = new Thread(new Runnable() {
            public void run() {
                server.acceptLoop();
            }
        }, "stand-in accept");
        server.accept.setDaemon(true);
        server.accept.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Properties jad = new Properties();
        try (InputStream in = new FileInputStream(args.length > 0 ? args[0] : "game.jad")) {
            jad.load(in);
        }
        int port = Integer.parseInt(jad.getProperty("Server-Port").trim());
        start(port, jad.getProperty("Account-Name").trim(), jad.getProperty("Account-Password").trim());
        System.out.println("Stand-in game server on 127.0.0.1:" + port + " (Ctrl+C stops it)");
        System.out.println("Stand-in web pages (HTTP proxy) on 127.0.0.1:" + WebPages.start(port + 1).port());
        while (true) {
            try {
                Thread.sleep(60000L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The port it listens on (start with port 0 picks a free one). */
    /** This server's area of the class kind. */
    <T extends Area> T area(Class<T> kind) {
        for (Area a : areas) {
            if (kind.isInstance(a)) {
                return kind.cast(a);
            }
        }
        return null;
    }

    public int port() {
        return listener.getLocalPort();
    }

    /** Stops listening and closes every connection. */
    public void stop() {
        try {
            listener.close();
            // the port is free again once the accept loop has ended
            accept.join(2000);
        } catch (IOException e) {
        } catch (InterruptedException e) {
        }
        dropConnections();
    }

    /** Closes every client connection, as a broken network would; the server keeps listening. */
    public void dropConnections() {
        List<Client> copy;
        synchronized (clients) {
            copy = new ArrayList<Client>(clients);
        }
        for (Client c : copy) {
            c.close();
        }
    }

    /** The names of the players logged in now. */
    public List<String> loggedIn() {
        List<String> names = new ArrayList<String>();
        synchronized (clients) {
            for (Client c : clients) {
                if (c.name != null) {
                    names.add(c.name);
                }
            }
        }
        return names;
    }

    private void acceptLoop() {
        while (!listener.isClosed()) {
            try {
                final Client c = new Client(listener.accept());
                synchronized (clients) {
                    clients.add(c);
                }
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        c.serve();
                    }
                }, "stand-in client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One connected client: its socket, its key and, once logged in, its player. */
    final class Client {
        final Socket socket;
        final DataInputStream in;
        final OutputStream out;
        byte[] key;
        int keyIndex;
        int id = -1;
        String name;
        int mapId = START_MAP;
        int zone;
        int x;
        int y;
        boolean mapSent;
        /** Requests handled since the login: the profile's experience grows with them. */
        int requests;
        /** Item ids the player owns, the first given at the login. */
        final List<Integer> inventory = new ArrayList<Integer>();
        /** Its money in the two currencies (Shop takes and pays it, the farm pays into the first). */
        final int[] money = {Spins.START_COINS, 10};
        /** The items its avatar wears, as made in MainMenu (empty: the body of its colour). */
        final List<Integer> outfit = new ArrayList<Integer>();

        Client(Socket socket) throws IOException {
            this.socket = socket;
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
        }

        void serve() {
            try {
                sendKey();
                while (true) {
                    byte type = in.readByte();
                    byte[] payload = new byte[in.readUnsignedShort()];
                    in.readFully(payload);
                    handle(type, new DataInputStream(new java.io.ByteArrayInputStream(payload)));
                }
            } catch (IOException e) {
                // the client left or the connection was closed
            } finally {
                close();
            }
        }

        void close() {
            synchronized (clients) {
                clients.remove(this);
            }
            if (name != null && mapSent) {
                Message left = new Message(LEFT);
                try {
                    left.data.writeInt(id);
                } catch (IOException e) {
                }
                tellOthers(left);
            }
            try {
                socket.close();
            } catch (IOException e) {
            }
        }

        /** A random key, sent plain; the client chains it (k[i+1] ^= k[i]) and so does this. */
        void sendKey() throws IOException {
            byte[] raw = new byte[8];
            random.nextBytes(raw);
            Message m = new Message(KEY);
            m.data.writeByte(raw.length);
            m.data.write(raw);
            send(m);
            key = raw.clone();
            for (int i = 0; i < key.length - 1; i++) {
                key[i + 1] ^= key[i];
            }
        }

        void handle(byte type, DataInputStream req) throws IOException {
            if (type == LOGIN) {
                login(req.readUTF(), req.readUTF());
                return;
            }
            if (name == null) {
                return; // nothing but the login before logging in
            }
            for (byte w : WAITING) {
                if (type == w) {
                    send(new Message(DONE));
                    return;
                }
            }
            requests++;
            switch (type) {
                case PROFILE_REQUEST:
                    sendProfile(req.readInt());
                    break;
                case AVATAR:
                    req.readByte(); // the style the items were picked for
                    outfit.clear();
                    for (int n = req.readByte(); n > 0; n--) {
                        outfit.add((int) req.readShort());
                    }
                    sendPlayer(id);
                    break;
                case REQUEST_MAP:
                    boolean arriving = !mapSent;
                    sendMap();
                    if (arriving) {
                        tellOthers(arrival());
                    }
                    break;
                case ENTER_ID:
                    enterMap(req.readInt(), -1);
                    break;
                case NAMED_VALUE:
                    if (req.readByte() == 1) {
                        req.readUTF();
                        enterMap(mapId, req.readInt());
                    }
                    break;
                case MOVE:
                    x = req.readShort();
                    y = req.readShort();
                    Message moved = new Message(MOVED);
                    moved.data.writeInt(id);
                    moved.data.writeShort(x);
                    moved.data.writeShort(y);
                    moved.data.writeByte(req.readByte());
                    moved.data.writeShort(req.readShort());
                    tellOthers(moved);
                    break;
                case REQUEST_PLAYER:
                    sendPlayer(req.readInt());
                    break;
                case JOIN_MAP:
                    enterMap(req.readInt(), req.readInt());
                    break;
                default:
                    for (Area a : areas) {
                        if (a.handle(this, type, req)) {
                            return;
                        }
                    }
                    break; // not answered by this stand-in
            }
        }

        void login(String user, String pass) throws IOException {
            if (!user.equals(account) || !pass.equals(password)) {
                Message m = new Message(ALERT);
                m.data.writeUTF(REFUSED);
                send(m);
                return;
            }
            synchronized (GameServer.this) {
                id = nextId++;
            }
            name = user;
            mapSent = false;
            requests = 0;
            inventory.clear();
            inventory.add(1 + id % 7);
            mapId = START_MAP;
            zone = 0;
            spawn();
            Message m = new Message(LOGIN_OK);
            m.data.writeInt(id);
            send(m);
            sendCatalog();
        }

        /** Each player starts on a floor tile of its own row, a tile apart from the others. */
        void spawn() {
            x = TILE * (2 + (id % (mapWidth(mapId) - 4))) + TILE / 2;
            y = TILE * (mapHeight(mapId) / 2) + TILE / 2;
        }

        /** The images and the worn sprites the avatars, the objects and what is worn are drawn with. */
        void sendCatalog() throws IOException {
            for (int i = 0; i < BODY_COLORS.length; i++) {
                sendImage(BODY + i, png(16, 34, BODY_COLORS[i], true));
                Message m = new Message(SPRITE);
                m.data.writeShort(BODY + i);
                m.data.writeUTF("Body " + (i + 1));
                m.data.writeByte(10);    // layer
                m.data.writeShort(2000); // whole images
                m.data.writeByte(15);    // a frame for each walk frame row
                for (int f = 0; f < 15; f++) {
                    m.data.writeShort(BODY + i);
                    m.data.writeByte(-8);
                    m.data.writeByte(f == 2 ? -36 : -34); // the walking frame bobs
                }
                send(m);
            }
            sendImage(OBJECT_ICON, png(20, 20, 0xE8C020, false));
            // what the others may wear: the shop's items and the farm's dog
            area(Shop.class).sendCatalogue(this);
            Farm.sendDog(this);
        }

        void sendImage(int imageId, byte[] png) throws IOException {
            Message m = new Message(IMAGE);
            m.data.writeShort(imageId);
            m.data.writeShort(png.length);
            m.data.write(png);
            send(m);
        }

        /**
         * Moves the player to another map (a new start tile) or another zone of its map (the same
         * place): the players it leaves are told, it gets the map and its own data, and the
         * players it joins are told. Zone -1 lets the server choose (zone 0).
         */
        void enterMap(int newMap, int newZone) throws IOException {
            if (newMap < 0) {
                return;
            }
            if (area(Farm.class).enter(this, newMap)) {
                return;
            }
            Message left = new Message(LEFT);
            left.data.writeInt(id);
            tellOthers(left);
            boolean otherMap = newMap != mapId;
            mapId = newMap;
            zone = Math.max(0, newZone);
            if (otherMap) {
                spawn();
            }
            sendMap();
            sendPlayer(id);
            tellOthers(arrival());
        }

        /** This player as a one-entry list of players, for the others on its map. */
        Message arrival() throws IOException {
            Message m = new Message(PLAYERS);
            m.data.writeShort(1);
            m.data.writeInt(id);
            m.data.writeUTF(name);
            m.data.writeShort(x);
            m.data.writeShort(y);
            return m;
        }

        /** Sends m to the other players on this player's map and zone. */
        void tellOthers(Message m) {
            List<Client> here = new ArrayList<Client>();
            synchronized (clients) {
                for (Client c : clients) {
                    if (c != this && c.name != null && c.mapSent && c.mapId == mapId && c.zone == zone) {
                        here.add(c);
                    }
                }
            }
            for (Client c : here) {
                try {
                    c.send(m);
                } catch (IOException e) {
                    // that client's own thread closes it
                }
            }
        }

        /** The map with its tiles, then who is on it (its map and zone), then its objects. */
        void sendMap() throws IOException {
            Message m = new Message(MAP);
            m.data.writeInt(mapId);
            m.data.writeShort(mapWidth(mapId));
            m.data.writeShort(mapHeight(mapId));
            for (int ty = 0; ty < mapHeight(mapId); ty++) {
                for (int tx = 0; tx < mapWidth(mapId); tx++) {
                    m.data.writeByte(tileAt(mapId, tx, ty));
                }
            }
            send(m);
            List<Client> here = new ArrayList<Client>();
            synchronized (clients) {
                for (Client c : clients) {
                    if (c.name != null && c.mapId == mapId && c.zone == zone && (c.mapSent || c == this)) {
                        here.add(c);
                    }
                }
            }
            Message p = new Message(PLAYERS);
            p.data.writeShort(here.size());
            for (Client c : here) {
                p.data.writeInt(c.id);
                p.data.writeUTF(c.name);
                p.data.writeShort(c.x);
                p.data.writeShort(c.y);
            }
            send(p);
            Message o = new Message(OBJECTS);
            o.data.writeShort(OBJECTS_PER_MAP);
            for (int k = 0; k < OBJECTS_PER_MAP; k++) {
                o.data.writeInt(-(mapId * 10 + k + 1)); // ids apart from the players'
                o.data.writeInt(mapId * 10 + k);        // level: what opening it asks for
                o.data.writeShort(OBJECT_ICON);
                o.data.writeShort(TILE * (3 + 4 * k) + TILE / 2);
                o.data.writeShort(TILE * (3 + 6 * (k / 2)) + TILE / 2); // the third below the pond
                Spins.place(o, mapId * 10 + k);         // the menu's map tab: its kind and name
            }
            send(o);
            mapSent = true;
            area(Hunts.class).mapSent(this);
        }

        /** A player's data; once the client has its map and its own data, the world is ready. */
        void sendPlayer(int playerId) throws IOException {
            Client who = null;
            synchronized (clients) {
                for (Client c : clients) {
                    if (c.id == playerId && c.name != null) {
                        who = c;
                    }
                }
            }
            if (who == null) {
                return;
            }
            send(playerData(who));
            if (who == this && mapSent) {
                Message code = new Message(SERVER_CODE);
                code.data.writeByte(WORLD_READY);
                send(code);
            }
        }

        /** A player's data: id, name, position, money and worn items (Shop sends it too). */
        Message playerData(Client who) throws IOException {
            Message m = new Message(PLAYER);
            m.data.writeInt(who.id);
            m.data.writeUTF(who.name);
            m.data.writeShort(who.x);
            m.data.writeShort(who.y);
            m.data.writeInt(who.money[0]);
            m.data.writeInt(who.money[1]);
            if (who.outfit.isEmpty()) {
                m.data.writeByte(1);   // worn items: the body, one colour a player
                m.data.writeShort(BODY + who.id % BODY_COLORS.length);
            } else {
                m.data.writeByte(who.outfit.size()); // the avatar made in MainMenu
                for (int item : who.outfit) {
                    m.data.writeShort(item);
                }
            }
            return m;
        }

        /**
         * A player's profile (MessageHandler.readProfile), from what the server knows of it: the
         * experience grows with the requests it sent, the bonus with the players on its map, the
         * attributes and the item slot follow from its id and level; the asker's own inventory.
         */
        void sendProfile(int playerId) throws IOException {
            sendProfile(playerId, false);
        }

        /** The profile, with the stones (Trader's) among the own items when stones is set. */
        void sendProfile(int playerId, boolean stones) throws IOException {
            Client who = null;
            int onMap = 0;
            synchronized (clients) {
                for (Client c : clients) {
                    if (c.id == playerId && c.name != null) {
                        who = c;
                    }
                }
                for (Client c : clients) {
                    if (who != null && c.name != null && c.mapId == who.mapId) {
                        onMap++;
                    }
                }
            }
            if (who == null) {
                Message m = new Message(ALERT);
                m.data.writeUTF("No player " + playerId + ".");
                send(m);
                return;
            }
            int experience = who.requests * 25;
            int level = 1;
            for (int left = experience; left >= level * 100; level++) {
                left -= level * 100; // each level costs 100 more (Avatar.setTestHundred)
            }
            Message m = new Message(PROFILE);
            m.data.writeInt(who.id);
            m.data.writeUTF(who.name);
            m.data.writeUTF("Map " + who.mapId + " at " + who.x / TILE + "," + who.y / TILE);
            m.data.writeInt(experience);
            m.data.writeShort(onMap);                      // bonus: players on the same map
            m.data.writeByte(Math.min(100, onMap * 10));   // and 10 % for each
            m.data.writeByte(0);                           // extra bonus percent
            m.data.writeInt(who.requests);                 // detail
            m.data.writeByte(100);                         // health
            m.data.writeByte((who.id * 7 + level) % 101);  // attack
            m.data.writeByte((who.id * 13 + level) % 101); // defense
            m.data.writeByte((who.id * 17 + level) % 101); // agility
            m.data.writeByte((who.id * 19 + level) % 101); // luck
            m.data.writeByte(level);                       // reward: percent, bonus, amount, icon
            m.data.writeByte(onMap);
            m.data.writeInt(who.requests);
            m.data.writeShort(-1);
            m.data.writeUTF(who.name);                     // item slot: title, item, level, rate, footer
            m.data.writeShort(who.inventory.get(0));
            m.data.writeByte(level);
            m.data.writeByte(Math.max(0, 100 - level * 10));
            m.data.writeUTF("Level " + level);
            int[] held = stones ? Trader.holds(GameServer.this, who.name) : new int[4];
            m.data.writeByte(who == this ? inventory.size() + held[Trader.BLUE] + held[Trader.GEM] : 0);
            if (who == this) {
                for (int item : inventory) {
                    m.data.writeShort(item);
                    m.data.writeUTF("Item " + item);
                }
                Trader.writeStones(m, held);
            }
            send(m);
        }

        /** Writes one frame, XORed with the key once the key has been sent. */
        synchronized void send(Message m) throws IOException {
            byte[] payload = m.bytes.toByteArray();
            byte[] frame = new byte[payload.length + 3];
            frame[0] = m.type;
            frame[1] = (byte) (payload.length >> 8);
            frame[2] = (byte) payload.length;
            System.arraycopy(payload, 0, frame, 3, payload.length);
            if (key != null) {
                for (int i = 0; i < frame.length; i++) {
                    frame[i] ^= key[keyIndex];
                    keyIndex = (keyIndex + 1) % key.length;
                }
            }
            out.write(frame);
            out.flush();
        }
    }

    /** An outgoing message: its type and a big-endian payload. */
    /** A map is 16, 20 or 24 tiles wide and 14 or 18 high, by its id. */
    public static int mapWidth(int mapId) {
        return 16 + Math.abs(mapId % 3) * 4;
    }

    public static int mapHeight(int mapId) {
        return 14 + Math.abs(mapId % 2) * 4;
    }

    /** Walls round the edge and a row of pillars every fourth row, shifted by the map id. */
    static int tileAt(int mapId, int tx, int ty) {
        int w = mapWidth(mapId);
        int h = mapHeight(mapId);
        if (Games.pondTile(mapId, tx, ty) >= 0) {
            return Games.pondTile(mapId, tx, ty);
        }
        boolean edge = tx == 0 || ty == 0 || tx == w - 1 || ty == h - 1;
        boolean pillar = Math.abs(tx + mapId) % 5 == 0 && ty % 4 == 2;
        return edge || pillar ? WALL : FLOOR;
    }

    /** A small PNG: a figure (head and body in the colour) or, with figure false, a round icon. */
    static byte[] png(int w, int h, int color, boolean figure) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = img.createGraphics();
        if (figure) {
            g.setColor(new java.awt.Color(0x303030));
            g.fillRect(w / 4, h - 8, w / 2, 8);
            g.setColor(new java.awt.Color(color));
            g.fillRoundRect(1, 11, w - 2, h - 18, 6, 6);
            g.setColor(new java.awt.Color(0xF0C8A0));
            g.fillOval(w / 2 - 6, 0, 12, 12);
        } else {
            g.setColor(new java.awt.Color(color));
            g.fillOval(1, 1, w - 2, h - 2);
            g.setColor(java.awt.Color.BLACK);
            g.drawOval(1, 1, w - 2, h - 2);
        }
        g.dispose();
        return encode(img);
    }

    /** The image as PNG bytes, as the client's Image.createImage reads them. */
    static byte[] encode(java.awt.image.BufferedImage img) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static final class Message {
        final byte type;
        final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        final DataOutputStream data = new DataOutputStream(bytes);

        Message(byte type) {
            this.type = type;
        }
    }
}
