package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The one connection to the game server (Connection, ClientContext and the account services
 * were this class under other names): a socket to GameMidlet.host and port, the writer of
 * outgoing frames, the reader and queue threads, the key of the XOR stream, the logged-in state
 * and the account login, and the reconnect after a broken connection.
 *
 * An outgoing frame is [type: 1 byte][payload length: 2 bytes, big-endian][payload], the same
 * layout MessageReader reads, sent plain. What the server sends after its key message (-27) is
 * XORed with the key, byte after byte (decryptByte).
 */
public final class Session extends MessageSender implements Runnable {
    private static final byte LOGIN = -10;
    /** Wait before a broken connection is opened again. */
    private static final long RECONNECT_DELAY = 1000L;

    private static Session instance;

    /** Set by a request that waits for its reply (ServerLink.send), cleared by the reply. */
    public static boolean waiting;
    /** The logged-in player's id, given by the server. */
    public static int userId;

    private StreamConnection socket;
    public DataInputStream input;
    private DataOutputStream output;
    /** True from connect until the connection is closed on purpose (disconnect). */
    public boolean connected;
    /** Set by the login reply, cleared when the connection closes. */
    public boolean loggedIn;
    /** Set once the server's key (-27) has arrived; from then on every byte read is XORed. */
    public boolean encrypted;
    public byte[] xorKey;
    private int keyIndex;
    public int bytesReceived;
    public int bytesSent;
    public String speedText = "0.0Kb";
    /** When the last message arrived (System.currentTimeMillis). */
    public long lastActivity;
    /** The main handler: MessageReader hands it every message but the key. */
    public MessageHandler handler = new MessageHandler();
    /** The current mini-game's handler; the queue worker hands it the messages handler leaves. */
    public MessageListener listener;
    /** The queue worker runs while this is set. */
    public boolean running;
    /** Set when the server says the world is ready (state 8); the queue is held until then. */
    public boolean ready;
    public MessageQueueWorker worker;
    /** The reconnect to run when a logged-in connection breaks, null when none is wanted. */
    private Runnable pendingTask;

    public static Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    public final boolean isConnected() {
        return connected;
    }

    public final boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Opens the socket to GameMidlet.host:port and starts the reader and the queue worker.
     */
    public final void connect() throws IOException {
        socket = (StreamConnection) Connector.open("socket://" + GameMidlet.instance.host + ":" + GameMidlet.instance.port);
        input = socket.openDataInputStream();
        output = socket.openDataOutputStream();
        connected = true;
        loggedIn = false;
        encrypted = false;
        keyIndex = 0;
        ready = false;
        running = true;
        lastActivity = System.currentTimeMillis();
        worker = new MessageQueueWorker(this);
        new Thread(new MessageReader(this)).start();
        new Thread(worker).start();
    }

    /**
     * Connects if needed and sends the account of the .jad: UTF name, UTF password. The reply
     * sets loggedIn. A server that cannot be reached is told with a message.
     */
    public final void login() {
        if (!connected) {
            try {
                connect();
            } catch (IOException ex) {
                GameCanvas.showMessage(Strings.notConnected);
                return;
            }
        }
        beginMessage(LOGIN);
        appendString(Settings.getInstance().playerName);
        appendString(Settings.getInstance().password);
        sendMessage();
    }

    /**
     * The login was accepted: the player's id is kept, and from now on a broken connection is
     * opened again.
     */
    public final void onLogin(int id) {
        userId = id;
        loggedIn = true;
        pendingTask = this;
    }

    /**
     * Writes one frame. Nothing is sent while disconnected; a write error closes the connection.
     */
    public final synchronized void send(Packet packet) {
        if (!connected) {
            return;
        }
        byte[] payload = packet.getBytes();
        try {
            output.writeByte(packet.type);
            output.writeShort(payload.length);
            output.write(payload);
            output.flush();
            bytesSent += payload.length + 3;
        } catch (IOException ex) {
            disconnect();
        }
    }

    /**
     * Closes the connection on purpose: no disconnect message and no reconnect follow.
     */
    public final void disconnect() {
        connected = false;
        loggedIn = false;
        running = false;
        pendingTask = null;
        try {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ex) {
        }
        output = null;
        socket = null;
    }

    /**
     * The reconnect: the broken connection is closed, then after a short wait the account logs
     * in again. A server that cannot be reached then counts as a lost connection.
     */
    public final void run() {
        disconnect();
        try {
            Thread.sleep(RECONNECT_DELAY);
            connect();
        } catch (Exception ex) {
            handler.onDisconnected();
            return;
        }
        login();
    }

    /** The next byte of the server's XOR stream: b XOR the key byte at the stream position. */
    static byte decryptByte(Session session, byte b) {
        byte plain = (byte) (b ^ session.xorKey[session.keyIndex]);
        session.keyIndex = (session.keyIndex + 1) % session.xorKey.length;
        return plain;
    }

    /** A queued message goes to the current mini-game handler; without one it is dropped. */
    static void dispatch(Session session, Packet packet) {
        if (session.listener != null) {
            session.listener.handleMessage(packet);
        }
    }

    static Runnable getPendingTask(Session session) {
        return session.pendingTask;
    }

    /** Runs the pending reconnect once on its own thread. */
    static void scheduleReconnect(Session session) {
        Runnable task = session.pendingTask;
        session.pendingTask = null;
        new Thread(task).start();
    }
}
