package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.GameServer;

/** Job A4: the connection: frames and key, dispatch, reconnect and disconnect. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NetworkTest {

    /** Appends one frame; with a key every byte of it is XORed, the key position running on. */
    private static void frame(DataOutputStream out, int type, byte[] payload, byte[] key, int[] pos) throws Exception {
        byte[] f = new byte[payload.length + 3];
        f[0] = (byte) type;
        f[1] = (byte) (payload.length >> 8);
        f[2] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 3, payload.length);
        for (int i = 0; key != null && i < f.length; i++) {
            f[i] ^= key[pos[0]++ % key.length];
        }
        out.write(f);
    }

    /** The reader takes the key, decrypts the frames after it and hands them to the handler. */
    @Test
    public void a_keyAndFraming() throws Exception {
        LoginTest.reachList();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        frame(out, -27, new byte[] {4, 5, 9, 1, 7}, null, null);
        byte[] chained = {5, 5 ^ 9, 5 ^ 9 ^ 1, 5 ^ 9 ^ 1 ^ 7};
        int[] pos = {0};
        // the map (-17): id 7, 2 x 1 tiles, codes 80 and 81
        frame(out, -17, new byte[] {0, 0, 0, 7, 0, 2, 0, 1, 80, 81}, chained, pos);
        frame(out, -28, new byte[0], chained, pos);
        Session session = Session.getInstance();
        session.input = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        session.connected = true;
        Session.waiting = true;
        new MessageReader(session).run();
        assertTrue(session.encrypted);
        assertEquals(2, ActorRegistry.mapWidth);
        assertEquals(1, ActorRegistry.mapHeight);
        assertEquals(81, ActorRegistry.tileMap[1]);
        assertFalse(Session.waiting);
        // the end of the stream, not logged in: the list comes back with the lost-connection message
        Emulator.until(() -> !session.isConnected() && Strings.connectionLost.equals(LoginTest.popupText()));
        assertFalse(session.isConnected());
        assertSame(LevelMenu.getInstance(), GameCanvas.currentScreen);
        assertEquals(Strings.connectionLost, LoginTest.popupText());
    }

    @Test
    public void b_dispatchReconnectDisconnect() throws Exception {
        GameServer server = GameServer.start(0, "player", "player");
        LoginTest.openServer(server);
        LoginTest.waitForWorld();

        // a room message goes through the queue to the mini-game handler, a world message does not
        final Vector got = new Vector();
        Session.getInstance().listener = new MessageListener() {
            public void handleMessage(Packet p) {
                got.addElement(p);
            }
        };
        Packet room = new Packet((byte) 20, new byte[] {0, 0});
        Session.getInstance().handler.handle(room);
        Session.getInstance().handler.handle(new Packet((byte) -28, new byte[0]));
        Emulator.until(() -> got.size() > 0);
        assertEquals(1, got.size());
        assertSame(room, got.elementAt(0));
        Session.getInstance().listener = null;

        // the connection breaks right after an answer: the program logs in again and is back in the world
        int firstId = GameMidlet.player.id;
        Session.waiting = true;
        PacketSender.getInstance().sendPing();
        Emulator.until(() -> !Session.waiting);
        server.dropConnections();
        Emulator.until(() -> !(GameMidlet.player.id == firstId || !ActorRegistry.actors.contains(GameMidlet.player)));
        assertTrue(Session.getInstance().isLoggedIn());
        assertSame(WorldManager.getInstance(), GameCanvas.currentScreen);
        assertTrue(ActorRegistry.actors.contains(GameMidlet.player));
        assertEquals("player", GameMidlet.player.label);
        assertEquals(1, server.loggedIn().size());

        // the server goes away while quiet: the list comes back with the program's message
        Thread.sleep(700);
        server.stop();
        Emulator.until(() -> GameCanvas.currentScreen == LevelMenu.getInstance()
                && Strings.connectionLost.equals(LoginTest.popupText()));
        assertSame(LevelMenu.getInstance(), GameCanvas.currentScreen);
        assertFalse(Session.getInstance().isConnected());
        assertEquals(Strings.connectionLost, LoginTest.popupText());
    }
}
