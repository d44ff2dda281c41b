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
 * login checked against the .jad's account, the map and the players on it, the player's own
 * data, the state code that puts the client into the world, and the answers that clear
 * "please wait". Frames are [type: byte][payload length: 2 bytes, big-endian][payload] both ways;
 * what it sends after the key is XORed with the chained key, as the client's MessageReader reads
 * it. The layouts of the messages are those MessageHandler reads and the senders write.
 *
 * Start (from the project folder): java stubs/server/standin/GameServer.java [game.jad]
 */
public final class GameServer {
    // Client -> server.
    static final byte LOGIN = -10;
    static final byte REQUEST_MAP = -17;
    static final byte REQUEST_PLAYER = -18;
    static final byte JOIN_MAP = 101;
    /** Requests whose sender waits for an answer ("please wait", ServerLink). */
    static final byte[] WAITING = {-14, -15, -16, -37, 120};
    // Server -> client.
    static final byte KEY = -27;
    static final byte LOGIN_OK = -10;
    static final byte MAP = -17;
    static final byte PLAYER = -18;
    static final byte PLAYERS = -20;
    static final byte SERVER_CODE = -21;
    static final byte ALERT = -22;
    static final byte DONE = -28;

    /** The state code that puts the client into the world (MessageHandler.handleServerCode). */
    static final byte WORLD_READY = 8;
    static final int START_MAP = 1;
    static final int MAP_WIDTH = 10;
    static final int MAP_HEIGHT = 12;
    static final int TILE = 24;
    static final int FLOOR = 80;
    static final int WALL = 0;
    static final String REFUSED = "Wrong account name or password.";

    private final String account;
    private final String password;
    private final ServerSocket listener;
    private final List<Client> clients = new ArrayList<Client>();
    private final Random random = new Random();
    private int nextId = 1000;

    private GameServer(int port, String account, String password) throws IOException {
        this.account = account;
        this.password = password;
        listener = new ServerSocket();
        listener.setReuseAddress(true);
        listener.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
    }

    /** Starts listening on 127.0.0.1:port (0: a free port); only the given account may log in. */
    public static GameServer start(int port, String account, String password) throws IOException {
        final GameServer server = new GameServer(port, account, password);
        Thread accept = new Thread(new Runnable() {
            public void run() {
                server.acceptLoop();
            }
        }, "stand-in accept");
        accept.setDaemon(true);
        accept.start();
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
        while (true) {
            try {
                Thread.sleep(60000L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The port it listens on (start with port 0 picks a free one). */
    public int port() {
        return listener.getLocalPort();
    }

    /** Stops listening and closes every connection. */
    public void stop() {
        try {
            listener.close();
        } catch (IOException e) {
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
    private final class Client {
        private final Socket socket;
        private final DataInputStream in;
        private final OutputStream out;
        private byte[] key;
        private int keyIndex;
        private int id = -1;
        private String name;
        private int mapId = START_MAP;
        private int x;
        private int y;
        private boolean mapSent;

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
            try {
                socket.close();
            } catch (IOException e) {
            }
        }

        /** A random key, sent plain; the client chains it (k[i+1] ^= k[i]) and so does this. */
        private void sendKey() throws IOException {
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

        private void handle(byte type, DataInputStream req) throws IOException {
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
            switch (type) {
                case REQUEST_MAP:
                    sendMap();
                    break;
                case REQUEST_PLAYER:
                    sendPlayer(req.readInt());
                    break;
                case JOIN_MAP:
                    mapId = req.readInt();
                    sendMap();
                    break;
                default:
                    break; // not answered by this stand-in
            }
        }

        private void login(String user, String pass) throws IOException {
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
            // each player starts on a floor tile of its own, a tile apart from the others
            x = TILE * (2 + (id % (MAP_WIDTH - 4))) + TILE / 2;
            y = TILE * (MAP_HEIGHT / 2) + TILE / 2;
            Message m = new Message(LOGIN_OK);
            m.data.writeInt(id);
            send(m);
        }

        /** The map with its tiles (walls round a floor), then who is on it. */
        private void sendMap() throws IOException {
            Message m = new Message(MAP);
            m.data.writeInt(mapId);
            m.data.writeShort(MAP_WIDTH);
            m.data.writeShort(MAP_HEIGHT);
            for (int ty = 0; ty < MAP_HEIGHT; ty++) {
                for (int tx = 0; tx < MAP_WIDTH; tx++) {
                    boolean edge = tx == 0 || ty == 0 || tx == MAP_WIDTH - 1 || ty == MAP_HEIGHT - 1;
                    m.data.writeByte(edge ? WALL : FLOOR);
                }
            }
            send(m);
            List<Client> here = new ArrayList<Client>();
            synchronized (clients) {
                for (Client c : clients) {
                    if (c.name != null && c.mapId == mapId) {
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
            mapSent = true;
        }

        /** A player's data; once the client has its map and its own data, the world is ready. */
        private void sendPlayer(int playerId) throws IOException {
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
            Message m = new Message(PLAYER);
            m.data.writeInt(who.id);
            m.data.writeUTF(who.name);
            m.data.writeShort(who.x);
            m.data.writeShort(who.y);
            m.data.writeInt(1000); // first currency
            m.data.writeInt(10);   // second currency
            m.data.writeByte(0);   // worn items
            send(m);
            if (who == this && mapSent) {
                Message code = new Message(SERVER_CODE);
                code.data.writeByte(WORLD_READY);
                send(code);
            }
        }

        /** Writes one frame, XORed with the key once the key has been sent. */
        private synchronized void send(Message m) throws IOException {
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
    private static final class Message {
        final byte type;
        final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        final DataOutputStream data = new DataOutputStream(bytes);

        Message(byte type) {
            this.type = type;
        }
    }
}
