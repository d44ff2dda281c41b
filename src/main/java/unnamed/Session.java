package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import main.GameMidlet;

/**
 * The one connection to the game server: a socket to the .jad's Server-Host and Server-Port, the
 * writer of outgoing frames, the connected and logged-in state and the account login.
 *
 * An outgoing frame is [type: 1 byte][payload length: 2 bytes, big-endian][payload], the same
 * layout MessageReader reads, sent plain.
 */
public final class Session extends MessageSender {
    private static final byte LOGIN = -10;

    private static Session instance;

    /** Set by a request that waits for its reply (ServerLink.send), cleared by the reply. */
    public static boolean waiting;
    /** The logged-in player's id, given by the server. */
    public static int userId;

    private StreamConnection socket;
    private DataOutputStream output;
    private boolean connected;
    /** Set by the login reply, cleared when the connection closes. */
    public boolean loggedIn;
    public int bytesSent;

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

    public final void connect() throws IOException {
        socket = (StreamConnection) Connector.open("socket://" + GameMidlet.instance.host + ":" + GameMidlet.instance.port);
        output = socket.openDataOutputStream();
        connected = true;
        loggedIn = false;
    }

    /**
     * Connects if needed and sends the account of the .jad: UTF name, UTF password. The reply
     * sets loggedIn.
     */
    public final void login() {
        if (!connected) {
            try {
                connect();
            } catch (IOException ex) {
                ex.printStackTrace();
                return;
            }
        }
        beginMessage(LOGIN);
        appendString(Settings.getInstance().playerName);
        appendString(Settings.getInstance().password);
        sendMessage();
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

    public final void disconnect() {
        connected = false;
        loggedIn = false;
        try {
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
}
