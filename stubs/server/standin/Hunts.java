package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Part of the stand-in game server (see GameServer): the event boss that the boss hunt
 * (bikenvnsannpc4) looks for. The boss stands on one map, drawn at the start from some of the maps
 * the hunt hops between; a player who comes onto that map (and zone) is told it is there (a players
 * list of one) and then its health, as MessageHandler reads it (HEALTH: a count, then id and
 * health each), so that the hunt stops there.
 */
final class Hunts implements Area {
    static final byte HEALTH = -41;
    /** Maps the hunt hops between (bikenvnsannpc4's list) that no other job here uses. */
    static final int[] MAPS = {3, 4, 5, 7, 8};
    static final int BOSS_ID = -900;
    static final String BOSS = "loky";
    static final int BOSS_HEALTH = 2100000000;

    private final GameServer server;
    final int bossMap = MAPS[new Random().nextInt(MAPS.length)];
    /** The map and zone each player was last told the boss on. */
    private final Map<GameServer.Client, String> told = new HashMap<GameServer.Client, String>();

    Hunts(GameServer server) {
        this.server = server;
        Thread t = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(100);
                        tick();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "stand-in boss");
        t.setDaemon(true);
        t.start();
    }

    public boolean handle(GameServer.Client client, byte type, DataInputStream req) {
        return false;
    }

    private void tick() {
        List<GameServer.Client> here = new ArrayList<GameServer.Client>();
        synchronized (server.clients) {
            for (GameServer.Client c : server.clients) {
                String where = c.mapId + "/" + c.zone;
                if (c.name != null && c.mapSent && c.mapId == bossMap && !where.equals(told.get(c))) {
                    told.put(c, where);
                    here.add(c);
                } else if (c.mapId != bossMap) {
                    told.remove(c);
                }
            }
        }
        for (GameServer.Client c : here) {
            try {
                GameServer.Message boss = new GameServer.Message(GameServer.PLAYERS);
                boss.data.writeShort(1);
                boss.data.writeInt(BOSS_ID);
                boss.data.writeUTF(BOSS);
                boss.data.writeShort(GameServer.TILE * 6 + GameServer.TILE / 2);
                boss.data.writeShort(GameServer.TILE * 4 + GameServer.TILE / 2);
                c.send(boss);
                GameServer.Message health = new GameServer.Message(HEALTH);
                health.data.writeShort(1);
                health.data.writeInt(BOSS_ID);
                health.data.writeInt(BOSS_HEALTH);
                c.send(health);
                System.out.println("Hunts: " + c.name + " is told of " + BOSS + " on map " + bossMap);
            } catch (IOException e) {
                // that client's own thread closes it
            }
        }
    }
}
