package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in game server (see GameServer): what the automation layer's requests meet.
 * - The event actions (ChatSender.sendEvent: recover, greetings, gifts, fireworks ...): each player
 *   has STOCK of each event's item; an action uses one, and once it has none the answer is the
 *   refusal text the client's check() stops its event automations on. A zombie bite, a New Year
 *   greeting or a candy given to a player on the same map is told to that player.
 * - The witch on map 58: she says the game starts, each menu opened then (ChatSender.openMenu)
 *   asks one of the questions of /AutoPhuThuy.clazz while none is open, and the answer
 *   (ChatSender.sendAnswer with id QUIZ) is told right or wrong.
 * - The English teacher on map 6: asks a sum, tells its answer ("dap an") if no right answer
 *   comes in time, and congratulates the player by name for a right answer said in the chat.
 * Its NPCs speak in private lines (type -6: id, name, text), which wapviphack1.toSms reads.
 * Each request it answers is printed, so that the automations can be watched at the stand-in.
 */
public final class Automation implements Area {
    static final byte ANSWER = 33;        // ChatSender.sendAnswer(id, type, text)
    static final byte EVENT = 44;         // ChatSender.sendEvent(code, targetId)
    static final byte MENU = 46;          // ChatSender.openMenu(menuId)
    static final byte CHAT = 100;         // Dispatcher.sendChat(text)
    static final byte ALERT = -22;
    static final byte PROMPT = -26;
    static final int WITCH_MAP = 58;
    static final int TEACHER_MAP = 6;
    static final int QUIZ = 6;
    public static final int STOCK = 20;
    /** Events told to their target: a zombie bite, a New Year greeting, a candy. */
    static final int BITE = 55;
    static final int GREETING = 60;
    static final int CANDY = 71;
    static final String WITCH = "bac.thay.phu.thuy";
    static final String TEACHER = "co.giao.tieng.anh";
    /** The teacher waits this long for a right answer before she tells it. */
    static final long TEACHER_WAIT = 1500;
    /** After a right or a told answer she waits this long before her next sum, time to use a menu. */
    static final long TEACHER_PAUSE = 8000;

    private final GameServer server;
    /** The witch's questions and answers, from the client's own question file. */
    private final List<String[]> quiz = new ArrayList<String[]>();
    private final Map<GameServer.Client, Player> players = new HashMap<GameServer.Client, Player>();
    /** Requests answered, by "event <code>", "menu", "answer", "chat". */
    private final Map<String, Integer> counts = new HashMap<String, Integer>();

    /** What the stand-in keeps about one player's automation. */
    static final class Player {
        final Map<Integer, Integer> used = new HashMap<Integer, Integer>();
        String question;
        String answer;
        long asked;
        boolean told;
        long nextRound;
        int round;
    }

    Automation(GameServer server) {
        this.server = server;
        try (InputStream in = new FileInputStream("src/main/resources/AutoPhuThuy.clazz")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int b = in.read(); b != -1; b = in.read()) {
                bytes.write(b);
            }
            for (String record : new String(bytes.toByteArray(), "UTF-8").split("\\[br\\]")) {
                quiz.add(new String[] {between(record, "ch"), between(record, "da")});
            }
        } catch (IOException e) {
            System.out.println("Automation: no question file (" + e + ")");
        }
        Thread t = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(250);
                        tick();
                    } catch (InterruptedException e) {
                        return;
                    } catch (IOException e) {
                        // a player left while spoken to
                    }
                }
            }
        }, "stand-in automation NPCs");
        t.setDaemon(true);
        t.start();
    }

    /** The requests of type "event <code>", "menu", "answer" or "chat" server has answered. */
    public static int count(GameServer server, String what) {
        Automation automation = server.area(Automation.class);
        synchronized (automation.counts) {
            Integer n = automation.counts.get(what);
            return n == null ? 0 : n;
        }
    }

    private static String between(String text, String tag) {
        int start = text.indexOf("[" + tag + "]") + tag.length() + 2;
        return text.substring(start, text.indexOf("[/" + tag + "]"));
    }

    private synchronized Player player(GameServer.Client c) {
        Player p = players.get(c);
        if (p == null) {
            p = new Player();
            players.put(c, p);
        }
        return p;
    }

    private void counted(GameServer.Client c, String what) {
        synchronized (counts) {
            Integer n = counts.get(what);
            counts.put(what, n == null ? 1 : n + 1);
        }
        System.out.println("Automation: " + c.name + " " + what);
    }

    public boolean handle(GameServer.Client c, byte type, DataInputStream req) throws IOException {
        Player p = player(c);
        switch (type) {
            case EVENT: {
                int code = req.readInt();
                int target = req.readInt(); // -1: none
                counted(c, "event " + code);
                Integer used = p.used.get(code);
                used = used == null ? 1 : used + 1;
                p.used.put(code, used);
                if (used > STOCK) {
                    alert(c, "Bạn đã hết vật phẩm này.");
                    return true;
                }
                String told = code == BITE ? "Bạn đã bị biến thành zombie bởi " + c.name + "!"
                        : code == GREETING ? c.name + " chúc mừng năm mới bạn!"
                        : code == CANDY ? c.name + " tặng bạn một viên kẹo thần kỳ." : null;
                List<GameServer.Client> targets = new ArrayList<GameServer.Client>();
                synchronized (server.clients) {
                    for (GameServer.Client other : server.clients) {
                        if (told != null && other.id == target && other != c && other.mapId == c.mapId) {
                            targets.add(other);
                        }
                    }
                }
                for (GameServer.Client other : targets) {
                    try {
                        alert(other, told);
                    } catch (IOException e) {
                        // that player has left
                    }
                }
                return true;
            }
            case MENU:
                req.readShort();
                counted(c, "menu");
                if (c.mapId == WITCH_MAP && p.question == null && !quiz.isEmpty()) {
                    String[] q = quiz.get(p.round++ % quiz.size());
                    p.question = q[0];
                    p.answer = q[1];
                    GameServer.Message m = new GameServer.Message(PROMPT);
                    m.data.writeInt(QUIZ);
                    m.data.writeByte(0);
                    m.data.writeUTF(p.question);
                    c.send(m);
                }
                return true;
            case ANSWER: {
                req.mark(1024);
                if (req.readInt() != QUIZ || c.mapId != WITCH_MAP) {
                    req.reset();
                    return false; // another area's question
                }
                req.readByte();
                String text = req.readUTF();
                counted(c, "answer");
                if (p.answer != null) {
                    alert(c, text.trim().equalsIgnoreCase(p.answer) ? "Chúc mừng bạn đã trả lời đúng!"
                            : "Sai rồi! Đáp án là: " + p.answer);
                }
                p.question = null;
                p.answer = null;
                p.nextRound = System.currentTimeMillis() + 2000;
                return true;
            }
            case CHAT: {
                // read and left for the chat's own area to pass on
                req.mark(1024);
                String text = req.readUTF();
                req.reset();
                if (c.mapId == TEACHER_MAP && p.answer != null && !p.told && text.trim().equals(p.answer)) {
                    counted(c, "chat");
                    say(c, TEACHER, "Chuc mung " + c.name + " da tra loi dung!");
                    p.answer = null;
                    p.nextRound = System.currentTimeMillis() + TEACHER_PAUSE;
                }
                return false;
            }
            default:
                return false;
        }
    }

    /** The NPCs' turns: the witch starts a round, the teacher asks, tells and asks again. */
    private void tick() throws IOException {
        List<GameServer.Client> here = new ArrayList<GameServer.Client>();
        synchronized (server.clients) {
            for (GameServer.Client c : server.clients) {
                if (c.name != null && c.mapSent) {
                    here.add(c);
                }
            }
        }
        long now = System.currentTimeMillis();
        for (GameServer.Client c : here) {
            Player p = player(c);
            if (c.mapId == WITCH_MAP && p.question == null && now >= p.nextRound) {
                say(c, WITCH, "Trò chơi bắt đầu! Hãy mở các hòm câu hỏi.");
                p.nextRound = now + 5000;
            } else if (c.mapId == TEACHER_MAP) {
                if ((p.answer == null || p.told) && now >= p.nextRound) {
                    // two sums in turn, so that each comes again after its answer was told
                    int a = 2 + p.round % 2;
                    p.round++;
                    p.question = "Bao nhieu la " + a + " cong " + (a + 3);
                    p.answer = String.valueOf(a + a + 3);
                    p.asked = now;
                    p.told = false;
                    say(c, TEACHER, p.question + " - tra loi nhanh");
                } else if (p.answer != null && !p.told && now - p.asked > TEACHER_WAIT) {
                    p.told = true;
                    p.nextRound = now + TEACHER_PAUSE;
                    counted(c, "told");
                    say(c, TEACHER, "Het gio, dap an la " + p.answer);
                }
            }
        }
    }

    private static void say(GameServer.Client c, String npc, String text) throws IOException {
        Social.say(c, -npc.length(), npc, text);
    }

    private static void alert(GameServer.Client c, String text) throws IOException {
        GameServer.Message m = new GameServer.Message(ALERT);
        m.data.writeUTF(text);
        c.send(m);
    }
}
