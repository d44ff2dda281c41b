package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in game server (see GameServer): the diamond trader of map 23, where the
 * automation's auto jewel sells and combines what the duels gave (wapviphack2.mauto sends
 * Dispatcher.sendAction(target, 0, action)). Each player holds blue diamonds, hope diamonds and
 * mystic gems, and what three hope diamonds make (a starting stock). Action 7 sells a blue
 * diamond, 8 a mystic gem; 4 combines three blue diamonds into a hope diamond, 5 three hope
 * diamonds into the next stone; a sale pays into the first money. What the player lacks is refused with the message the
 * client's automation reads (wapviphack1.check). An action elsewhere is left to the other areas.
 * The blue diamonds and mystic gems are also the player's items 135 and 136 (sprites of frame
 * types 2135 and 2136, in its profile's items): asked for the player's own name (ChatSender.sendName,
 * drop-all's RequestWaiter, which reloads the world) it sends the map again and the profile; each drop
 * (PacketSender.sendQuantity(frame type, 1)) takes one stone away. The auto jewel's NPC menu
 * (ModeAction) talks to the trader or the god of wealth; its confirm (ActionSender.sendValue with
 * the player's id) takes the player to map 23, where they stand.
 */
public final class Trader implements Area {
    static final byte ACTION = 102;  // Dispatcher.sendAction(targetId, param, action)
    static final int MAP = 23;
    static final int SELL_BLUE = 7;
    static final int SELL_GEM = 8;
    static final int COMBINE_BLUE = 4;
    static final int COMBINE_HOPE = 5;
    static final int BLUE = 0;
    static final int HOPE = 1;
    static final int GEM = 2;
    static final int[] PRICES = {100, 500, 80};
    static final int[] START = {4, 0, 2, 0};
    static final byte NAME = 38;        // ChatSender.sendName(name): that player's items
    static final byte QUANTITY = -24;   // PacketSender.sendQuantity(frame type, 1): a stone dropped
    static final byte TALK = 110;       // ActionSender.send(npcId)
    static final byte VALUE = 114;      // ActionSender.sendValue(player id): to the NPC's map
    static final int[] NPCS = {2000000692, 2000000053};
    static final String[] NPC_NAMES = {"Lái Buôn", "Thần Tài"};
    /** The stones' item ids (blue diamond, mystic gem); their frame types are Shop.FRAME_BASE + id. */
    static final int[] STONES = {135, 136};

    private final GameServer server;
    private final Map<String, int[]> stock = new HashMap<String, int[]>();

    Trader(GameServer server) {
        this.server = server;
    }

    public boolean handle(GameServer.Client client, byte type, DataInputStream req) throws IOException {
        req.mark(16);
        if (type == NAME && req.readUTF().equals(client.name)) {
            sendItems(client);
            return true;
        }
        if (type == QUANTITY) {
            int stone = req.readShort() - Shop.FRAME_BASE;
            if (req.readByte() == 1 && (stone == STONES[0] || stone == STONES[1])) {
                int[] held = held(client);
                int kind = stone == STONES[0] ? BLUE : GEM;
                held[kind] = Math.max(0, held[kind] - 1);
                System.out.println("Trader: " + client.name + " drops " + stone + ", holds " + held[kind]);
                return true;
            }
        }
        if (type == TALK) {
            int npc = req.readInt();
            for (int i = 0; i < NPCS.length; i++) {
                if (npc == NPCS[i]) {
                    System.out.println("Trader: " + client.name + " talks to " + npc);
                    Social.say(client, npc, NPC_NAMES[i], "Xin chào, " + client.name + "!");
                    return true;
                }
            }
        }
        if (type == VALUE && req.readInt() == client.id) {
            client.enterMap(MAP, -1);
            return true;
        }
        req.reset();
        if (type != ACTION || client.mapId != MAP) {
            return false;
        }
        req.mark(16);
        req.readInt();
        req.readInt();
        int action = req.readInt();
        int[] held = held(client);
        String text;
        if (action == SELL_BLUE || action == SELL_GEM) {
            int kind = action == SELL_BLUE ? BLUE : GEM;
            if (held[kind] == 0) {
                text = kind == BLUE ? "Bạn đã hết kim cương xanh." : "Bạn đã hết ngọc huyền bí.";
            } else {
                held[kind]--;
                client.money[0] += PRICES[kind];
                client.send(client.playerData(client));
                text = "Bán được " + PRICES[kind] + " xu.";
            }
        } else if (action == COMBINE_BLUE || action == COMBINE_HOPE) {
            int kind = action == COMBINE_BLUE ? BLUE : HOPE;
            if (held[kind] < 3) {
                text = kind == BLUE ? "Bạn phải có 3 viên kim cương xanh." : "Bạn phải có 3 viên kim cương hy vọng.";
            } else {
                held[kind] -= 3;
                held[kind == BLUE ? HOPE : GEM + 1]++;
                text = "Ghép thành công.";
            }
        } else {
            req.reset();
            return false;
        }
        System.out.println("Trader: " + client.name + " action " + action + " holds " + held[BLUE] + "/" + held[HOPE] + "/" + held[GEM]);
        GameServer.Message m = new GameServer.Message(GameServer.ALERT);
        m.data.writeUTF(text);
        client.send(m);
        return true;
    }

    /** The map again (the client reloaded its world), the stones' sprites, then the profile. */
    private void sendItems(GameServer.Client client) throws IOException {
        client.sendMap();
        for (int s = 0; s < STONES.length; s++) {
            GameServer.Message m = new GameServer.Message(GameServer.SPRITE);
            m.data.writeShort(STONES[s]);
            m.data.writeUTF(s == 0 ? "KCX" : "NHB");
            m.data.writeByte(0);
            m.data.writeShort(Shop.FRAME_BASE + STONES[s]);
            m.data.writeByte(0);
            client.send(m);
        }
        client.sendProfile(client.id, true);
    }

    /** The stones the profile lists among the player's items: a blue diamond or mystic gem each. */
    static void writeStones(GameServer.Message m, int[] held) throws IOException {
        for (int s = 0; s < STONES.length; s++) {
            for (int n = held[s == 0 ? BLUE : GEM]; n > 0; n--) {
                m.data.writeShort(STONES[s]);
                m.data.writeUTF(s == 0 ? "KCX" : "NHB");
            }
        }
    }

    private int[] held(GameServer.Client client) {
        synchronized (stock) {
            int[] held = stock.get(client.name);
            if (held == null) {
                stock.put(client.name, held = START.clone());
            }
            return held;
        }
    }

    /** What the player named name holds: blue diamonds, hope diamonds, mystic gems, the next stone. */
    public static int[] holds(GameServer server, String name) {
        Trader trader = server.area(Trader.class);
        synchronized (trader.stock) {
            int[] held = trader.stock.get(name);
            return held == null ? START.clone() : held.clone();
        }
    }

    /** A line from the server's own sender, on each player's chat (the game's notices). */
    public static void notice(GameServer server, String from, String text) throws IOException {
        synchronized (server.clients) {
            for (GameServer.Client c : server.clients) {
                if (c.name != null) {
                    Social.say(c, 0, from, text);
                }
            }
        }
    }
}
