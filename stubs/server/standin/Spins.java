package standin;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Part of the stand-in game server (see GameServer): what the automatic wheel spins and the menu's
 * map tab need of the real server. Each map object comes with its kind and name (the map tab's
 * entry: 100 for the lucky wheel, which offers the automatic spins; 17 opens the object), and the
 * request for another turn between two automatic spins (ChatSender.selectOption with type 1)
 * is answered as done, which lets RotationTask open the wheel again. The spins need the player's
 * rich list entry, which the client saves only with over 2,000,000,000 coins: a stand-in started
 * with -Dstandin.coins=2100000000 gives each player that many at the start (1000 by default).
 */
final class Spins implements Area {
    // Client -> server.
    static final byte OPTION = 32; // ChatSender.selectOption(id, type, index)
    static final byte AGAIN = 1;   // its type for another turn of the wheel
    // The map tab's kinds (NavigateAction).
    static final byte OPEN = 17;
    static final byte WHEEL = 100;
    /** The coins each player starts with (GameServer.Client.money). */
    static final int START_COINS = Integer.getInteger("standin.coins", 1000).intValue();

    Spins(GameServer server) {
    }

    /** The kind and name of the map object of this level, after its place in the objects message. */
    static void place(GameServer.Message o, int level) throws IOException {
        o.data.writeByte(level == Games.WHEEL_OBJECT ? WHEEL : OPEN);
        o.data.writeUTF(level == Games.WHEEL_OBJECT ? "Lucky wheel" : level == Rooms.HALL_OBJECT ? "Game hall" : "Shop");
    }

    public boolean handle(GameServer.Client c, byte type, DataInputStream req) throws IOException {
        if (type != OPTION) {
            return false;
        }
        req.mark(5);
        int id = req.readInt();
        if (req.readByte() != AGAIN) {
            req.reset(); // another area's question
            return false;
        }
        int option = req.readInt();
        System.out.println("stand-in: another turn of the wheel (" + id + ", option " + option + ")");
        c.send(new GameServer.Message(GameServer.DONE));
        return true;
    }
}
