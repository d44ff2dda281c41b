package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in game server (see GameServer): chat and the server's lists, in place of the
 * game server's. It passes a private chat line (ChatSender.sendMessage, to the tab of a player
 * id) to that player, and a line said on a map (Dispatcher.sendChat) to the others there. It
 * keeps a friend list for each account and sends it as FriendList.parseResponse reads it, with
 * the players online as a second list: its Select adds that player to the friends, the friend
 * list's options remove the selected friend or show the players online.
 */
final class Social implements Area {
    // Client -> server.
    static final byte PRIVATE_LINE = 37;  // ChatSender.sendMessage(tab, text)
    static final byte PUBLIC_LINE = 100;  // Dispatcher.sendChat(text)
    static final byte LIST_REQUEST = -45; // PacketSender.requestFriends(kind)
    static final byte LIST_COMMAND = 31;  // ChatSender.send(list, param, index, option; -1: Select)
    // Server -> client.
    static final byte PRIVATE_CHAT = -6;
    static final byte PUBLIC_CHAT = -56;
    static final byte LIST = -57;
    /** The lists' ids (FriendList's titleImageId, sent back with each command). */
    static final int FRIENDS = 1;
    static final int PLAYERS = 2;
    /** The friend list's options. */
    static final byte REMOVE = 1;
    static final byte FIND = 2;
    /** FriendList.listName: the name the client keeps the friend list under. */
    static final String FRIEND_LIST = "friendlist";

    private final GameServer server;
    /** Each account's friends: player id and name, in the order they were added. */
    private final Map<String, Map<Integer, String>> friends = new HashMap<String, Map<Integer, String>>();
    /** The player ids of the last players list each client was sent, in its order. */
    private final Map<GameServer.Client, List<Integer>> shown =
            Collections.synchronizedMap(new HashMap<GameServer.Client, List<Integer>>());

    Social(GameServer server) {
        this.server = server;
    }

    public boolean handle(GameServer.Client client, byte type, DataInputStream req) throws IOException {
        switch (type) {
            case PRIVATE_LINE: {
                int to = req.readInt();
                String text = req.readUTF();
                GameServer.Client other = online(to);
                GameServer.Message m;
                if (other == null) {
                    m = new GameServer.Message(GameServer.ALERT);
                    m.data.writeUTF("Player " + to + " is not online.");
                    client.send(m);
                    return true;
                }
                say(other, client.id, client.name, text);
                return true;
            }
            case PUBLIC_LINE: {
                GameServer.Message m = new GameServer.Message(PUBLIC_CHAT);
                m.data.writeInt(client.id);
                m.data.writeUTF(client.name);
                m.data.writeUTF(req.readUTF());
                client.tellOthers(m);
                return true;
            }
            case LIST_REQUEST:
                if (req.readByte() != FRIENDS) {
                    return false;
                }
                sendFriends(client);
                return true;
            case LIST_COMMAND: {
                int list = req.readInt();
                req.readByte(); // the list's param, sent as it was given
                int index = req.readInt();
                byte option = req.readByte();
                Map<Integer, String> mine = friendsOf(client);
                if (list == FRIENDS && option == FIND) {
                    sendPlayers(client);
                } else if (list == FRIENDS && option == REMOVE) {
                    synchronized (mine) {
                        if (index >= 0 && index < mine.size()) {
                            mine.remove(new ArrayList<Integer>(mine.keySet()).get(index));
                        }
                    }
                    sendFriends(client);
                } else if (list == PLAYERS) {
                    List<Integer> ids = shown.get(client);
                    GameServer.Client other = ids != null && index >= 0 && index < ids.size() ? online(ids.get(index)) : null;
                    if (other != null) {
                        synchronized (mine) {
                            mine.put(other.id, other.name);
                        }
                    }
                    sendFriends(client);
                } else {
                    return false;
                }
                return true;
            }
            default:
                return false;
        }
    }

    private Map<Integer, String> friendsOf(GameServer.Client client) {
        synchronized (friends) {
            Map<Integer, String> mine = friends.get(client.name);
            if (mine == null) {
                mine = new LinkedHashMap<Integer, String>();
                friends.put(client.name, mine);
            }
            return mine;
        }
    }

    /** The logged-in client of player id, or null. */
    private GameServer.Client online(int id) {
        synchronized (server.clients) {
            for (GameServer.Client c : server.clients) {
                if (c.id == id && c.name != null) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * The friend list: avatar rows (worn items, id, icon, the two friend-list icons, name, where
     * the friend is) and the options remove and find.
     */
    private void sendFriends(GameServer.Client client) throws IOException {
        Map<Integer, String> mine = friendsOf(client);
        GameServer.Message m = new GameServer.Message(LIST);
        m.data.writeUTF(FRIEND_LIST);
        m.data.writeUTF("Friends");
        m.data.writeInt(FRIENDS);
        m.data.writeByte(1); // avatar rows
        m.data.writeByte(0);
        synchronized (mine) {
            m.data.writeShort(mine.size());
            for (Map.Entry<Integer, String> f : mine.entrySet()) {
                GameServer.Client other = online(f.getKey());
                List<Integer> worn = new ArrayList<Integer>();
                if (other != null) {
                    worn.addAll(other.outfit);
                }
                if (worn.isEmpty()) {
                    worn.add(GameServer.BODY + f.getKey() % GameServer.BODY_COLORS.length);
                }
                m.data.writeByte(worn.size());
                for (int item : worn) {
                    m.data.writeShort(item);
                }
                m.data.writeInt(f.getKey());
                m.data.writeShort(-1); // no icons
                m.data.writeShort(-1);
                m.data.writeShort(-1);
                m.data.writeUTF(f.getValue());
                m.data.writeUTF(other == null ? "Offline" : "Online, map " + other.mapId);
            }
        }
        m.data.writeByte(2);
        m.data.writeByte(REMOVE);
        m.data.writeUTF("Remove friend");
        m.data.writeByte(FIND);
        m.data.writeUTF("Players online");
        client.send(m);
    }

    /** The other players online: text rows (icon, name, where they are), no options. */
    private void sendPlayers(GameServer.Client client) throws IOException {
        List<GameServer.Client> others = new ArrayList<GameServer.Client>();
        synchronized (server.clients) {
            for (GameServer.Client c : server.clients) {
                if (c != client && c.name != null) {
                    others.add(c);
                }
            }
        }
        List<Integer> ids = new ArrayList<Integer>();
        GameServer.Message m = new GameServer.Message(LIST);
        m.data.writeUTF("players");
        m.data.writeUTF("Players online");
        m.data.writeInt(PLAYERS);
        m.data.writeByte(0); // text rows
        m.data.writeByte(0);
        m.data.writeShort(others.size());
        for (GameServer.Client c : others) {
            ids.add(c.id);
            m.data.writeShort(GameServer.OBJECT_ICON);
            m.data.writeUTF(c.name + " (" + c.id + ")");
            m.data.writeUTF("Map " + c.mapId + ": Select adds a friend");
        }
        m.data.writeByte(0);
        shown.put(client, ids);
        client.send(m);
    }

    /** A private chat line to the player to, from the sender fromId named from. */
    static void say(GameServer.Client to, int fromId, String from, String text) throws IOException {
        GameServer.Message m = new GameServer.Message(PRIVATE_CHAT);
        m.data.writeInt(fromId);
        m.data.writeUTF(from);
        m.data.writeUTF(text);
        to.send(m);
    }
}
