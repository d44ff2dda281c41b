package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in game server (see GameServer): the pet race, which the real server runs.
 * Asked for from the farm's menu (ChatSender.askRace), it draws a race: four to six pets, each
 * with its odds and a random schedule of steps (frames, distance a frame), and sends it with the
 * pets' images (PetRaceScreen.read). The pet whose schedule ends first wins. A bet (ChatSender.betPet)
 * on a pet of the player's race, before the race starts, takes the stake from its money; a bet
 * after the start, or without the money, is refused with a message. When the winner's schedule
 * ends, odds times the stake on it is paid. After a bet and at the race's end the farm (with the
 * player's money) is sent again.
 */
final class PetRace implements Area {
    // Client -> server.
    static final byte ASK = 111;
    static final byte BET = 45;
    // Server -> client.
    static final byte RACE = -79;
    static final int IMAGE_BASE = 270;
    static final String[] NAMES = {"Dog", "Cat", "Rabbit", "Duck", "Pig", "Goat"};
    static final int STAKE = 100;
    static final int START_FRAMES = 60;
    /** The client's frame (GameCanvas.frameDelay), in milliseconds: the race's clock. */
    static final int FRAME_MS = 50;
    static final String CLOSED = "The race has started: bets are closed.";

    /** A player's race: its pets' ids and odds, and the winner's id. */
    static final class Race {
        int[] ids;
        int[] odds;
        int winner;
        /** When the race starts and when the winner ends its schedule (server clock). */
        long start;
        long end;
        final Map<Integer, Integer> bets = new HashMap<Integer, Integer>();
    }

    private final GameServer server;
    private final Map<GameServer.Client, Race> races = new HashMap<GameServer.Client, Race>();
    private int raceNo;

    PetRace(GameServer server) {
        this.server = server;
    }

    public boolean handle(GameServer.Client client, byte type, DataInputStream req) throws IOException {
        if (type == ASK) {
            start(client);
            return true;
        }
        if (type == BET) {
            int petId = req.readInt();
            int coins = req.readInt();
            bet(client, races.get(client), petId, coins);
            return true;
        }
        return false;
    }

    private void bet(GameServer.Client client, Race race, int petId, int coins) throws IOException {
        if (race == null || coins <= 0 || race.bets.containsKey(petId) || odds(race, petId) == 0) {
            return;
        }
        if (System.currentTimeMillis() >= race.start) {
            server.area(Shop.class).alert(client, CLOSED);
            return;
        }
        synchronized (client.money) {
            if (coins > client.money[0]) {
                server.area(Shop.class).alert(client, Shop.NOT_ENOUGH);
                return;
            }
            race.bets.put(petId, coins);
            client.money[0] -= coins;
        }
        server.area(Farm.class).sendFarm(client);
    }

    private static int odds(Race race, int petId) {
        for (int i = 0; i < race.ids.length; i++) {
            if (race.ids[i] == petId) {
                return race.odds[i];
            }
        }
        return 0;
    }

    /** At the race's end the bet on the winner is paid, and the player's money sent. */
    private void finish(final GameServer.Client client, final Race race) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(Math.max(0, race.end - System.currentTimeMillis()));
                    synchronized (client.money) {
                        Integer stake = race.bets.get(race.winner);
                        if (stake != null) {
                            client.money[0] += stake * odds(race, race.winner);
                        }
                    }
                    server.area(Farm.class).sendFarm(client);
                } catch (Exception e) {
                    // the player left
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private void start(GameServer.Client client) throws IOException {
        java.util.Random random = server.random;
        Race race = new Race();
        int lanes = 4 + random.nextInt(3);
        race.ids = new int[lanes];
        race.odds = new int[lanes];
        raceNo++;
        GameServer.Message m = new GameServer.Message(RACE);
        m.data.writeShort(STAKE);
        m.data.writeByte(START_FRAMES);
        m.data.writeShort(99);  // the finish: (99 + 1) * 2
        m.data.writeByte(2);
        m.data.writeByte(lanes);
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < lanes; i++) {
            client.sendImage(IMAGE_BASE + i, GameServer.png(14, 60, 0x806040 + 0x203010 * i, false));
            race.ids[i] = raceNo * 10 + i;
            race.odds[i] = 2 + random.nextInt(8);
            m.data.writeInt(race.ids[i]);
            m.data.writeUTF(NAMES[i]);
            m.data.writeByte(race.odds[i]);
            m.data.writeShort(IMAGE_BASE + i);
            int steps = 3 + random.nextInt(3);
            m.data.writeByte(steps);
            int frames = 0;
            for (int j = 0; j < steps; j++) {
                int time = 8 + random.nextInt(8);
                frames += time;
                m.data.writeShort(time);
                // a pet may stand still for a step, but never at its last one
                m.data.writeByte(j == steps - 1 ? 1 + random.nextInt(2) : random.nextInt(3));
            }
            if (frames < best) {
                best = frames;
                race.winner = race.ids[i];
            }
        }
        race.start = System.currentTimeMillis() + START_FRAMES * FRAME_MS;
        race.end = race.start + best * FRAME_MS;
        races.put(client, race);
        client.send(m);
        finish(client, race);
    }
}
