package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in game server (see GameServer): the game hall, its tables and the
 * four-player 13-card game. A map object opens the hall (server code 2); the hall's card entry
 * asks for the tables; a player joins a table's seat, marks ready, and the table's owner starts.
 * Seats nobody sits in get players of the server's own, which play their lowest card when they
 * lead and pass otherwise. The deck is shuffled and dealt 13 cards a seat; the holder of card 0
 * leads and must play it. A play must beat the cards on the table by the client's own rules
 * (CardHand.classifyHand, CardGameScreen.onLeave); when all others pass, the last player leads
 * anew; a leader's pass (its turn ran out) plays its lowest card. The first to empty the hand wins; each seat gets its rank and score, then the end.
 * The owner's number sets the seconds of a turn; chat lines go to the others at the table.
 * Every game message starts with the table's room and number ([room][table]). The tables of room
 * 2 play the rummy-style game (Rummy).
 */
final class Rooms implements Area {
    // Client -> server.
    static final byte LEAVE = 15;       // RoomScreen.onKeyReleased(0), then MODE
    static final byte READY = 16;       // NetworkClient.sendReady(boolean)
    static final byte KICK = 17;        // NetworkClient.kickPlayer(id)
    static final byte MODE = 19;        // NetworkClient.sendMode(room): back to the hall
    static final byte START = 20;       // RoomScreen.tryStart
    static final byte SET_TIME = 22;    // NetworkClient.sendInt(seconds): the owner's number
    static final byte CHAT = 25;        // NetworkClient.sendChat(text)
    static final byte QUICK_JOIN = 27;  // NetworkClient.quickJoin()
    static final byte JOIN_TABLE = 28;  // NetworkClient.joinTable(room, table, password)
    static final byte COMMAND = 30;     // ChatSender.send(3): the hall's tables
    static final byte PASS = 50;        // NetworkClient.sendPass()
    static final byte CARDS = 51;       // NetworkClient.sendCards(cards)
    static final byte OPEN_SPRITE = 104; // Dispatcher.openSprite(level): a map object
    // Server -> client: the lobby (MessageHandler) and the game (CardGamePacketHandler).
    static final byte TABLES = -60;
    static final byte TABLE = -61;
    static final byte SEAT = -62;
    static final byte READY_FLAG = -63;
    static final byte TIME = -64;
    static final byte TABLE_CHAT = -65;
    static final byte DEAL = 20;
    static final byte PLAYED = 21;
    static final byte PASSED = 49;
    static final byte END = 50;
    static final byte RESULT = 51;
    static final byte TEXT = 54;
    static final byte HALL = 2;         // server code: the game hall
    static final byte BACK_TO_HALL = 9; // server code: the hall again (LevelSelectScreen.visible)

    /** The object of the start map that opens the game hall (its level). */
    static final int HALL_OBJECT = GameServer.START_MAP * 10 + 1;
    static final int SEATS = 4;
    static final int TURN_SECONDS = 30;
    static final String[] BOT_NAMES = {"Ann", "Bob", "Cat"};
    static final String BEATEN = "That play is refused.";
    static final String NOT_YOUR_TURN = "Wait for your turn.";

    private final GameServer server;
    /** The room each player last sat in (a quick join looks there first). */
    private final Map<GameServer.Client, Byte> lastRoom = new HashMap<GameServer.Client, Byte>();
    private final List<Table> tables = new ArrayList<Table>();
    private final Boards boards;
    private final Rummy rummy = new Rummy(this);

    Rooms(GameServer server) {
        this.server = server;
        this.boards = new Boards(this, server);
        for (int t = 1; t <= 3; t++) {
            tables.add(new Table((byte) 1, (byte) t));
            tables.add(new Table(Rummy.ROOM, (byte) t));
        }
        tables.add(new Table(Boards.DUEL, (byte) 1));
        tables.add(new Table(Boards.SLOTS, (byte) 1));
    }

    /** One seat: a player (client), a player of the server's own (bot), or nobody. */
    static final class Seat {
        GameServer.Client client;
        int id = -1;
        String name = "";
        int money;
        int points;
        boolean ready;
        List<Integer> hand = new ArrayList<Integer>();
    }

    final class Table {
        final byte room;
        final byte number;
        // hides Rooms.SEATS: the seats of this table's game
        final int SEATS;
        final Seat[] seats;
        int ownerId = -1;
        int seconds = TURN_SECONDS;
        boolean playing;
        boolean firstPlay;
        int turn;
        int lastPlayer;
        byte[] onTable = new byte[0];

        Table(byte room, byte number) {
            this.room = room;
            this.number = number;
            SEATS = Boards.seats(room);
            seats = new Seat[SEATS];
            for (int i = 0; i < SEATS; i++) {
                seats[i] = new Seat();
            }
        }

        int seated() {
            int n = 0;
            for (Seat s : seats) {
                if (s.client != null) {
                    n++;
                }
            }
            return n;
        }

        int seatOf(GameServer.Client c) {
            for (int i = 0; i < SEATS; i++) {
                if (seats[i].client == c) {
                    return i;
                }
            }
            return -1;
        }

        GameServer.Message message(byte type) throws IOException {
            GameServer.Message m = new GameServer.Message(type);
            m.data.writeByte(room);
            m.data.writeByte(number);
            return m;
        }

        void tellAll(GameServer.Message m) {
            for (Seat s : seats) {
                if (s.client != null) {
                    try {
                        s.client.send(m);
                    } catch (IOException e) {
                        // that client's own thread closes it
                    }
                }
            }
        }

        /** A seat: id (-1 empty), name, money, then the worn items as the world's players have. */
        void writeSeat(GameServer.Message m, Seat s) throws IOException {
            m.data.writeInt(s.id);
            m.data.writeUTF(s.name);
            m.data.writeInt(s.money);
            if (s.client != null && !s.client.outfit.isEmpty()) {
                m.data.writeByte(s.client.outfit.size());
                for (int item : s.client.outfit) {
                    m.data.writeShort(item);
                }
            } else {
                m.data.writeByte(s.id == -1 ? 0 : 1);
                if (s.id != -1) {
                    m.data.writeShort(GameServer.BODY + Math.abs(s.id) % GameServer.BODY_COLORS.length);
                }
            }
        }

        void tellSeat(int index) throws IOException {
            GameServer.Message m = new GameServer.Message(SEAT);
            m.data.writeByte(index);
            writeSeat(m, seats[index]);
            tellAll(m);
        }

        /** A seat of the server's own player: ready (after a game, see readyLater). */
        void seatBot(int i) throws IOException {
            Seat bot = new Seat();
            bot.id = i + 1;
            bot.name = BOT_NAMES[i % BOT_NAMES.length];
            bot.money = 1000;
            bot.ready = true;
            seats[i] = bot;
            tellSeat(i);
            tellReady(bot);
        }

        void tellReady(Seat s) throws IOException {
            GameServer.Message m = new GameServer.Message(READY_FLAG);
            m.data.writeInt(s.id);
            m.data.writeBoolean(s.ready);
            tellAll(m);
        }

        /** A player takes an empty seat or one of the server's players'; these fill the rest. */
        void join(GameServer.Client c) throws IOException {
            int index = -1;
            for (int i = SEATS - 1; i >= 0; i--) {
                if (seats[i].client == null) {
                    index = i;
                }
            }
            if (playing || index == -1) {
                GameServer.Message full = new GameServer.Message(GameServer.ALERT);
                full.data.writeUTF("This table is full.");
                c.send(full);
                return;
            }
            Seat s = new Seat();
            seats[index] = s;
            s.client = c;
            s.id = c.id;
            s.name = c.name;
            s.money = 1000;
            if (ownerId == -1) {
                ownerId = c.id;
            }
            GameServer.Message m = new GameServer.Message(TABLE);
            m.data.writeByte(room);
            m.data.writeByte(number);
            m.data.writeInt(ownerId);
            m.data.writeInt(seconds);
            for (Seat t : seats) {
                writeSeat(m, t);
            }
            c.send(m);
            for (int i = 0; i < SEATS; i++) {
                if (i != index && seats[i].client != null) {
                    GameServer.Message seat = new GameServer.Message(SEAT);
                    seat.data.writeByte(index);
                    writeSeat(seat, s);
                    seats[i].client.send(seat);
                }
            }
            for (int i = 0; i < SEATS; i++) {
                if (seats[i].id == -1) {
                    seatBot(i);
                } else if (seats[i].client == null) {
                    tellReady(seats[i]);
                }
            }
        }

        /**
         * A player left or was kicked: a player of the server's own takes the seat (in a game,
         * with its cards); a table without players is emptied.
         */
        void leave(int index) throws IOException {
            seats[index].client = null;
            if (seated() == 0) {
                for (int i = 0; i < SEATS; i++) {
                    seats[i] = new Seat();
                }
                ownerId = -1;
                playing = false;
                return;
            }
            if (playing) {
                playBots();
            } else {
                seatBot(index);
            }
            if (seatIdOf(ownerId) == -1 || seats[seatIdOf(ownerId)].client == null) {
                for (int i = SEATS - 1; i >= 0; i--) {
                    if (seats[i].client != null) {
                        ownerId = seats[i].id;
                    }
                }
            }
        }

        int seatIdOf(int id) {
            for (int i = 0; i < SEATS; i++) {
                if (seats[i].id == id) {
                    return i;
                }
            }
            return -1;
        }

        void start() throws IOException {
            if (room == Rummy.ROOM) {
                rummy.start(this);
                return;
            }
            List<Integer> deck = new ArrayList<Integer>();
            for (int v = 0; v < 52; v++) {
                deck.add(v);
            }
            java.util.Collections.shuffle(deck, server.random);
            for (int i = 0; i < SEATS; i++) {
                seats[i].hand = new ArrayList<Integer>(deck.subList(13 * i, 13 * i + 13));
                java.util.Collections.sort(seats[i].hand);
                if (seats[i].hand.get(0) == 0) {
                    turn = i;
                }
            }
            playing = true;
            firstPlay = true;
            lastPlayer = turn;
            onTable = new byte[0];
            for (Seat s : seats) {
                if (s.client != null) {
                    GameServer.Message m = message(DEAL);
                    m.data.writeByte(seconds);
                    for (int v : s.hand) {
                        m.data.writeByte(v);
                    }
                    m.data.writeInt(seats[turn].id);
                    s.client.send(m);
                }
            }
            playBots();
        }

        /** The next seat after index that still holds cards. */
        int next(int index) {
            int i = index;
            do {
                i = (i + 1) % SEATS;
            } while (seats[i].hand.isEmpty() && i != index);
            return i;
        }

        /** A play by the seat whose turn it is; null when it is allowed, else why not. */
        String refusal(int index, byte[] cards) {
            if (index != turn) {
                return NOT_YOUR_TURN;
            }
            for (byte v : cards) {
                if (!seats[index].hand.contains((int) v)) {
                    return BEATEN;
                }
            }
            Arrays.sort(cards);
            if (firstPlay && (cards.length == 0 || cards[0] != 0)) {
                return BEATEN;
            }
            return beats(cards, onTable) ? null : BEATEN;
        }

        void play(int index, byte[] cards) throws IOException {
            Arrays.sort(cards);
            for (byte v : cards) {
                seats[index].hand.remove(Integer.valueOf(v));
            }
            firstPlay = false;
            onTable = cards;
            lastPlayer = index;
            boolean won = seats[index].hand.isEmpty();
            turn = next(index);
            GameServer.Message m = message(PLAYED);
            m.data.writeInt(seats[index].id);
            m.data.writeByte(cards.length);
            m.data.write(cards);
            m.data.writeInt(won ? -1 : seats[turn].id);
            tellAll(m);
            if (won) {
                end(index);
            }
        }

        void pass(int index) throws IOException {
            turn = next(index);
            // all the others passed: the last player leads anew
            boolean newTrick = turn == lastPlayer;
            if (newTrick) {
                onTable = new byte[0];
            }
            GameServer.Message m = message(PASSED);
            m.data.writeInt(seats[index].id);
            m.data.writeInt(seats[turn].id);
            m.data.writeBoolean(newTrick);
            tellAll(m);
        }

        /** The server's own players: the lowest card when they lead, else a pass. */
        void playBots() throws IOException {
            if (room == Rummy.ROOM) {
                rummy.playBots(this);
                return;
            }
            while (playing && seats[turn].client == null) {
                if (onTable.length == 0) {
                    play(turn, new byte[] {(byte) (int) seats[turn].hand.get(0)});
                } else {
                    pass(turn);
                }
            }
        }

        /** The winner is first; the others rank by the cards left and pay 10 a card to it. */
        void end(int winner) throws IOException {
            playing = false;
            Integer[] order = new Integer[SEATS];
            for (int i = 0; i < SEATS; i++) {
                order[i] = i;
            }
            Arrays.sort(order, (a, b) -> seats[a].hand.size() - seats[b].hand.size());
            int pot = 0;
            for (int rank = 0; rank < SEATS; rank++) {
                Seat s = seats[order[rank]];
                int score = order[rank] == winner ? 0 : -10 * s.hand.size();
                pot -= score;
                if (order[rank] == winner) {
                    continue;
                }
                sendResult(s, rank, score);
            }
            sendResult(seats[winner], 0, pot);
            tellAll(message(END));
            readyLater();
        }

        /**
         * After a game's end no seat is ready; the server's own players mark ready a moment later,
         * once the clients have shown the end (which clears every ready flag), unless a game runs.
         */
        void readyLater() {
            for (Seat s : seats) {
                s.ready = false;
            }
            new Thread(() -> {
                try {
                    Thread.sleep(1500);
                    synchronized (Rooms.this) {
                        for (Seat s : seats) {
                            if (!playing && s.client == null) {
                                s.ready = true;
                                tellReady(s);
                            }
                        }
                    }
                } catch (InterruptedException | IOException e) {
                    // the table is left as it stands
                }
            }).start();
        }

        void sendResult(Seat s, int rank, int score) throws IOException {
            s.money += score;
            s.points = Math.max(0, s.points + (SEATS - rank));
            GameServer.Message m = message(RESULT);
            m.data.writeInt(s.id);
            m.data.writeByte(rank);
            m.data.writeInt(score);
            m.data.writeInt(SEATS - rank);
            tellAll(m);
        }
    }

    /** The pattern of sorted cards as CardHand.classifyHand names it, -1 when none. */
    static int pattern(byte[] c) {
        int n = c.length;
        if (n == 1) {
            return 0;
        }
        if (n == 2 && c[0] / 4 == c[1] / 4) {
            return 2;
        }
        if (n == 3 && c[0] / 4 == c[1] / 4 && c[1] / 4 == c[2] / 4) {
            return 3;
        }
        if (n == 6 || n == 8) {
            boolean pairs = true;
            for (int i = 1; i < n; i++) {
                if (i % 2 == 1 ? c[i - 1] / 4 != c[i] / 4 : c[i - 1] / 4 != c[i] / 4 - 1) {
                    pairs = false;
                }
            }
            if (pairs) {
                return n == 6 ? 4 : 5;
            }
        }
        if (n == 4 && c[0] / 4 == c[3] / 4) {
            return 6;
        }
        if (n >= 3) {
            for (int i = 1; i < n; i++) {
                if (c[i - 1] / 4 != c[i] / 4 - 1) {
                    return -1;
                }
            }
            return c[n - 1] / 4 != 12 ? 1 : -1;
        }
        return -1;
    }

    /** Whether the sorted play beats the sorted cards on the table (none: any pattern leads). */
    static boolean beats(byte[] play, byte[] table) {
        int p = pattern(play);
        if (p == -1) {
            return false;
        }
        if (table.length == 0) {
            return true;
        }
        int t = pattern(table);
        boolean topRank = table[0] / 4 == 12;
        switch (t) {
            case 0:
                return p == 0 && play[0] > table[0] || topRank && (p == 4 || p == 5 || p == 6);
            case 1:
                return p == 1 && play.length == table.length && play[play.length - 1] > table[table.length - 1];
            case 2:
                return p == 2 && play[1] > table[1] || topRank && (p == 5 || p == 6);
            case 3:
                return p == 3 && play[2] > table[2];
            case 4:
                return p == 4 && play[5] > table[5] || p == 5 || p == 6;
            case 5:
                return p == 5 && play[7] > table[7];
            case 6:
                return p == 6 && play[3] > table[3] || p == 5;
            default:
                return false;
        }
    }

    Table tableOf(GameServer.Client c) {
        for (Table t : tables) {
            if (t.seatOf(c) != -1) {
                return t;
            }
        }
        return null;
    }

    public boolean handle(GameServer.Client client, byte type, DataInputStream req) throws IOException {
        synchronized (this) {
            return answer(client, type, req);
        }
    }

    private boolean answer(GameServer.Client client, byte type, DataInputStream req) throws IOException {
        for (Table t : tables) {
            for (int i = 0; i < t.SEATS; i++) {
                if (t.seats[i].client != null && t.seats[i].client.socket.isClosed()) {
                    t.leave(i);
                }
            }
        }
        Table table = tableOf(client);
        int seat = table == null ? -1 : table.seatOf(client);
        if (table != null && boards.handle(table, seat, client, type, req)) {
            return true;
        }
        switch (type) {
            case OPEN_SPRITE:
            case COMMAND: {
                // others' objects and commands are left unread for their areas
                req.mark(8);
                int value = req.readInt();
                if (type == OPEN_SPRITE && value == HALL_OBJECT) {
                    GameServer.Message code = new GameServer.Message(GameServer.SERVER_CODE);
                    code.data.writeByte(HALL);
                    client.send(code);
                } else if (type == COMMAND && value == 3) {
                    GameServer.Message m = new GameServer.Message(TABLES);
                    m.data.writeByte(tables.size());
                    for (Table t : tables) {
                        m.data.writeByte(t.room);
                        m.data.writeByte(t.number);
                        m.data.writeByte(t.seated());
                    }
                    client.send(m);
                } else {
                    req.reset();
                    return false;
                }
                return true;
            }
            case JOIN_TABLE:
            case QUICK_JOIN: {
                Table wanted = null;
                if (type == JOIN_TABLE) {
                    byte room = req.readByte();
                    byte number = req.readByte();
                    for (Table t : tables) {
                        if (t.room == room && t.number == number) {
                            wanted = t;
                        }
                    }
                } else {
                    // a free table of the room the player last sat in, else of any room
                    Byte last = lastRoom.get(client);
                    for (Table t : tables) {
                        if ((wanted == null || last != null && wanted.room != last && t.room == last) && !t.playing && t.seated() < t.SEATS) {
                            wanted = t;
                        }
                    }
                }
                if (table == null && wanted != null) {
                    lastRoom.put(client, wanted.room);
                    wanted.join(client);
                }
                return true;
            }
            case READY:
                if (table != null) {
                    boolean ready = req.readBoolean();
                    table.seats[seat].ready = ready;
                    GameServer.Message m = new GameServer.Message(READY_FLAG);
                    m.data.writeInt(client.id);
                    m.data.writeBoolean(ready);
                    table.tellAll(m);
                }
                return true;
            case KICK:
                if (table != null && table.ownerId == client.id) {
                    int index = table.seatIdOf(req.readInt());
                    if (index != -1 && table.seats[index].client != null && index != seat) {
                        GameServer.Client kicked = table.seats[index].client;
                        table.leave(index);
                        backToHall(kicked);
                    }
                }
                return true;
            case SET_TIME:
                // the owner's number: the seconds of a turn (a byte of the deal); all ready again
                if (table != null && table.ownerId == client.id && !table.playing) {
                    table.seconds = Math.max(5, Math.min(120, req.readInt()));
                    GameServer.Message m = new GameServer.Message(TIME);
                    m.data.writeInt(table.seconds);
                    table.tellAll(m);
                    for (Seat s : table.seats) {
                        s.ready = s.client == null;
                        if (s.ready) {
                            table.tellReady(s);
                        }
                    }
                }
                return true;
            case CHAT:
                if (table != null) {
                    GameServer.Message m = new GameServer.Message(TABLE_CHAT);
                    m.data.writeInt(client.id);
                    m.data.writeUTF(req.readUTF());
                    for (Seat s : table.seats) {
                        if (s.client != null && s.client != client) {
                            s.client.send(m);
                        }
                    }
                }
                return true;
            case START:
                if (table != null && table.ownerId == client.id && !table.playing) {
                    table.start();
                }
                return true;
            case CARDS:
                if (table != null && table.playing) {
                    byte[] cards = new byte[req.readByte()];
                    req.readFully(cards);
                    String why = table.refusal(seat, cards);
                    if (why != null) {
                        GameServer.Message m = table.message(TEXT);
                        m.data.writeUTF(why);
                        client.send(m);
                    } else {
                        table.play(seat, cards);
                        table.playBots();
                    }
                }
                return true;
            case PASS:
                if (table != null && table.playing && seat == table.turn) {
                    if (table.onTable.length == 0) {
                        // the leader cannot pass (the client passes when its turn runs out): its
                        // lowest card is played, as the server's own players lead
                        table.play(seat, new byte[] {(byte) (int) table.seats[seat].hand.get(0)});
                        table.playBots();
                    } else {
                        table.pass(seat);
                        table.playBots();
                    }
                }
                return true;
            case LEAVE:
                if (table != null) {
                    table.leave(seat);
                }
                return true;
            case MODE:
                req.readByte();
                backToHall(client);
                return true;
            default:
                return table != null && table.room == Rummy.ROOM && rummy.handle(table, seat, client, type, req);
        }
    }

    /** The hall again (server code 9 while the client shows the hall). */
    private void backToHall(GameServer.Client c) throws IOException {
        GameServer.Message code = new GameServer.Message(GameServer.SERVER_CODE);
        code.data.writeByte(BACK_TO_HALL);
        c.send(code);
    }
}
