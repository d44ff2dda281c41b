package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.GameServer;

/** Jobs B1/B3: the avatar on the map, walking (keys, taps), other players' moves, map travel. */
public class WorldTest {
    static GameServer server;

    @BeforeClass
    public static void login() throws Exception {
        server = GameServer.start(0, "player", "player");
        LoginTest.openServer(server);
        LoginTest.waitForWorld();
        Emulator.frames(10);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** Calls the canvas's device event (keyPressed, pointerReleased ...) with these arguments. */
    static void event(String name, int... args) throws Exception {
        Class[] types = new Class[args.length];
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = int.class;
            values[i] = args[i];
        }
        java.lang.reflect.Method m = GameCanvas.class.getDeclaredMethod(name, types);
        m.setAccessible(true);
        m.invoke(GameCanvas.instance, values);
    }

    /** Holds a key down for n frames, as the device sends press and release. */
    static void hold(int keyCode, int n) throws Exception {
        event("keyPressed", keyCode);
        Emulator.frames(n);
        event("keyReleased", keyCode);
        Emulator.frames(2);
    }

    /** Taps the screen on the centre of the map tile (tx, ty). */
    static void tap(int tx, int ty) throws Exception {
        MapScroller view = MapScroller.getInstance();
        int t = ActorRegistry.tileSize * Sprite2.scale;
        event("pointerPressed", tx * t + t / 2 - view.scrollX, ty * t + t / 2 - view.scrollY);
        event("pointerReleased", tx * t + t / 2 - view.scrollX, ty * t + t / 2 - view.scrollY);
        Emulator.frames(2);
    }

    /** Waits until the player has stopped (a walk or a map change is over) and the view too. */
    static void settle() throws Exception {
        Avatar p = GameMidlet.player;
        MapScroller view = MapScroller.getInstance();
        int[] last = {-1, -1};
        Emulator.until(() -> {
            boolean still = p.state == 0 && p.posX == last[0] && p.posY == last[1]
                    && view.scrollX == view.targetX && view.scrollY == view.targetY;
            last[0] = p.posX;
            last[1] = p.posY;
            return still;
        });
        Emulator.frames(3);
    }

    /** A second player: a plain socket speaking the stand-in's protocol (server frames XORed). */
    static final class Peer {
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;
        byte[] key;
        int k;
        int id;

        Peer(int port) throws Exception {
            socket = new Socket("127.0.0.1", port);
            socket.setSoTimeout(10000);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            in.readByte();
            in.readShort();
            key = new byte[in.readByte()];
            in.readFully(key);
            for (int i = 0; i < key.length - 1; i++) {
                key[i + 1] ^= key[i];
            }
            send(-10, "player", "player");
            id = next(-10).readInt();
            send(101, ActorRegistry.state, 0); // joins the map of the program's player
        }

        /** One request; fields: String (UTF), Integer (int), Short, Byte. */
        void send(int type, Object... fields) throws Exception {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(bytes);
            for (Object f : fields) {
                if (f instanceof String) {
                    d.writeUTF((String) f);
                } else if (f instanceof Short) {
                    d.writeShort((Short) f);
                } else if (f instanceof Byte) {
                    d.writeByte((Byte) f);
                } else {
                    d.writeInt((Integer) f);
                }
            }
            out.writeByte(type);
            out.writeShort(bytes.size());
            out.write(bytes.toByteArray());
            out.flush();
        }

        private int read() throws Exception {
            int b = (in.readByte() ^ key[k]) & 0xFF;
            k = (k + 1) % key.length;
            return b;
        }

        /** The payload of the next frame of this type; frames of other types are skipped. */
        DataInputStream next(int type) throws Exception {
            while (true) {
                byte t = (byte) read();
                byte[] payload = new byte[(read() << 8) | read()];
                for (int i = 0; i < payload.length; i++) {
                    payload[i] = (byte) read();
                }
                if (t == type) {
                    return new DataInputStream(new java.io.ByteArrayInputStream(payload));
                }
            }
        }
    }

    @Test
    public void keyWalkReachesTheOtherPlayerAndTheirsComesBack() throws Exception {
        Avatar player = GameMidlet.player;
        assertTrue(ActorRegistry.state >= 1);
        assertTrue(ActorRegistry.drawables.contains(player));
        assertEquals(80, ActorRegistry.tileAt(player.posX, player.posY));
        Peer peer = new Peer(server.port());
        Emulator.frames(10);
        Avatar other = ActorRegistry.findActor(peer.id);
        assertNotNull(other);

        int startX = player.posX;
        hold(-4, 10); // right
        settle();
        assertTrue(player.posX > startX + 20);
        DataInputStream moved = peer.next(-50);
        while (moved.readInt() != player.id || moved.readShort() != player.posX) {
            moved = peer.next(-50);
        }
        assertEquals(player.posY, moved.readShort());

        // the other player's move: its avatar walks to the reported point
        int y = other.posY - 24;
        peer.send(108, (short) other.posX, (short) y, (byte) 0, (short) 0);
        Emulator.until(() -> other.posY <= y + 4);
        // it stops once within a step (4) of the point
        assertTrue(other.posY <= y + 4 && other.posY >= y);
        peer.socket.close();
        Emulator.until(() -> ActorRegistry.findActor(peer.id) == null);
        assertNull(ActorRegistry.findActor(peer.id));
        assertEquals("", Emulator.traces());
    }

    @Test
    public void travelByIdLoadsThatMap() throws Exception {
        int before = ActorRegistry.state;
        AutomationTest.typeMapId(""); // an empty id does nothing
        Emulator.frames(20);
        assertEquals(before, ActorRegistry.state);
        AutomationTest.travel(2);
        assertEquals(GameServer.mapWidth(2), ActorRegistry.mapWidth);
        assertEquals(GameServer.mapWidth(2) * GameServer.mapHeight(2), ActorRegistry.tileMap.length);
        Emulator.until(() -> GameCanvas.currentScreen == WorldManager.getInstance());
        assertSame(WorldManager.getInstance(), GameCanvas.currentScreen);
        assertTrue(ActorRegistry.drawables.contains(GameMidlet.player));
        assertEquals(80, ActorRegistry.tileAt(GameMidlet.player.posX, GameMidlet.player.posY));
        // the map's objects are on it; a tap on one selects it (the menu then opens it)
        MapObject object = null;
        for (int i = 0; i < ActorRegistry.actors.size(); i++) {
            if (ActorRegistry.actors.elementAt(i) instanceof MapObject) {
                object = (MapObject) ActorRegistry.actors.elementAt(i);
            }
        }
        settle();
        tap(object.posX / 24, object.posY / 24);
        assertSame(object, ActorRegistry.selected);
        assertEquals("", Emulator.traces());
    }

    @Test
    public void wallsStopWalksPathsGoRoundThemAndTheViewStaysOnTheMap() throws Exception {
        settle();
        Avatar player = GameMidlet.player;
        int t = ActorRegistry.tileSize * Sprite2.scale;
        // the pillar (a wall inside the map, floor above and below it) nearest to the player
        int px = player.posX / 24;
        for (int d = 0; ActorRegistry.tileAt(px * 24 + 12, 6 * 24 + 12) == 80; d++) {
            px += d % 2 == 0 ? d + 1 : -(d + 1);
        }
        int at = player.posX;
        tap(px, 6); // on the pillar: no walk
        assertEquals(0, player.state);
        settle();
        assertEquals(at, player.posX);
        tap(px, 5);
        settle();
        assertEquals(px + 5 * ActorRegistry.mapWidth, ActorRegistry.findTile(player.posX, player.posY));
        tap(px, 7); // round the pillar
        settle();
        assertEquals(px + 7 * ActorRegistry.mapWidth, ActorRegistry.findTile(player.posX, player.posY));

        tap(px + 1, 7);
        settle();
        hold(-1, 60); // up a free column into the top wall: it stops on the first row
        settle();
        assertEquals(1, player.posY / 24);
        MapScroller scroller = MapScroller.getInstance();
        Emulator.frames(20);
        assertEquals(0, scroller.scrollY);
        int maxX = ActorRegistry.mapWidth * t - GameCanvas.screenWidth;
        assertTrue(scroller.scrollX >= 0 && scroller.scrollX <= maxX);
        short width = ActorRegistry.mapWidth;
        ActorRegistry.mapWidth = 5; // a map narrower than the screen is centred
        Emulator.frames(2);
        assertEquals((5 * t - GameCanvas.screenWidth) / 2, scroller.targetX);
        ActorRegistry.mapWidth = width;

        // another sector of the same map: the players of the first one are gone
        Peer peer = new Peer(server.port());
        Emulator.until(() -> ActorRegistry.findActor(peer.id) != null);
        assertNotNull(ActorRegistry.findActor(peer.id));
        new SelectSectorAction(1).perform();
        Emulator.until(() -> ActorRegistry.findActor(peer.id) == null);
        assertNull(ActorRegistry.findActor(peer.id));
        assertEquals(player.id, peer.next(-51).readInt());
        peer.socket.close();
        new SelectSectorAction(0).perform();
        Emulator.frames(20);
        assertEquals("", Emulator.traces());
    }
}
