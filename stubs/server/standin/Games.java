package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in game server (see GameServer): the lucky wheel and fishing, which the real
 * server runs. The wheel is opened from a map object (Dispatcher.openSprite with the level of the
 * start map's third object); a spin draws three prizes at random, bigger for a bigger charge,
 * and pays the coins and gems into the player's money (LuckyWheel credits them when it closes); the players around see
 * them over the spinner. Fishing is at the start map's pond: a line cast from a seat next to the water
 * gets a bite after a while, with a random sequence of directions as arrow images; the sequence
 * the player enters is judged: right, the fish is caught and goes into the inventory; wrong, it
 * gets away. The layouts are those MessageHandler reads and ChatSender/Dispatcher write.
 */
final class Games implements Area {
    // Client -> server.
    static final byte OPEN_SPRITE = 104; // Dispatcher.openSprite(level): a map object opened
    static final byte WHEEL_SPIN = 58;   // ChatSender.send(page, charge)
    static final byte LEAVE = 82;        // FishingScreen action 0: done with the line
    static final byte FINISH = 84;       // Dispatcher.sendFinish: take the line in
    static final byte SEQUENCE = 85;     // Dispatcher.sendSequence
    static final byte CAST = 86;         // FishingScreen.onPointerPressed
    // Server -> client.
    static final byte WHEEL = -90;
    static final byte SPIN = -95;
    static final byte ROPE = -86;
    static final byte BITE = -87;
    static final byte CATCH = -85;
    static final byte ROPE_OFF = -84;
    static final byte CAST_RESULT = -83;
    static final byte FRAMES = -96;
    static final byte WEAR = -97;

    /** The map object that opens the wheel: the third object of the start map (below the pond). */
    static final int WHEEL_OBJECT = GameServer.START_MAP * 10 + 2;
    /** The pond is on the start map (and the fishing maps 13-16): water on its right, a column of seats along its shore. */
    static final int POND_MAP = GameServer.START_MAP;
    static final int WATER = 100;
    static final int SEAT = 79;
    /** The fishing rod: sprite 0 on layer 70 (the layer SwingingRope hangs the line from). */
    static final int ROD = 0;
    static final int ROD_IMAGE = 220;
    /** The fish: sprites FISH.., drawn whole from image 0, one of their kinds per catch. */
    static final int FISH = 230;
    static final String[] FISH_NAMES = {"Carp", "Perch", "Pike"};
    static final int FISH_IMAGE = 0;
    /** Milliseconds from the cast to the bite (the line has settled by then, plus a random part
     * as long), and the directions to enter. */
    static final int BITE_DELAY = 4000;
    static final int SEQUENCE_LENGTH = 4;
    /** Milliseconds the line shows its catch (or nothing) before it is taken in. */
    static final int LINE_IN_DELAY = 1500;

    private final GameServer server;
    /** The directions each casting player must enter (null: no bite yet). */
    private final Map<GameServer.Client, byte[]> bites = new HashMap<GameServer.Client, byte[]>();

    Games(GameServer server) {
        this.server = server;
    }

    /** The pond's tiles on the pond map, -1 elsewhere (GameServer.tileAt). */
    static int pondTile(int mapId, int tx, int ty) {
        if (mapId != POND_MAP && (mapId < 13 || mapId > 16) || ty < 2 || ty > 8 || tx < 11 || tx >= GameServer.mapWidth(mapId) - 1) {
            return -1;
        }
        return tx == 11 ? (ty > 2 && ty < 8 ? SEAT : GameServer.FLOOR) : WATER;
    }

    public boolean handle(GameServer.Client c, byte type, DataInputStream req) throws IOException {
        switch (type) {
            case OPEN_SPRITE:
                req.mark(4);
                int level = req.readInt();
                if (level != WHEEL_OBJECT) {
                    req.reset(); // another area's object
                    return false;
                }
                GameServer.Message open = new GameServer.Message(WHEEL);
                open.data.writeShort(level);
                c.send(open);
                return true;
            case WHEEL_SPIN:
                spin(c, req.readShort(), req.readUnsignedByte());
                return true;
            case CAST:
                cast(c);
                return true;
            case SEQUENCE:
                judge(c, req);
                return true;
            case FINISH:
                synchronized (bites) {
                    bites.remove(c);
                }
                takeLineIn(c);
                return true;
            case LEAVE:
                c.send(new GameServer.Message(GameServer.DONE));
                return true;
        }
        return false;
    }

    /** Sends m to c and to the other players on its map and zone. */
    private static void toAll(GameServer.Client c, GameServer.Message m) throws IOException {
        c.send(m);
        c.tellOthers(m);
    }

    private static GameServer.Message idMessage(byte type, int id) throws IOException {
        GameServer.Message m = new GameServer.Message(type);
        m.data.writeInt(id);
        return m;
    }

    /**
     * Three prizes, each coins, experience or gems at random; the charge (0 to 180) raises the
     * amounts up to fourfold. The wheel of the page asked for only.
     */
    private void spin(GameServer.Client c, int page, int charge) throws IOException {
        if (page != WHEEL_OBJECT) {
            GameServer.Message no = new GameServer.Message(GameServer.ALERT);
            no.data.writeUTF("This wheel is closed.");
            c.send(no);
            return;
        }
        GameServer.Message m = new GameServer.Message(SPIN);
        m.data.writeInt(c.id);
        m.data.writeShort(charge + 90);
        m.data.writeByte(3);
        for (int i = 0; i < 3; i++) {
            int kind = 2 + server.random.nextInt(3);
            int base = kind == 2 ? 50 : kind == 3 ? 10 : 1;
            int amount = base * (1 + server.random.nextInt(5)) * (60 + charge) / 60;
            m.data.writeByte(kind);
            m.data.writeShort(0);
            m.data.writeUTF("");
            m.data.writeInt(amount);
            if (kind != 3) { // coins and gems are kept in the player's money
                c.money[kind == 2 ? 0 : 1] += amount;
            }
        }
        toAll(c, m);
    }

    /**
     * A line cast from where the player stands: refused away from the water; else the player gets
     * the rod (and the images, regions and fish it is drawn with), everyone sees the line, and a
     * bite follows.
     */
    private void cast(final GameServer.Client c) throws IOException {
        int tx = c.x / GameServer.TILE;
        int ty = c.y / GameServer.TILE;
        if (GameServer.tileAt(c.mapId, tx + 1, ty) != WATER && GameServer.tileAt(c.mapId, tx - 1, ty) != WATER) {
            GameServer.Message no = new GameServer.Message(CAST_RESULT);
            no.data.writeBoolean(false);
            no.data.writeUTF("There is no water here.");
            c.send(no);
            return;
        }
        sendTackle(c);
        GameServer.Message wear = new GameServer.Message(WEAR);
        wear.data.writeInt(c.id);
        wear.data.writeShort(ROD);
        toAll(c, wear);
        toAll(c, idMessage(ROPE, c.id));
        final byte[] directions = new byte[SEQUENCE_LENGTH];
        for (int i = 0; i < directions.length; i++) {
            directions[i] = (byte) (1 + server.random.nextInt(4));
        }
        synchronized (bites) {
            bites.put(c, null);
        }
        Thread bite = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(BITE_DELAY + server.random.nextInt(BITE_DELAY / 2));
                    synchronized (bites) {
                        if (!bites.containsKey(c)) {
                            return; // the line was taken in
                        }
                        bites.put(c, directions);
                    }
                    bite(c, directions);
                } catch (InterruptedException e) {
                } catch (IOException e) {
                    // the client's own thread closes it
                }
            }
        }, "stand-in bite");
        bite.setDaemon(true);
        bite.start();
    }

    /**
     * The line is taken in a moment later, while everyone sees what hangs on it; not if the player
     * has cast again meanwhile.
     */
    private void takeLineIn(final GameServer.Client c) {
        Thread in = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(LINE_IN_DELAY);
                    synchronized (bites) {
                        if (bites.containsKey(c)) {
                            return;
                        }
                    }
                    toAll(c, idMessage(ROPE_OFF, c.id));
                } catch (InterruptedException e) {
                } catch (IOException e) {
                    // the client's own thread closes it
                }
            }
        }, "stand-in line in");
        in.setDaemon(true);
        in.start();
    }

    /** The fish on the hook and one arrow image a direction (1 left, 2 up, 3 right, 4 down). */
    private void bite(GameServer.Client c, byte[] directions) throws IOException {
        GameServer.Message m = new GameServer.Message(BITE);
        m.data.writeInt(c.id);
        m.data.writeInt(FISH + server.random.nextInt(FISH_NAMES.length));
        m.data.writeShort(server.random.nextInt(1000));
        m.data.writeByte(directions.length);
        for (byte d : directions) {
            byte[] png = arrow(d);
            m.data.writeShort(png.length);
            m.data.write(png);
        }
        toAll(c, m);
    }

    /** The entered directions against the bite's: the fish caught into the inventory, or -1. */
    private void judge(GameServer.Client c, DataInputStream req) throws IOException {
        byte[] entered = new byte[req.readUnsignedByte()];
        req.readFully(entered);
        byte[] wanted;
        synchronized (bites) {
            wanted = bites.get(c);
        }
        int fish = -1;
        if (wanted != null && java.util.Arrays.equals(wanted, entered)) {
            fish = FISH + server.random.nextInt(FISH_NAMES.length);
            c.inventory.add(fish);
        }
        GameServer.Message m = new GameServer.Message(CATCH);
        m.data.writeInt(c.id);
        m.data.writeInt(fish);
        toAll(c, m);
    }

    /** The rod and the fish: their images, the region table and their sprites. */
    private static void sendTackle(GameServer.Client c) throws IOException {
        c.sendImage(FISH_IMAGE, GameServer.png(16, 10, 0x3A7BD5, false));
        c.sendImage(ROD_IMAGE, rodImage());
        GameServer.Message frames = new GameServer.Message(FRAMES);
        frames.data.writeShort(2);
        int[][] regions = {{FISH_IMAGE, 0, 0, 16, 10}, {ROD_IMAGE, 0, 0, 16, 24}};
        for (int[] r : regions) {
            for (int v : r) {
                frames.data.writeShort(v);
            }
        }
        c.send(frames);
        GameServer.Message rod = new GameServer.Message(GameServer.SPRITE);
        rod.data.writeShort(ROD);
        rod.data.writeUTF("Fishing rod");
        rod.data.writeByte(70);  // layer
        rod.data.writeShort(0);  // regions of the table
        rod.data.writeByte(15);  // each walk frame: region 1, raised over the head
        for (int f = 0; f < 15; f++) {
            rod.data.writeShort(1);
            rod.data.writeByte(2);
            rod.data.writeByte(-40);
        }
        c.send(rod);
        for (int i = 0; i < FISH_NAMES.length; i++) {
            GameServer.Message fish = new GameServer.Message(GameServer.SPRITE);
            fish.data.writeShort(FISH + i);
            fish.data.writeUTF(FISH_NAMES[i]);
            fish.data.writeByte(0);
            fish.data.writeShort(2000); // whole image
            fish.data.writeByte(1);
            fish.data.writeShort(FISH_IMAGE);
            fish.data.writeByte(-8);
            fish.data.writeByte(-5);
            c.send(fish);
        }
    }

    /** A rod: a brown line from the bottom left to the top right. */
    private static byte[] rodImage() {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16, 24, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(0x6B3E1E));
        g.setStroke(new java.awt.BasicStroke(2));
        g.drawLine(1, 22, 14, 1);
        g.dispose();
        return GameServer.encode(img);
    }

    /** An arrow in a 20x20 image pointing the direction's way. */
    static byte[] arrow(int direction) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(20, 20, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 20, 20);
        g.setColor(new java.awt.Color(0x202080));
        // pointing up, turned a quarter for each step from up: left -90, right 90, down 180
        int turns = direction == 2 ? 0 : direction == 3 ? 1 : direction == 4 ? 2 : 3;
        g.rotate(Math.PI / 2 * turns, 10, 10);
        g.fillPolygon(new int[] {10, 3, 17}, new int[] {2, 11, 11}, 3);
        g.fillRect(7, 11, 6, 7);
        g.dispose();
        return GameServer.encode(img);
    }
}
