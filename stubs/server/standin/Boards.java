package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in game server (see Rooms): the two games of the hall played at tables of
 * their own rooms, with Rooms' lobby (join, ready, start, leave) and its players of the server's
 * own in the free seats.
 * The match-3 duel (room 3, two seats): an 8x8 board of six piece types; the player whose turn it
 * is swaps two neighbours that make a run of three or more. The server passes the swap on; the
 * mover's client sends its board (BoardScreen's match check) for each step of the cascade, and
 * the server clears the runs, lets the pieces fall and draws new ones: swords (types 0, 4) hurt
 * the other side (shields, type 1, take the blows first), hearts (2) heal, stars (3) fill the mana
 * bar, a full bar gives another turn. The mover's client ends its turn (cancel) or, with no swap
 * left, asks for a new board (pass). Whoever runs out of health loses the stake.
 * The slot game (room 4, three seats): see Slots.
 * Every game message starts with the table's room and number ([room][table]).
 */
final class Boards {
    static final byte DUEL = 3;
    static final byte SLOTS = 4;
    // Client -> server.
    static final byte LEAVE = 15;
    static final byte START = 20;
    static final byte MOVE = 21;        // NetworkClient.sendMove(from, to)
    static final byte CANCEL = 26;      // NetworkClient.cancel(): the turn is over
    static final byte PASS = 50;        // NetworkClient.sendPass(): no swap left
    static final byte BOARD = 71;       // NetworkClient.sendBoard(cells)
    // Server -> client (DuelPacketHandler).
    static final byte LEVEL = 20;
    static final byte SWAP = 21;
    static final byte NEW_BOARD = 24;
    static final byte TURN = 49;
    static final byte SCORES = 51;
    static final byte CLEARED = 64;
    // Server -> client (BoardPacketHandler).
    static final byte SLOT_TURN = 20;
    static final byte HAND = 21;
    static final byte DEAL = 62;
    static final byte RESULT = 37;
    static final byte CASHED = 60;
    static final byte MOVED = 65;
    static final byte GONE = 100;
    static final int FULL = 6;
    static final int ROUNDS = 3;
    static final int TYPES = 6;
    static final int HEALTH = 24;
    static final int MANA = 12;
    static final int SECONDS = 20;
    static final int STAKE = 50;
    /** The images the board is drawn with (Catalog ids, as BoardScreen reads them). */
    static final int[] PIECE_COLORS = {0xD03030, 0x8080A0, 0xE060A0, 0x3070E0, 0xE09020, 0x40B040};

    private final Rooms rooms;
    private final GameServer server;
    private final Map<Rooms.Table, Duel> duels = new HashMap<Rooms.Table, Duel>();
    private final Map<Rooms.Table, Slots> slotGames = new HashMap<Rooms.Table, Slots>();

    Boards(Rooms rooms, GameServer server) {
        this.rooms = rooms;
        this.server = server;
    }

    /** Seats of a table of room. */
    static int seats(byte room) {
        return room == DUEL ? 2 : room == SLOTS ? 3 : Rooms.SEATS;
    }

    final class Duel {
        final Rooms.Table table;
        final byte[] board = new byte[64];
        final int[] health = {HEALTH, HEALTH};
        final int[] mana = new int[2];
        final int[] shield = new int[2];
        int turn;
        int step;
        boolean again;

        Duel(Rooms.Table table, int first) {
            this.table = table;
            this.turn = first;
            deal();
        }

        /** A board without runs that has a swap making one. */
        void deal() {
            do {
                for (int i = 0; i < 64; i++) {
                    do {
                        board[i] = (byte) server.random.nextInt(TYPES);
                    } while (endsRun(i));
                }
            } while (findSwap() == null);
        }

        /** The cells of the rows and columns of three or more equal pieces. */
        List<Integer> runs() {
            List<Integer> found = new ArrayList<Integer>();
            for (int i = 0; i < 64; i++) {
                for (int d : new int[] {1, 8}) {
                    if ((d == 1 ? i % 8 < 6 : i < 48) && board[i] == board[i + d] && board[i] == board[i + 2 * d]) {
                        for (int k = 0; k < 3; k++) {
                            if (!found.contains(i + k * d)) {
                                found.add(i + k * d);
                            }
                        }
                    }
                }
            }
            return found;
        }

        /** Whether cell i ends a run with the two before it in its row or column. */
        boolean endsRun(int i) {
            return i % 8 >= 2 && board[i] == board[i - 1] && board[i] == board[i - 2]
                    || i >= 16 && board[i] == board[i - 8] && board[i] == board[i - 16];
        }

        void swap(int a, int b) {
            byte t = board[a];
            board[a] = board[b];
            board[b] = t;
        }

        /** Whether a and b are neighbours whose swap makes a run. */
        boolean makesRun(int a, int b) {
            if (a < 0 || b < 0 || a > 63 || b > 63 || !(Math.abs(a - b) == 8 || Math.abs(a - b) == 1 && a / 8 == b / 8)) {
                return false;
            }
            swap(a, b);
            boolean run = !runs().isEmpty();
            swap(a, b);
            return run;
        }

        int[] findSwap() {
            for (int i = 0; i < 64; i++) {
                for (int j : new int[] {i + 1, i + 8}) {
                    if (makesRun(i, j)) {
                        return new int[] {i, j};
                    }
                }
            }
            return null;
        }

        void tell(GameServer.Message m) {
            table.tellAll(m);
        }

        GameServer.Message turnMessage(byte type, int seat) throws IOException {
            GameServer.Message m = table.message(type);
            m.data.writeInt(table.seats[seat].id);
            return m;
        }

        void sendBoard(GameServer.Message m) throws IOException {
            m.data.write(board);
        }

        /**
         * One step of the cascade: the runs are cleared, the pieces above fall, new ones come in
         * at the top, and the pieces cleared act for the mover. False when nothing was cleared.
         */
        boolean clear() throws IOException {
            List<Integer> cleared = runs();
            if (cleared.isEmpty()) {
                return false;
            }
            step++;
            int[] count = new int[TYPES];
            for (int cell : cleared) {
                count[board[cell]]++;
            }
            // per column: the pieces left fall to the bottom, new ones fill the top
            List<int[]> added = new ArrayList<int[]>();
            for (int c = 0; c < 8; c++) {
                List<Byte> left = new ArrayList<Byte>();
                for (int r = 7; r >= 0; r--) {
                    if (!cleared.contains(r * 8 + c)) {
                        left.add(board[r * 8 + c]);
                    }
                }
                for (int r = 7; r >= 0; r--) {
                    int k = 7 - r;
                    if (k < left.size()) {
                        board[r * 8 + c] = left.get(k);
                    } else {
                        board[r * 8 + c] = (byte) server.random.nextInt(TYPES);
                        added.add(new int[] {r * 8 + c, board[r * 8 + c]});
                    }
                }
            }
            int other = 1 - turn;
            int hit = 2 * (count[0] + count[4]);
            int blocked = Math.min(hit, shield[other]);
            shield[other] -= blocked;
            health[other] = Math.max(0, health[other] - hit + blocked);
            shield[turn] += count[1];
            health[turn] = Math.min(HEALTH, health[turn] + count[2]);
            mana[turn] += 2 * count[3];
            if (mana[turn] >= MANA) {
                mana[turn] = 0;
                again = true;
            }
            GameServer.Message m = table.message(CLEARED);
            m.data.writeByte(cleared.size());
            for (int i = 0; i < cleared.size(); i++) {
                m.data.writeByte(cleared.get(i));
                m.data.writeByte(added.get(i)[0]);
                m.data.writeByte(added.get(i)[1]);
            }
            m.data.writeByte(step);
            m.data.writeByte(hit > blocked ? 1 : 0);
            if (hit > blocked) {
                m.data.writeUTF("-" + (hit - blocked));
            }
            for (int s = 0; s < 2; s++) {
                m.data.writeInt(table.seats[s].id);
                m.data.writeByte(s == other && hit > blocked ? 1 : 0);
                m.data.writeShort(shield[s]);
                m.data.writeShort(health[s]);
                m.data.writeShort(mana[s]);
                m.data.writeBoolean(s == turn && again);
            }
            tell(m);
            if (health[other] == 0) {
                end(other);
            }
            return true;
        }

        /** The loser pays the stake to the other; the table is ready for another game (readyLater). */
        void end(int loser) throws IOException {
            duels.remove(table);
            GameServer.Message m = table.message(SCORES);
            for (int s = 0; s < 2; s++) {
                int change = s == loser ? -STAKE : STAKE;
                table.seats[s].money += change;
                m.data.writeInt(table.seats[s].id);
                m.data.writeInt(change);
            }
            tell(m);
            table.readyLater();
        }

        /** The next turn (the same player's after a full mana bar). */
        void nextTurn() throws IOException {
            if (!again) {
                turn = 1 - turn;
            }
            again = false;
            step = 0;
            tell(turnMessage(TURN, turn));
            playBot();
        }

        /** A player of the server's own swaps the first pair that makes a run, a moment later. */
        void playBot() {
            final int seat = turn;
            new Thread(() -> {
                try {
                    Thread.sleep(1200);
                    synchronized (rooms) {
                        if (duels.get(table) != this || turn != seat || table.seats[seat].client != null) {
                            return;
                        }
                        int[] swap = findSwap();
                        if (swap == null) {
                            deal();
                            GameServer.Message m = turnMessage(NEW_BOARD, seat);
                            sendBoard(m);
                            tell(m);
                            playBot();
                            return;
                        }
                        swap(swap[0], swap[1]);
                        GameServer.Message m = turnMessage(SWAP, seat);
                        m.data.writeByte(swap[0]);
                        m.data.writeByte(swap[1]);
                        tell(m);
                    }
                    // the cascade once the clients have shown the swap, the turn once they have
                    // shown the cascade
                    Thread.sleep(1000);
                    synchronized (rooms) {
                        while (duels.get(table) == this && clear()) {
                            // the whole cascade
                        }
                    }
                    Thread.sleep(2000);
                    synchronized (rooms) {
                        if (duels.get(table) == this && turn == seat) {
                            nextTurn();
                        }
                    }
                } catch (InterruptedException | IOException e) {
                    // the game is left as it stands
                }
            }).start();
        }
    }

    /**
     * The slot game (room 4, three seats): six slots a player, each a count of badges (1 to 4
     * dealt). On its turn a player moves the badges of one of its slots onto another; a slot of
     * FULL or more is cashed: its count is scored and new badges fill it. After ROUNDS turns each
     * the best score wins twice the stake, the others pay it.
     */
    final class Slots {
        final Rooms.Table table;
        final byte[][] slots = new byte[3][6];
        final int[] score = new int[3];
        int turn;
        int turns;

        Slots(Rooms.Table table, int first) {
            this.table = table;
            this.turn = first;
            for (byte[] hand : slots) {
                for (int i = 0; i < 6; i++) {
                    hand[i] = (byte) (1 + server.random.nextInt(4));
                }
            }
        }

        void move(int seat, int from, int to) throws IOException {
            int count = slots[seat][from] + slots[seat][to];
            slots[seat][from] = 0;
            slots[seat][to] = (byte) count;
            GameServer.Message m = table.message(MOVED);
            m.data.writeByte(seat);
            m.data.writeByte(from);
            m.data.writeByte(to);
            m.data.writeByte(count);
            table.tellAll(m);
            if (count >= FULL) {
                score[seat] += count;
                slots[seat][to] = (byte) (1 + server.random.nextInt(4));
                m = table.message(CASHED);
                m.data.writeByte(seat);
                m.data.writeByte(to);
                m.data.writeInt(count);
                table.tellAll(m);
                m = table.message(HAND);
                m.data.writeByte(seat);
                m.data.write(slots[seat]);
                table.tellAll(m);
            }
            next();
        }

        void next() throws IOException {
            turns++;
            if (turns == 3 * ROUNDS) {
                end();
                return;
            }
            turn = (turn + 1) % 3;
            tellTurn();
            playBot();
        }

        void tellTurn() throws IOException {
            GameServer.Message m = table.message(SLOT_TURN);
            m.data.writeByte(turn);
            table.tellAll(m);
        }

        void end() throws IOException {
            slotGames.remove(table);
            GameServer.Message m = table.message(RESULT);
            int best = 0;
            for (int s = 0; s < 3; s++) {
                m.data.writeByte(score[s]);
                best = Math.max(best, score[s]);
            }
            table.tellAll(m);
            m = table.message(SCORES);
            for (int s = 0; s < 3; s++) {
                table.seats[s].money += score[s] == best ? 2 * STAKE : -STAKE;
                m.data.writeInt(table.seats[s].money);
            }
            table.tellAll(m);
            m = table.message(HAND);
            m.data.writeByte(-1);
            table.tellAll(m);
            for (Rooms.Seat s : table.seats) {
                s.ready = s.client == null;
                if (s.ready) {
                    table.tellReady(s);
                }
            }
        }

        /** A player of the server's own moves its second largest slot onto its largest. */
        void playBot() {
            final int seat = turn;
            new Thread(() -> {
                try {
                    Thread.sleep(1000);
                    synchronized (rooms) {
                        if (slotGames.get(table) != this || turn != seat || table.seats[seat].client != null) {
                            return;
                        }
                        int to = 0;
                        for (int i = 1; i < 6; i++) {
                            to = slots[seat][i] > slots[seat][to] ? i : to;
                        }
                        int from = to == 0 ? 1 : 0;
                        for (int i = 0; i < 6; i++) {
                            from = i != to && slots[seat][i] > slots[seat][from] ? i : from;
                        }
                        if (slots[seat][from] == 0) {
                            next();
                        } else {
                            move(seat, from, to);
                        }
                    }
                } catch (InterruptedException | IOException e) {
                    // the game is left as it stands
                }
            }).start();
        }
    }

    boolean handleSlots(Rooms.Table table, int seat, GameServer.Client client, byte type, DataInputStream req) throws IOException {
        Slots game = slotGames.get(table);
        boolean turn = game != null && game.turn == seat;
        switch (type) {
            case START:
                if (table.ownerId == client.id) {
                    game = new Slots(table, seat);
                    slotGames.put(table, game);
                    for (Rooms.Seat s : table.seats) {
                        if (s.client != null) {
                            s.client.sendImage(870, strip(24, 24, PIECE_COLORS, false));
                            s.client.sendImage(871, strip(16, 16, PIECE_COLORS, false));
                        }
                    }
                    GameServer.Message m = table.message(DEAL);
                    m.data.writeByte(game.turn);
                    for (byte[] hand : game.slots) {
                        m.data.write(hand);
                    }
                    table.tellAll(m);
                }
                return true;
            case MOVE: {
                int from = req.readByte();
                int to = req.readByte();
                if (turn && from != to && from >= 0 && to >= 0 && from < 6 && to < 6 && game.slots[seat][from] > 0) {
                    game.move(seat, from, to);
                } else if (game != null) {
                    game.tellTurn();
                }
                return true;
            }
            case PASS:
                if (turn) {
                    game.next();
                }
                return true;
            case LEAVE:
                // the others see the seat emptied; the server's own player takes it over
                if (game != null) {
                    GameServer.Message m = table.message(GONE);
                    m.data.writeByte(seat);
                    table.tellAll(m);
                    if (turn) {
                        game.playBot();
                    }
                }
                return false;
            default:
                return false;
        }
    }

    /** A PNG strip of rows of h pixels, one colour each (a ring when ring is set). */
    static byte[] strip(int w, int h, int[] colors, boolean ring) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h * colors.length, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = img.createGraphics();
        for (int i = 0; i < colors.length; i++) {
            g.setColor(new java.awt.Color(colors[i]));
            if (ring) {
                g.drawRect(0, i * h, w - 1, h - 1);
                g.drawRect(1, i * h + 1, w - 3, h - 3);
            } else {
                g.fillOval(2, i * h + 2, w - 4, h - 4);
            }
        }
        g.dispose();
        return GameServer.encode(img);
    }

    /** The images of the duel: pieces (875, 876), spark, cursor (878, 879), shield, fighters. */
    void sendImages(GameServer.Client c) throws IOException {
        c.sendImage(875, strip(24, 24, PIECE_COLORS, false));
        c.sendImage(876, strip(16, 16, PIECE_COLORS, false));
        c.sendImage(877, strip(8, 8, new int[] {0xFFFF80}, false));
        c.sendImage(878, strip(24, 24, new int[] {0xFFFFFF, 0xFFFF00}, true));
        c.sendImage(879, strip(16, 16, new int[] {0xFFFFFF, 0xFFFF00}, true));
        c.sendImage(880, strip(12, 12, new int[] {PIECE_COLORS[1]}, false));
        c.sendImage(881, strip(48, 48, new int[] {0xFF4040, 0xFFA040}, true));
        c.sendImage(882, strip(48, 48, new int[] {0x40A0FF, 0x80FFFF}, true));
    }

    /** A request of a player at a table of these games; false leaves it to Rooms. */
    boolean handle(Rooms.Table table, int seat, GameServer.Client client, byte type, DataInputStream req) throws IOException {
        if (table.room == SLOTS) {
            return handleSlots(table, seat, client, type, req);
        } else if (table.room != DUEL) {
            return false;
        }
        Duel duel = duels.get(table);
        boolean turn = duel != null && duel.turn == seat;
        switch (type) {
            case START:
                if (table.ownerId == client.id) {
                    // the owner starts from the room: a game left behind by those who went is dropped
                    duel = new Duel(table, seat);
                    duels.put(table, duel);
                    for (Rooms.Seat s : table.seats) {
                        if (s.client != null) {
                            sendImages(s.client);
                        }
                    }
                    GameServer.Message m = table.message(LEVEL);
                    m.data.writeByte(SECONDS);
                    m.data.writeInt(client.id);
                    duel.sendBoard(m);
                    for (int s = 0; s < 2; s++) {
                        m.data.writeInt(table.seats[s].id);
                        m.data.writeShort(0);
                        m.data.writeShort(HEALTH);
                        m.data.writeShort(0);
                        m.data.writeShort(MANA);
                    }
                    duel.tell(m);
                }
                return true;
            case MOVE: {
                int from = req.readByte();
                int to = req.readByte();
                if (turn && duel.step == 0 && duel.makesRun(from, to)) {
                    duel.swap(from, to);
                    GameServer.Message m = duel.turnMessage(SWAP, seat);
                    m.data.writeByte(from);
                    m.data.writeByte(to);
                    duel.tell(m);
                } else if (duel != null) {
                    // refused: the mover's pieces go back, and it is still its turn
                    GameServer.Message m = table.message(SWAP);
                    m.data.writeInt(-1);
                    m.data.writeByte(from);
                    m.data.writeByte(to);
                    client.send(m);
                    client.send(duel.turnMessage(TURN, duel.turn));
                }
                return true;
            }
            case BOARD:
                req.skipBytes(64);
                if (turn) {
                    duel.clear();
                }
                return true;
            case CANCEL:
                if (turn) {
                    duel.nextTurn();
                }
                return true;
            case PASS:
                if (turn) {
                    duel.deal();
                    GameServer.Message m = duel.turnMessage(NEW_BOARD, seat);
                    duel.sendBoard(m);
                    duel.tell(m);
                }
                return true;
            case LEAVE:
                // who leaves a duel loses it; Rooms then frees the seat
                if (duel != null) {
                    duel.end(seat);
                }
                return false;
            default:
                return false;
        }
    }
}
