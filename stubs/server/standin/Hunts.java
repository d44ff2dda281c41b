package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Part of the stand-in game server (see GameServer): the NPCs the hunts look for and talk to.
 * - The event boss that the boss hunt (bikenvnsannpc4) looks for stands on one map, drawn at the
 *   start from some of the maps the hunt hops between; a player sent that map (each time, a reload
 *   of the same map too) is told it is there (a players list of one) and then its health, as
 *   MessageHandler reads it (HEALTH: a count, then id and health each), so that the hunt stops
 *   there.
 * - The NPC the NPC hunt (wapviphack1.autoSanNPC) looks for by its name stands on each of those
 *   maps, told the same way.
 * - A guide NPC stands on each map but the farm, told the same way, under the id the world's menu
 *   talks to (-100: its dialog, then TalkToSpecialActorAction's ActionSender.send); talked to, it sends its options
 *   (MessageHandler.showOptions, where the automation layer adds the hunts' entries, so that they
 *   are turned on and off there), and its option said back (ChatSender.selectOption with its id
 *   and type 0) is answered with a private line.
 */
final class Hunts implements Area {
    static final byte HEALTH = -41;
    /** Maps the hunt hops between (bikenvnsannpc4's list) that no other job here uses. */
    static final int[] MAPS = {3, 4, 5, 7, 8};
    static final int BOSS_ID = -900;
    static final String BOSS = "loky";
    static final int BOSS_HEALTH = 2100000000;
    // Client -> server.
    static final byte TALK = 110;   // ActionSender.send(npcId)
    static final byte OPTION = 32;  // ChatSender.selectOption(id, type, index)
    // Server -> client.
    static final byte OPTIONS = -25;
    /** The NPC hunt's quarry: one of the hunt's own names (wapviphack1.nnpc), on each of MAPS. */
    static final int NPC_ID = -901;
    static final String NPC = "ba.tuoc.bong.dem";
    /** The guide, at this tile of each map: away from the objects, the pond and the spawn row. */
    static final int GUIDE_ID = -100;
    static final String GUIDE = "ong.tu.dia";
    static final int GUIDE_X = 1;
    static final int GUIDE_Y = 7;
    static final String[] GUIDE_OPTIONS = {"Hello"};

    final int bossMap = MAPS[new Random().nextInt(MAPS.length)];

    public boolean handle(GameServer.Client client, byte type, DataInputStream req) throws IOException {
        if (type == TALK) {
            req.mark(4);
            if (req.readInt() == GUIDE_ID && client.mapId != Farm.MAP) {
                GameServer.Message m = new GameServer.Message(OPTIONS);
                m.data.writeInt(GUIDE_ID); // the question: its options are said back with this id
                m.data.writeByte(0);
                m.data.writeByte(GUIDE_OPTIONS.length);
                for (String option : GUIDE_OPTIONS) {
                    m.data.writeUTF(option);
                }
                client.send(m);
                return true;
            }
            req.reset(); // another area's NPC (Trader's)
            return false;
        }
        if (type != OPTION) {
            return false;
        }
        req.mark(9);
        int id = req.readInt();
        byte optionType = req.readByte();
        int option = req.readInt();
        if (id != GUIDE_ID || optionType != 0 || option < 0 || option >= GUIDE_OPTIONS.length) {
            req.reset(); // another area's question
            return false;
        }
        Social.say(client, GUIDE_ID, GUIDE, GUIDE_OPTIONS[option] + ", " + client.name + "!");
        return true;
    }

    /** Who stands on this map besides the players: one actor as a players list of one. */
    private static void tell(GameServer.Client c, int id, String name, int tx, int ty) throws IOException {
        GameServer.Message m = new GameServer.Message(GameServer.PLAYERS);
        m.data.writeShort(1);
        m.data.writeInt(id);
        m.data.writeUTF(name);
        m.data.writeShort(GameServer.TILE * tx + GameServer.TILE / 2);
        m.data.writeShort(GameServer.TILE * ty + GameServer.TILE / 2);
        c.send(m);
    }

    /** Tells a player that has just been sent its map (GameServer.sendMap) who of the NPCs is there. */
    void mapSent(GameServer.Client c) throws IOException {
        if (c.mapId != Farm.MAP) {
            tell(c, GUIDE_ID, GUIDE, GUIDE_X, GUIDE_Y);
        }
        for (int map : MAPS) {
            if (c.mapId == map) {
                tell(c, NPC_ID, NPC, 10, 4);
            }
        }
        if (c.mapId != bossMap) {
            return;
        }
        tell(c, BOSS_ID, BOSS, 6, 4);
        GameServer.Message health = new GameServer.Message(HEALTH);
        health.data.writeShort(1);
        health.data.writeInt(BOSS_ID);
        health.data.writeInt(BOSS_HEALTH);
        c.send(health);
        System.out.println("Hunts: " + c.name + " is told of " + BOSS + " on map " + bossMap);
    }
}
