package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in game server (see GameServer): the player's own actions and emotes
 * (Dispatcher.sendAction with no target, sent from WorldManager's queue, where the automation's
 * auto emotes and actions put them). The client reads no answer to them; the stand-in counts
 * each action id and prints it, so that an auto emote can be watched repeating and stopping.
 * An action on a target is left to the other areas.
 */
public final class Emotes implements Area {
    static final byte ACTION = 102; // Dispatcher.sendAction(targetId, param, action)

    /** Actions received, by action id. */
    private final Map<Integer, Integer> counts = new HashMap<Integer, Integer>();

    Emotes(GameServer server) {
    }

    public boolean handle(GameServer.Client client, byte type, DataInputStream req) throws IOException {
        if (type != ACTION) {
            return false;
        }
        req.mark(16);
        int target = req.readInt();
        req.readInt();
        int action = req.readInt();
        if (target != -1) {
            req.reset();
            return false;
        }
        synchronized (counts) {
            Integer n = counts.get(action);
            counts.put(action, n == null ? 1 : n + 1);
        }
        System.out.println("Emotes: " + client.name + " action " + action);
        return true;
    }

    /** How many times the players have sent the action id. */
    public static int count(GameServer server, int action) {
        Emotes emotes = server.area(Emotes.class);
        synchronized (emotes.counts) {
            Integer n = emotes.counts.get(action);
            return n == null ? 0 : n;
        }
    }
}
