package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Part of the stand-in game server (see Rooms): the four-seat rummy-style card game of the hall's
 * second entry (RummyScreen, RummyPacketHandler), played at the tables of room 2. Each seat is
 * dealt 9 cards; the owner's seat starts with a tenth. A turn takes a card (from the deck, or the
 * card the seat before just discarded, when it makes a meld with cards of the hand) and discards
 * one. Before its fourth discard a seat lays its melds down (the server finds them in its hand,
 * the taken discards among them). After every seat's fourth discard the game ends: the cards left
 * count their ranks, the lowest wins, a seat that laid nothing scores -2. Seats nobody sits in
 * draw and discard their highest loose card. Melds are the client's (RummyScreen.isSequence,
 * isTriplet): three or more of one rank, or three or more ranks in a row of one suit.
 */
final class Rummy {
    static final byte ROOM = 2;
    // Client -> server.
    static final byte DRAW = 63;        // RummyScreen.quit(): a card from the deck
    static final byte DISCARD = 64;     // NetworkClient.sendDiscard(tile)
    static final byte TAKE = 65;        // NetworkClient.sendMeld(tiles, type): the discard with these
    static final byte REGROUP = 68;     // NetworkClient.sendRearrange(group, tile): a taken card's meld
    static final byte SHOW = 69;        // NetworkClient.sendHand(cards): lay the melds down
    // Server -> client (RummyPacketHandler), each after [room][table].
    static final byte DEAL = 20;
    static final byte DISCARDED = 21;
    static final byte TURN = 49;
    static final byte RESULT = 51;
    static final byte DRAWN = 63;
    static final byte TAKEN = 64;
    static final byte LAID = 65;
    static final byte REGROUPED = 68;
    static final int HAND = 9;
    static final int ROUNDS = 4;
    static final int STAKE = 10;
    /** Milliseconds a player of the server's own takes for its turn (the client animates each discard). */
    static final int BOT_DELAY = 800;

    private final Object lock;
    private final Timer timer = new Timer("stand-in rummy players", true);
    private final Random random = new Random();
    private final Map<Rooms.Table, Game> games = new HashMap<Rooms.Table, Game>();

    /** Its players of its own take their turns under lock (the Rooms that answers the requests). */
    Rummy(Object lock) {
        this.lock = lock;
    }

    /** One table's game: the deck, each seat's discards, taken cards and laid melds. */
    static final class Game {
        List<Integer> deck = new ArrayList<Integer>();
        List<List<Integer>> discards = new ArrayList<List<Integer>>();
        List<List<Integer>> taken = new ArrayList<List<Integer>>();
        List<List<List<Integer>>> laid = new ArrayList<List<List<Integer>>>();
        int turn;
        boolean took;
        int offered = -1;       // the last discard, while the next seat may take it
        int from;               // the seat that discarded it
    }

    void start(Rooms.Table t) throws IOException {
        Game g = new Game();
        games.put(t, g);
        for (int v = 0; v < 52; v++) {
            g.deck.add(v);
        }
        Collections.shuffle(g.deck, random);
        for (int i = 0; i < Rooms.SEATS; i++) {
            List<Integer> hand = new ArrayList<Integer>(g.deck.subList(0, HAND));
            g.deck.subList(0, HAND).clear();
            Collections.sort(hand);
            t.seats[i].hand = hand;
            g.discards.add(new ArrayList<Integer>());
            g.taken.add(new ArrayList<Integer>());
            g.laid.add(null);
        }
        g.turn = Math.max(0, t.seatIdOf(t.ownerId));
        t.playing = true;
        int first = t.seats[g.turn].id;
        for (Rooms.Seat s : t.seats) {
            if (s.client != null) {
                GameServer.Message m = t.message(DEAL);
                m.data.writeByte(t.seconds);
                for (int v : s.hand) {
                    m.data.writeByte(v);
                }
                m.data.writeInt(first);
                m.data.writeInt(first);
                s.client.send(m);
            }
        }
        draw(t, g);
        playBots(t);
    }

    /** The seat whose turn it is takes the deck's top card (only it sees which). */
    private void draw(Rooms.Table t, Game g) throws IOException {
        int card = g.deck.remove(0);
        Rooms.Seat s = t.seats[g.turn];
        s.hand.add(card);
        g.took = true;
        g.offered = -1;
        if (s.client != null) {
            GameServer.Message m = t.message(DRAWN);
            m.data.writeByte(card);
            s.client.send(m);
        }
    }

    /** The requests of a seat at a table of this game; false for others' message types. */
    boolean handle(Rooms.Table t, int seat, GameServer.Client c, byte type, DataInputStream req) throws IOException {
        Game g = games.get(t);
        if (g == null) {
            return false;
        }
        boolean mine = seat == g.turn;
        List<Integer> hand = t.seats[seat].hand;
        switch (type) {
            case DRAW:
                if (mine && !g.took && !g.deck.isEmpty()) {
                    draw(t, g);
                }
                return true;
            case TAKE: {
                req.readByte();
                List<Integer> meld = tiles(req);
                int from = g.from;
                boolean ok = mine && !g.took && g.offered != -1 && hand.containsAll(meld)
                        && Collections.disjoint(meld, g.taken.get(seat));
                int count = meld.size();
                meld.add(g.offered);
                GameServer.Message m = t.message(TAKEN);
                m.data.writeInt(t.seats[from].id);
                if (ok && isMeld(meld)) {
                    g.discards.get(from).remove(Integer.valueOf(g.offered));
                    hand.add(g.offered);
                    g.taken.get(seat).add(g.offered);
                    g.took = true;
                    g.offered = -1;
                    m.data.writeBoolean(true);
                    m.data.writeByte(count);
                    m.data.writeByte(g.discards.get(from).size());
                    t.tellAll(m);
                } else {
                    m.data.writeBoolean(false);
                    m.data.writeByte(0);
                    c.send(m);
                }
                return true;
            }
            case DISCARD: {
                int card = req.readByte();
                List<Integer> done = g.discards.get(seat);
                if (mine && g.took && hand.contains(card) && !g.taken.get(seat).contains(card)
                        && (done.size() < ROUNDS - 1 || g.laid.get(seat) != null)) {
                    discard(t, g, card);
                    playBots(t);
                } else {
                    GameServer.Message m = t.message(DISCARDED);
                    m.data.writeInt(t.seats[g.turn].id);
                    m.data.writeInt(c.id);
                    m.data.writeByte(-1);
                    c.send(m);
                }
                return true;
            }
            case SHOW:
                req.readFully(new byte[req.readByte()]);
                if (mine && g.took && g.laid.get(seat) == null && g.discards.get(seat).size() == ROUNDS - 1) {
                    show(t, g);
                } else {
                    GameServer.Message m = t.message(LAID);
                    m.data.writeInt(c.id);
                    m.data.writeBoolean(false);
                    m.data.writeBoolean(false);
                    c.send(m);
                }
                return true;
            case REGROUP: {
                // a taken card's meld as the player regroups it: still a meld of the hand
                List<Integer> meld = tiles(req);
                int card = req.readByte();
                boolean ok = hand.containsAll(meld) && meld.contains(card) && g.taken.get(seat).contains(card) && isMeld(meld);
                GameServer.Message m = t.message(REGROUPED);
                m.data.writeByte(ok ? 0 : 1);
                c.send(m);
                return true;
            }
            default:
                return false;
        }
    }

    /** A count byte, then the cards (-1: none). */
    private static List<Integer> tiles(DataInputStream req) throws IOException {
        List<Integer> list = new ArrayList<Integer>();
        for (int n = req.readByte(); n > 0; n--) {
            int v = req.readByte();
            if (v != -1) {
                list.add(v);
            }
        }
        return list;
    }

    private void discard(Rooms.Table t, Game g, int card) throws IOException {
        int seat = g.turn;
        t.seats[seat].hand.remove(Integer.valueOf(card));
        g.discards.get(seat).add(card);
        g.took = false;
        int next = seat;
        boolean over = true;
        for (int i = 1; i <= Rooms.SEATS && over; i++) {
            next = (seat + i) % Rooms.SEATS;
            over = g.discards.get(next).size() == ROUNDS;
        }
        g.turn = next;
        g.from = seat;
        g.offered = over ? -1 : card;
        GameServer.Message m = t.message(DISCARDED);
        m.data.writeInt(t.seats[next].id);
        m.data.writeInt(t.seats[seat].id);
        m.data.writeByte(card);
        m.data.writeByte(g.discards.get(seat).size() - 1);
        t.tellAll(m);
        if (over) {
            end(t, g);
            return;
        }
        GameServer.Message turn = t.message(TURN);
        turn.data.writeInt(t.seats[next].id);
        turn.data.writeInt(t.seats[seat].id);
        t.tellAll(turn);
    }

    /** The seat lays down the melds of its hand that leave it the fewest points. */
    private void show(Rooms.Table t, Game g) throws IOException {
        Rooms.Seat s = t.seats[g.turn];
        List<List<Integer>> melds = best(s.hand, g.taken.get(g.turn));
        g.laid.set(g.turn, melds);
        GameServer.Message m = t.message(LAID);
        m.data.writeInt(s.id);
        m.data.writeBoolean(true);
        m.data.writeBoolean(false);
        for (List<Integer> meld : melds) {
            s.hand.removeAll(meld);
        }
        // each seat's points in hand, then the melds, -1 between them
        for (int i = 0; i < Rooms.SEATS; i++) {
            m.data.writeInt(points(t.seats[i].hand));
        }
        for (int i = 0; i < melds.size(); i++) {
            if (i > 0) {
                m.data.writeByte(-1);
            }
            for (int v : melds.get(i)) {
                m.data.writeByte(v);
            }
        }
        t.tellAll(m);
    }

    /**
     * The players of the server's own, one turn after another with a pause: draw, lay down at the
     * fourth turn, discard the highest loose card.
     */
    void playBots(final Rooms.Table t) {
        final Game g = games.get(t);
        if (!t.playing || g == null || t.seats[g.turn].client != null) {
            return;
        }
        timer.schedule(new TimerTask() {
            public void run() {
                synchronized (lock) {
                    try {
                        if (games.get(t) == g && t.seats[g.turn].client == null) {
                            playBot(t, g);
                        }
                    } catch (IOException e) {
                        // the clients' own threads close them
                    }
                    playBots(t);
                }
            }
        }, BOT_DELAY);
    }

    private void playBot(Rooms.Table t, Game g) throws IOException {
        List<Integer> hand = t.seats[g.turn].hand;
        if (!g.took) {
            draw(t, g);
        }
        if (g.discards.get(g.turn).size() == ROUNDS - 1 && g.laid.get(g.turn) == null) {
            show(t, g);
        }
        List<Integer> loose = new ArrayList<Integer>(hand);
        for (List<Integer> meld : best(hand, g.taken.get(g.turn))) {
            loose.removeAll(meld);
        }
        loose.removeAll(g.taken.get(g.turn));
        if (loose.isEmpty()) {
            loose = new ArrayList<Integer>(hand);
        }
        discard(t, g, Collections.max(loose));
    }

    /** Each seat's points: -2 when it laid nothing, else its cards' ranks; the lowest takes a stake from each. */
    private void end(Rooms.Table t, Game g) throws IOException {
        int[] score = new int[Rooms.SEATS];
        int winner = 0;
        for (int i = 0; i < Rooms.SEATS; i++) {
            List<List<Integer>> melds = g.laid.get(i);
            score[i] = melds == null || melds.isEmpty() ? -2 : points(t.seats[i].hand);
            if (score[i] >= 0 && (score[winner] < 0 || score[i] < score[winner])) {
                winner = i;
            }
        }
        GameServer.Message m = t.message(RESULT);
        for (int i = 0; i < Rooms.SEATS; i++) {
            int won = i == winner ? STAKE * (Rooms.SEATS - 1) : -STAKE;
            t.seats[i].money += won;
            m.data.writeInt(won);
        }
        for (int i = 0; i < Rooms.SEATS; i++) {
            m.data.writeInt(score[i]);
        }
        for (int i = 0; i < Rooms.SEATS; i++) {
            for (int v : t.seats[i].hand) {
                m.data.writeByte(v);
            }
            m.data.writeByte(-1);
        }
        t.tellAll(m);
        t.playing = false;
        games.remove(t);
        t.readyLater();
    }

    static int points(List<Integer> cards) {
        int sum = 0;
        for (int v : cards) {
            sum += v / 4 + 1;
        }
        return sum;
    }

    static List<Integer> sorted(List<Integer> cards) {
        List<Integer> list = new ArrayList<Integer>(cards);
        Collections.sort(list);
        return list;
    }

    /** Three or more distinct cards of one rank, or of one suit with ranks in a row. */
    static boolean isMeld(List<Integer> cards) {
        List<Integer> c = sorted(cards);
        if (c.size() < 3) {
            return false;
        }
        boolean set = true;
        boolean run = true;
        for (int i = 1; i < c.size(); i++) {
            set &= c.get(i) / 4 == c.get(0) / 4 && !c.get(i).equals(c.get(i - 1));
            run &= c.get(i) % 4 == c.get(0) % 4 && c.get(i) / 4 == c.get(i - 1) / 4 + 1;
        }
        return set || run;
    }

    /**
     * The melds (at most three, the taken cards all in them, at least one card left over) that
     * leave the fewest points in the hand; none if the taken cards fit no such set.
     */
    static List<List<Integer>> best(List<Integer> hand, List<Integer> taken) {
        List<List<Integer>> all = new ArrayList<List<Integer>>();
        List<Integer> h = sorted(hand);
        int n = h.size();
        for (int mask = 1; mask < 1 << n; mask++) {
            List<Integer> meld = new ArrayList<Integer>();
            for (int i = 0; i < n; i++) {
                if ((mask & 1 << i) != 0) {
                    meld.add(h.get(i));
                }
            }
            if (isMeld(meld)) {
                all.add(meld);
            }
        }
        List<List<Integer>> best = new ArrayList<List<Integer>>();
        search(all, 0, new ArrayList<List<Integer>>(), hand, taken, best, new int[] {points(hand) + 1});
        return best;
    }

    private static void search(List<List<Integer>> all, int from, List<List<Integer>> chosen, List<Integer> hand,
            List<Integer> taken, List<List<Integer>> best, int[] least) {
        List<Integer> left = new ArrayList<Integer>(hand);
        for (List<Integer> meld : chosen) {
            left.removeAll(meld);
        }
        if (!left.isEmpty() && Collections.disjoint(left, taken) && points(left) < least[0]) {
            least[0] = points(left);
            best.clear();
            best.addAll(chosen);
        }
        if (chosen.size() == 3) {
            return;
        }
        for (int i = from; i < all.size(); i++) {
            if (left.containsAll(all.get(i))) {
                chosen.add(all.get(i));
                search(all, i + 1, chosen, hand, taken, best, least);
                chosen.remove(chosen.size() - 1);
            }
        }
    }
}
