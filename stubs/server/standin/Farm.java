package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the game server's farm (see GameServer): it keeps each player's farm, its
 * plots with crops growing by time, its animals ageing by time with their health, the stock of
 * seeds, produce and care items; harvests and sales pay into the player's money. Joining map MAP opens the farm (the farm
 * message, then state code 10), and at the first visit the farm's dog joins the player as its
 * pet; planting, harvesting, selling an animal and using a care item change the farm and send it
 * again. All times come from now(), which tests may move on (later).
 */
final class Farm implements Area {
    /** The map id that is the player's farm (Dispatcher.dispatch). */
    static final int MAP = 25;
    // Client -> server (ServerLink, MonsterSprite).
    static final byte SELL = 120;
    static final byte USE_ITEM = 121;
    static final byte PLANT = 123;
    static final byte HARVEST = 124;
    static final byte GROWN = 83;
    // Server -> client.
    static final byte FARM = -71;
    static final byte FARM_CODE = 10;
    static final int PLOTS = 8;
    /** The farm's dog: a sprite worn on no layer (a pet), and its image. */
    static final int PET = 240;

    /** A kind of thing on the farm: id, image, kind of use (1 seed, 4 animal), minutes to grow, name, price. */
    static final class Kind {
        final int id;
        final int image;
        final int use;
        final int minutes;
        final String name;
        final int price;
        /** What a seed gives at harvest. */
        final int produce;

        Kind(int id, int image, int use, int minutes, String name, int price, int produce) {
            this.id = id;
            this.image = image;
            this.use = use;
            this.minutes = minutes;
            this.name = name;
            this.price = price;
            this.produce = produce;
        }
    }

    static final Map<Integer, Kind> KINDS = new LinkedHashMap<Integer, Kind>();

    static void kind(int id, int image, int use, int minutes, String name, int price, int produce) {
        KINDS.put(id, new Kind(id, image, use, minutes, name, price, produce));
    }

    static {
        kind(1, 301, 1, 1, "Corn seed", 5, 11);
        kind(2, 302, 1, 2, "Wheat seed", 5, 12);
        kind(11, 311, 0, 0, "Corn", 15, 0);
        kind(12, 312, 0, 0, "Wheat", 25, 0);
        kind(50, 350, 4, 2, "Hen", 40, 0);
        kind(52, 352, 4, 5, "Goat", 80, 0);
        kind(54, 354, 4, 8, "Pig", 120, 0);
        kind(56, 356, 4, 6, "Duck", 50, 0);
        kind(58, 358, 4, 10, "Cow", 200, 0);
        kind(120, 320, 0, 0, "Medicine", 10, 0);
        kind(121, 321, 0, 0, "Feed", 10, 0);
        kind(122, 322, 0, 0, "Care kit", 10, 0);
    }

    static final class Plot {
        int crop = -1;
        long planted;
    }

    static final class Animal {
        int slot;
        int kind;
        long born;
        int hp;
    }

    /** One player's farm. */
    static final class State {
        final Map<Integer, Integer> stock = new LinkedHashMap<Integer, Integer>();
        final Plot[] plots = new Plot[PLOTS];
        final List<Animal> animals = new ArrayList<Animal>();
    }

    private final GameServer server;
    private final Map<Integer, State> farms = new HashMap<Integer, State>();
    /** Milliseconds added to the clock (tests let time pass with later). */
    private long shift;

    Farm(GameServer server) {
        this.server = server;
    }

    long now() {
        return System.currentTimeMillis() + shift;
    }

    /** Lets the farm's time run on by the given seconds. */
    synchronized void later(int seconds) {
        shift += seconds * 1000L;
    }

    /** The farm of a player; a new one has seeds, care items, a grown hen and a young goat. */
    synchronized State farmOf(int playerId) {
        State s = farms.get(playerId);
        if (s == null) {
            s = new State();
            for (int i = 0; i < PLOTS; i++) {
                s.plots[i] = new Plot();
            }
            s.stock.put(1, 3);
            s.stock.put(2, 2);
            s.stock.put(120, 1);
            s.stock.put(121, 1);
            s.stock.put(122, 2);
            addAnimal(s, 50, now() - 3 * 60000L, 100);
            addAnimal(s, 52, now(), 80);
            farms.put(playerId, s);
        }
        return s;
    }

    private static void addAnimal(State s, int kind, long born, int hp) {
        Animal a = new Animal();
        a.slot = s.animals.isEmpty() ? 0 : s.animals.get(s.animals.size() - 1).slot + 1;
        a.kind = kind;
        a.born = born;
        a.hp = hp;
        s.animals.add(a);
    }

    /** Opens the farm for a client that joins map MAP; false for any other map. */
    boolean enter(GameServer.Client c, int mapId) throws IOException {
        if (mapId != MAP) {
            return false;
        }
        givePet(c);
        c.sendImage(SIGN, GameServer.png(20, 24, 0xC09050, false));
        for (Kind k : KINDS.values()) {
            c.sendImage(k.image, GameServer.png(16, 16, 0x406020 + k.id * 0x020301, false)); // the stock's pictures
        }
        sendFarm(c);
        GameServer.Message code = new GameServer.Message(GameServer.SERVER_CODE);
        code.data.writeByte(FARM_CODE);
        c.send(code);
        return true;
    }

    /** The farm's sign (TimerLabelSprite), the catalog's object that shows the next harvest. */
    static final int SIGN = 1029;

    /** At the first visit the farm's dog joins the player: its items then hold the pet. */
    private void givePet(GameServer.Client c) throws IOException {
        if (c.outfit.contains(PET)) {
            return;
        }
        if (c.outfit.isEmpty()) {
            c.outfit.add(GameServer.BODY + c.id % GameServer.BODY_COLORS.length);
        }
        c.outfit.add(PET);
    }

    /** The dog's image and sprite, which every player gets at its login to draw the dogs it sees. */
    static void sendDog(GameServer.Client c) throws IOException {
        c.sendImage(PET, GameServer.png(12, 10, 0xA06030, false));
        GameServer.Message m = new GameServer.Message(GameServer.SPRITE);
        m.data.writeShort(PET);
        m.data.writeUTF("Dog");
        m.data.writeByte(-1);    // worn on no layer
        m.data.writeShort(2000); // whole images
        m.data.writeByte(4);     // standing, two walking frames, sitting
        for (int f = 0; f < 4; f++) {
            m.data.writeShort(PET);
            m.data.writeByte(-6);
            m.data.writeByte(f == 1 ? -11 : -10);
        }
        m.data.writeByte(1); // speed
        c.send(m);
    }

    public boolean handle(GameServer.Client c, byte type, DataInputStream req) throws IOException {
        switch (type) {
            case SELL:
                req.readInt();
                sell(c, farmOf(c.id), req.readByte());
                break;
            case USE_ITEM:
                req.readInt();
                use(farmOf(c.id), req.readByte(), req.readShort());
                break;
            case PLANT:
                req.readInt();
                plant(farmOf(c.id), req.readByte(), req.readShort());
                break;
            case HARVEST:
                req.readInt();
                harvest(c, farmOf(c.id), req.readByte());
                break;
            case GROWN:
                break;
            default:
                return false;
        }
        sendFarm(c);
        if (type == SELL || type == USE_ITEM) {
            c.send(new GameServer.Message(GameServer.DONE));
        }
        return true;
    }

    private int ageOf(Animal a) {
        return (int) ((now() - a.born) / 1000L);
    }

    /** Sells a grown, healthy animal for its kind's price. */
    private synchronized void sell(GameServer.Client c, State s, int slot) {
        for (Animal a : s.animals) {
            if (a.slot == slot && ageOf(a) > KINDS.get(a.kind).minutes * 60 && a.hp >= 95) {
                s.animals.remove(a);
                c.money[0] += KINDS.get(a.kind).price;
                return;
            }
        }
    }

    /** A care item from the stock: medicine and the care kit heal, feed makes it a minute older. */
    private synchronized void use(State s, int slot, int item) {
        Integer held = s.stock.get(item);
        if (held == null || held <= 0) {
            return;
        }
        for (Animal a : s.animals) {
            if (a.slot == slot) {
                if (item == 121) {
                    a.born -= 60000L;
                } else {
                    a.hp = 100;
                }
                take(s, item);
                return;
            }
        }
    }

    private synchronized void plant(State s, int plot, int seed) {
        Integer held = s.stock.get(seed);
        if (plot < 0 || plot >= PLOTS || s.plots[plot].crop != -1 || held == null || held <= 0
                || KINDS.get(seed).use != 1) {
            return;
        }
        take(s, seed);
        s.plots[plot].crop = seed;
        s.plots[plot].planted = now();
    }

    /** A grown crop goes into the stock, and the seed's price twice over is paid. */
    private synchronized void harvest(GameServer.Client c, State s, int plot) {
        if (plot < 0 || plot >= PLOTS || s.plots[plot].crop == -1 || left(s.plots[plot]) > 0) {
            return;
        }
        Kind seed = KINDS.get(s.plots[plot].crop);
        Integer held = s.stock.get(seed.produce);
        s.stock.put(seed.produce, held == null ? 1 : held + 1);
        c.money[0] += 2 * seed.price;
        s.plots[plot].crop = -1;
    }

    private static void take(State s, int item) {
        int left = s.stock.get(item) - 1;
        if (left > 0) {
            s.stock.put(item, left);
        } else {
            s.stock.remove(item);
        }
    }

    /** Seconds until the plot's crop is grown. */
    private int left(Plot p) {
        long end = p.planted + KINDS.get(p.crop).minutes * 60000L;
        return (int) Math.max(0, (end - now() + 999) / 1000L);
    }

    /** The farm message: kinds, stock, plots and animals, as ScreenManager.readFarm reads them. */
    synchronized void sendFarm(GameServer.Client c) throws IOException {
        State s = farmOf(c.id);
        GameServer.Message m = new GameServer.Message(FARM);
        m.data.writeInt(c.id);
        m.data.writeInt(c.money[0]);
        m.data.writeShort(KINDS.size());
        for (Kind k : KINDS.values()) {
            m.data.writeShort(k.id);
            m.data.writeShort(k.image);
            m.data.writeByte(k.use);
            m.data.writeShort(k.minutes);
            m.data.writeUTF(k.name);
        }
        m.data.writeShort(s.stock.size());
        for (Map.Entry<Integer, Integer> e : s.stock.entrySet()) {
            m.data.writeShort(e.getKey());
            m.data.writeShort(e.getValue());
        }
        m.data.writeByte(PLOTS);
        for (Plot p : s.plots) {
            m.data.writeShort(p.crop);
            m.data.writeInt(p.crop == -1 ? 0 : left(p));
        }
        m.data.writeByte(s.animals.size());
        for (Animal a : s.animals) {
            m.data.writeByte(a.slot);
            m.data.writeByte(a.kind);
            m.data.writeInt(ageOf(a));
            m.data.writeInt(a.hp);
        }
        c.send(m);
    }
}
