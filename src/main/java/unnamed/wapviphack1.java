package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public final class wapviphack1 extends Thread {

    public static wapviphack1 instance;
    public byte load;
    public static int endi;
    public static int svx1;
    public static int svx2;
    public static int k_max;
    public static int k_min;
    public static int vt_map;
    public static int sms_id_send;
    public static int az3;
    public static int sMoi;
    public static int ena1;
    public static int ena2;
    public static int nvx;
    public static int nvy;
    public static int pet;
    public static int scoin;
    public static int stype;
    public static int scd;
    public static int o_h;
    public static int o_m;
    public static int o_s;
    public static int ichuc;
    public static int reMT;
    public static int dem;
    public static int iphao1;
    public static int iphao2;
    public static int iphao3;
    public static int ihon;
    public static int tangqua1;
    public static int tangqua2;
    public static int demPT;
    public static int msan;
    public static int itopen = 5;
    public static int i1gd;
    public static int i3gd;
    public static byte cnab;
    public static byte cnab1;
    public static byte cnab2;
    public static byte st;
    public static byte tsk;
    public static byte tskm;
    public static byte enbi4;
    public static byte zero;
    public static byte i2gd;
    public static byte id_toSV;
    public static String cnas;
    public static String svx3;
    public boolean draw;
    public static boolean ruong;
    public static boolean tb;
    public static boolean autobkc;
    public static boolean autoAn;
    public static boolean autoChucTet;
    public static boolean autoPhao1;
    public static boolean autoPhao2;
    public static boolean autoPhao3;
    public static boolean autoHon;
    public static boolean autoPT;
    public static boolean runPT;
    public static boolean autoHoi;
    public static boolean bl_skhw;
    public static boolean bl_atbn;
    public static boolean autoCuoc1;
    public static boolean autoCuoc2;
    public static boolean autoHS;
    public static boolean autoKill;
    public static boolean autoNext;
    public static boolean npc1;
    public static boolean npc2;
    public static boolean npc3;
    public static boolean npc4;
    public static boolean npc5;
    public static boolean sanNPC;
    public static boolean autoThuoc1;
    public static boolean autoThuoc2;
    public static boolean blockChat;
    public static boolean sEffect;
    public static boolean autopet;
    public static boolean atlo;
    public static boolean autoNemT;
    public static boolean pknpc;
    public static boolean hientt;
    public static boolean[] evt;
    public static boolean[] evsn;
    public char[] hoa;
    public char[] thuong;
    public static long tcuoc;
    public static long tnpc;
    public static long tthuoc;
    public static long tphao;
    public static long tpknpc;
    public static long lPT;
    public static long topen;
    public static long tsnpc;
    public static long ttb;
    public static int[] map;
    public static int[] evsnx;
    public static int khu;
    public Random rd;
    public static autoav atv;
    public long eTime;
    public static String o_time;
    public static String cauhoi;
    public static String url1;
    public static String url2;
    public static String nnpc;
    public static String sms_text_send;
    public static String sms_name_send;
    public static wapviphack3 wvh3 = new wapviphack3();
    public static short tlphuthuy;
    public static short monan;
    public static short acx;
    public static short svma;
    public String[] dsCH;
    public String[] dsDA;
    public static StringBuffer dscau = new StringBuffer();
    public static String[] afish = new String[]{"http://av.site.example/fish/", "q.php?s=", "s.php?s=", "&k=", "&v=", ".txt"};
    public static String[] nsnpc;
    public static String[] s_block;
    public static String[] s_unblock;
    public static Image tranp;

    static {
        zero = 0;
        nnpc = "dracula;ba.tuoc.bong.dem";
        nsnpc = wapviphack3.pla(nnpc, ";");
        s_block = wapviphack3.pla("www;. pro", ";");
        s_unblock = wapviphack3.pla("wv;vip.pro", ";");
        tpknpc = 100;
        pknpc = false;
        msan = 0;
        k_max = 20;
        evt = new boolean[8];
        evsn = new boolean[8];
        evsnx = new int[8];
        map = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 13, 14, 15, 16, 17, 23};
        scoin = 2000;
        stype = 5;
        st = -1;
        tsk = 5;
        tskm = 5;
        cnas = "null";
        autoNext = true;
        npc5 = true;
        npc4 = true;
        npc3 = true;
        npc2 = true;
        npc1 = true;
        blockChat = false;
        tcuoc = 2000;
        tnpc = 3000;
        tthuoc = 1000;
        tphao = 500;
        atv = new autoav();
    }

    public wapviphack1() {
        instance = this;
        hoa = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };
        thuong = new char[] { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z' };
        khu = 0;
        rd = new Random();
        String content = readKT("/AutoPhuThuy.clazz");
        String[] qaList = wapviphack3.pla(content, "[br]");
        dsCH = new String[qaList.length];
        dsDA = new String[qaList.length];
        for (int i = 0; i < qaList.length; i++) {
            dsCH[i] = sql(qaList[i], "ch");
            dsDA[i] = sql(qaList[i], "da");
        }
        try {
            tranp = Image.createImage("/WapVip/tranp.png");
        } catch (Exception e) {
        }
    }

    public static wapviphack1 getInstance() {
        if (instance == null) {
            instance = new wapviphack1();
        }
        return instance;
    }

    public final void draw(Graphics g) {
        g.setColor(0xFF0000);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        if (now() - eTime > 1000) {
            ActorRegistry.update((byte) 1);
            eTime = now();
        }
        if (draw) {
            g.drawString("LOAD ID: " + load + " : " + id_toSV, 10, 106, Graphics.LEFT | Graphics.BOTTOM);
            g.drawString("MAP ID: " + ActorRegistry.state + ", ", 10, 126, Graphics.LEFT | Graphics.BOTTOM);
            g.drawString("Menu: (" + ena1 + " , " + ena2 + ")", 10, 146, Graphics.LEFT | Graphics.BOTTOM);
            g.drawString("Tặng quà: (" + tangqua1 + " , " + tangqua2 + ")", 10, 166, Graphics.LEFT | Graphics.BOTTOM);
            g.drawString("GD: (" + i1gd + " , " + i2gd + " , " + i3gd + ")", 10, 186, Graphics.LEFT | Graphics.BOTTOM);
            g.drawString("Món ăn: " + monan, 10, 206, Graphics.LEFT | Graphics.BOTTOM);
            g.drawString("Sms: " + sms_name_send + " : " + sms_text_send, 10, 226, Graphics.LEFT | Graphics.BOTTOM);
        }

        draw2(g);
    }

    public final void draw2(Graphics g) {
        if (!hientt) return;
        Calendar now = Calendar.getInstance();
        // the AM_PM field decides the suffix
        String tnow = adz(now.get(Calendar.HOUR)) + ":" + adz(now.get(Calendar.MINUTE)) + ":" + adz(now.get(Calendar.SECOND)) +
                ((now.get(Calendar.AM_PM) == Calendar.AM) ? " AM" : " PM");
        GameCanvas.font.drawString(g, tnow, 5, 20, 0);
        if (GameMidlet.player.counters[0] > 0) {
            tnow = ple(GameMidlet.player.counters[0]) + " xu - " + ple(GameMidlet.player.counters[2]) + " lượng";
            GameCanvas.font.drawString(g, tnow, 5, 32, 0);
        }
    }

    public final void menu_all(Vector v1) {
        switch (ActorRegistry.state) {
        case 58:
            v1.insertElementAt(new MenuItem((autoPT ? "Tắt" : "Bật") + " Trả Lời Phù Thủy", new sukien(78)), 0);
            break;
        case 13:
        case 14:
        case 15:
        case 16:
            v1.insertElementAt(new MenuItem("Shop Cá", new sukien(56)), 0);
            break;
        case 23:
            v1.insertElementAt(new MenuItem("Auto Jewel", new SpeedSettings(1)), 0);
            break;
        case 6:
            v1.insertElementAt(new MenuItem(autoav.autoav2 ? "Tắt Auto Hỗ Trợ" : "Bật Auto Hỗ Trợ", new sukien(15)), 0);
            v1.insertElementAt(new MenuItem(autoav.autoav ? "Tắt Auto Anh-Việt" : "Bật Auto Anh-Việt", new sukien(14)), 0);
            break;
        }
        v1.insertElementAt(new MenuItem("AccountShop.example", new sukien(51)), 2);
        // the chat tools: blocked words, mimic, auto chat, the chat list, "cho" repeated
        v1.addElement(new MenuItem("Ch\u1eb7n chat", new bchat(0)));
        v1.addElement(new MenuItem(taigame0dtxt.chatLabels[0], new MenuAction(0)));
        v1.addElement(new MenuItem(Labels.menus[0][0], new SettingsMenuAction2()));
        v1.addElement(new MenuItem((PollingAction.polling ? "T\u1eaft" : "B\u1eadt") + " chat danh s\u00e1ch", new PollingAction(!PollingAction.polling)));
        v1.addElement(new MenuItem("Cho", new RepeatCountPrompt(false)));
        v1.addElement(new MenuItem(taigame0dtxt.autoLabels[0], new sukien(98)));
        v1.addElement(new MenuItem(taigame0dtxt.autoLabels[1], new sukien(99)));
        v1.addElement(new MenuItem("MAP ID", new IdInputAction(0)));
    }

    public final void menu_farm(Vector vt) {
    }

    public final void addNpcMenu(Vector v1) {
        v1.addElement(new MenuItem("S\u0103n NPC", new sukien(6)));
        v1.addElement(new MenuItem(evsn[0] ? "T\u1eaft T\u1eb7ng K\u1eb9o Th\u1ea7n K\u1ef3" : "B\u1eadt T\u1eb7ng K\u1eb9o Th\u1ea7n K\u1ef3", new sukien(80)));
    }

    public final void mpet(Vector v1) {
        v1.addElement(new MenuItem("Auto \u0111ua Pet", new sukien(27)));
    }

    public static void monan() {
        if (Kitchen.selectedDish > 0) {
            Kitchen.getInstance().refresh();
            svma = Kitchen.selectedDish;
            if (Kitchen.state <= 0) {
                Kitchen.getInstance().setTab(2);
                Sleep(500);
                Recipe monan = (Recipe) ActorRegistry.recipes.elementAt((int) svma - 1);
                boolean enough = true;
                for (int j = 0; j < monan.ingredientIds.length; j++) {
                    Item item;
                    if (monan.ingredientIds[j] < 100) {
                        item = Kitchen.getIngredient(monan.ingredientIds[j]);
                    } else {
                        item = Kitchen.getFood(monan.ingredientIds[j]);
                    }
                    if (item == null || item.quantity < monan.ingredientCounts[j]) {
                        enough = false;
                        break;
                    }
                }
                if (enough) CookService.getInstance().cook(svma);
            }
            GridMenuScreen.getInstance().goBack();
        }
    }

    public static String adz(int digit) {
        String number = String.valueOf(digit);
        if (digit < 10) {
            number = "0" + String.valueOf(digit);
        }
        return number;
    }

    public static String ple(long a) {
        long x = (a / 1000) + 1;
        String z = "";
        for (int i = 0; i < x; i++) {
            if (a < 1000) {
                z = a + z;
                break;
            }
            long t = (a % 1000);
            if (t == 0) {
                z = ".000" + z;
            } else if (t < 10) {
                z = ".00" + t + z;
            } else if (t < 100) {
                z = ".0" + t + z;
            } else {
                z = "." + t + z;
            }
            a /= 1000;
        }
        return z;
    }

    public final void nhanQua() {
        if (ActorRegistry.state != 0 && ActorRegistry.state != 11) {
            chuyenMap(11);
            Sleep(2000);
            return;
        }
        if (ActorRegistry.state == 11) {
            chuyenMap(0);
            Sleep(2000);
        }
        if (ActorRegistry.state == 0) {
            Dispatcher.getInstance().sendChat("trung thu vui ve");
            Sleep(1000);
        }
    }

    public final void run() {
        Sleep(800);
        if (!isLogin()) {
            // a version page that could not be read holds none of its tags: the loop runs on
            try {
            String bctin = http("http://site.example/team/avatar/version.html");
            if (sql(bctin, "sion").equals("0")) {
                wapviphack1.showMessage(sql(bctin, "tb"));
            }
            s_block = wapviphack3.pla(sql(bctin, "block"), ";");
            s_unblock = wapviphack3.pla(sql(bctin, "unblock"), ";");
            } catch (RuntimeException e) {
            }
        }
        while (true) {
            // Phù Thủy
            autoPT();
            if (autoChucTet) autoChucTet();
            if (autoHon) autoHon();
            autoNhapSL();
            // Đua Pet
            if (autopet) autoDuaPet();
            autoZom();
            if (evt[0]) nhanQua();
            if (evt[5]) autoEv(5);
            if (autoAn) autoAn();
            if (autoHoi) autoHoi();
            if (autoKill) autoFunc(4);
            // mining (coins, tokens), recovery and the two medicines: their toggles and intervals
            if (autoCuoc1) autoFunc(1);
            if (autoCuoc2) autoFunc(2);
            if (autoHS) autoFunc(3);
            if (autoThuoc1) autoFunc(5);
            if (autoThuoc2) autoFunc(6);
            // Tìm NPC
            if (sanNPC) autoSanNPC();
            Sleep(100);
        }
    }

    public final void autoAn() {
        if (ActorRegistry.state == 17) return;
        if (GameMidlet.stats.energy < tsk) {
            GameMidlet.stats.energy += 25;
            Dispatcher.getInstance().useItem((short) 5);
            Sleep(300);
        }
    }

    public final void autoHoi() {
        if (GameMidlet.stats.energy < tsk) {
            ChatSender.getInstance().sendEvent(25, -1);
            Sleep(300);
        }
    }

    public final void autoNhapSL() {
        // only counts a send while a target is selected
        int i = 0;
        while (i < evsnx[0] && evsn[0]) {
            if (WorldManager.target != null) {
                ChatSender.getInstance().sendEvent(71, WorldManager.target.id);
                i++;
            }
            Sleep(500);
        }
        evsn[0] = false;

        for (int i1 = 0; i1 < evsnx[1]; i1++) {
            if (!evsn[1]) break;
            ChatSender.getInstance().sendEvent(52, -1);
            Sleep(500);
        }
        evsn[1] = false;

        for (int i2 = 0; i2 < evsnx[2]; i2++) {
            if (!evsn[2]) break;
            ChatSender.getInstance().selectOption(2000000097, (byte) 0, 1);
            Sleep(500);
        }
        evsn[2] = false;

        for (int i3 = 0; i3 < evsnx[3]; i3++) {
            if (!evsn[3]) break;
            ChatSender.getInstance().sendEvent(53, -1);
            Sleep(500);
        }
        evsn[3] = false;

        for (int i4 = 0; i4 < evsnx[4]; i4++) {
            if (!evsn[4]) break;
            ChatSender.getInstance().sendEvent(48, -1);
            Sleep(500);
        }
        evsn[4] = false;
    }

    public final void autoHon() {
        // reMT 1: every other player in the area, reMT 2: the selected target
        if (reMT == 1 && WorldManager.target != null) {
            for (int i = 0; i < ActorRegistry.actors.size(); i++) {
                MovingActor qrt = (MovingActor) ActorRegistry.actors.elementAt(i);
                if (qrt.layer != 0) continue;
                Avatar av = (Avatar) qrt;
                if (av.name.indexOf(Settings.getInstance().playerName) != -1) continue;
                if (av.name.indexOf(".") == -1) {
                    Dispatcher.getInstance().interact(av.id, 102);
                    if (++dem >= ihon) { autoHon = false; dem = 0; return; }
                    Sleep(1000);
                }
                Sleep(500);
            }
        }
        if (reMT == 2 && WorldManager.target != null) {
            Dispatcher.getInstance().interact(WorldManager.target.id, 102);
            if (++dem >= ihon) { autoHon = false; dem = 0; return; }
            Sleep(1000);
        }
    }

    public final void autoChucTet() {
        if (reMT == 1 && WorldManager.target != null) {
            for (int i = 0; i < ActorRegistry.actors.size(); i++) {
                MovingActor qrt = (MovingActor) ActorRegistry.actors.elementAt(i);
                if (qrt.layer != 0) continue;
                Avatar av = (Avatar) qrt;
                if (av.name.indexOf(Settings.getInstance().playerName) != -1) continue;
                if (av.name.indexOf(".") == -1) {
                    ChatSender.getInstance().sendEvent(60, av.id);
                    if (++dem >= ichuc) { autoChucTet = false; dem = 0; return; }
                    Sleep(500);
                }
                Sleep(200);
            }
        }
        if (reMT == 2 && WorldManager.target != null) {
            ChatSender.getInstance().sendEvent(60, WorldManager.target.id);
            if (++dem >= ichuc) { autoChucTet = false; dem = 0; return; }
            Sleep(500);
        }
    }

    public final void autoDuaPet() {
        try {
            for (int i = 0; i < 6; i++) {
                RacingPet farm = PetRaceScreen.getInstance().pets[i];
                if (farm != null && farm.amount <= 0 && farm.state >= stype) {
                    PetRaceScreen.getInstance().pets[i].amount = scoin;
                    ChatSender.getInstance().betPet(farm.id, scoin);
                    Sleep(800);
                }
            }
        } catch (Exception ex) {
        }
    }

    public final void sByte(byte i) {
        this.load = i;
        if (i == (byte) -24) {
            if ((ActorRegistry.state >= 13) && (ActorRegistry.state <= 16))
                sMoi++;
        }
    }

    public final void chuyenMap(int mapId) {
        try {
            GameCanvas.closeDialogs();
            WorldManager.getInstance().reset();
            WorldManager.pendingMap = -1;
            Dispatcher.getInstance().dispatch(mapId, -1);
            Sleep(2000);
        } catch (Exception ex) {
        }
    }

    public final void autoFunc(int id) {
        switch (id) {
            case 1:
                ChatSender.getInstance().sendEvent(23, -1);
                Sleep(tcuoc);
                break;
            case 2:
                ChatSender.getInstance().sendEvent(24, -1);
                Sleep(tcuoc);
                break;
            case 3:
                ChatSender.getInstance().sendEvent(25, -1);
                Sleep(300);
                break;
            case 4:
                WorldManager.attackNearest();
                Sleep(2000);
                break;
            case 5:
                if (WorldManager.target != null) ChatSender.getInstance().sendEvent(33, WorldManager.target.id);
                Sleep(tthuoc);
                break;
            case 6:
                if (WorldManager.target != null) ChatSender.getInstance().sendEvent(34, WorldManager.target.id);
                Sleep(tthuoc);
                break;
            case 7:
                if (WorldManager.target != null) ChatSender.getInstance().sendEvent(45, WorldManager.target.id);
                Sleep(500);
                break;
        }
    }

    public final void autoEv(int type) {
        switch (type) {
        case 5:
            ChatSender.getInstance().sendEvent(46, -1);
            Sleep(tphao);
            break;
        }
    }

    public final void autoNem(int type) {
        switch (type) {
        case 1:
            ChatSender.getInstance().sendEvent(70, -1);
            Sleep(500);
            break;
        case 2:
            ChatSender.getInstance().selectOption(2000000097, (byte) 0, 0);
            Sleep(500);
            break;
        case 3:
            ChatSender.getInstance().selectOption(2000000097, (byte) 0, 1);
            break;
        case 4:
            ChatSender.getInstance().sendEvent(53, -1);
            Sleep(500);
            break;
        case 5:
            ChatSender.getInstance().sendEvent(48, -1);
            Sleep(500);
            break;
        }
    }

    public static void Sleep(long sl) {
        try {
            sleep(sl);
        } catch (Exception ex) {
        }
    }

    public static void check(String text) {
        // any refusal from the server stops the event actions
        if ((text.indexOf("Bạn không đủ") != -1) || (text.indexOf("Bạn cần") != -1) || (text.indexOf("Bạn đã hết") != -1) || (text.indexOf("Bạn đã nhận") != -1) || (text.indexOf("Bạn phải có") != -1)) {
            evt = new boolean[8];
            evsn = new boolean[8];
            autoNemT = false;
        }
        if ((text.indexOf("mừng bạn đã") != -1) && (ActorRegistry.state == 58)) {
            demPT++;
            GameCanvas.showMessage("Đã trả lời đúng " + demPT + " câu.");
            ttb = now();
        }

        if ((text.indexOf("Đã hết giờ đặt cược") != -1) || (autoHon && text.indexOf("yên tĩnh") != -1)) {
            return;
        }
        if (text.indexOf("Có lỗi xảy ra") != -1 && autobkc) {
            DiamondTrader.getInstance().restart();
            return;
        }
        if (((text.indexOf("Bạn phải có 3 viên kim cương xanh") != -1 && wapviphack3.tudong == 3) || (text.indexOf("Bạn đã hết kim cương xanh") != -1 && wapviphack3.tudong == 5)) && autobkc) {
            scd = 1;
            return;
        }
        if (((text.indexOf("Bạn đã hết ngọc") != -1 && wapviphack3.tudong == 5) || (text.indexOf("Bạn phải có 3 viên kim cương hy vọng") != -1 && wapviphack3.tudong == 3)
                || (text.indexOf("Bạn phải có 3 viên kim cương xanh") != -1 && wapviphack3.tudong == 2) || (text.indexOf("Bạn đã hết kim cương xanh") != -1 && wapviphack3.tudong == 1)) && autobkc) {
            scd = 0;
            if (tb) return;
            if (wapviphack3.tudong == 1) {
                GameCanvas.showDialog("Vào lại!\n" + "Đã bán hết kim cương xanh.\nBạn có muốn vào chơi tiếp không?", new sukien(59));
            } else if (wapviphack3.tudong == 4) {
                GameCanvas.showDialog("Vào lại!\n" + "Đã bán hết ngọc huyền bí.\nBạn có muốn vào chơi tiếp không?", new sukien(59));
            } else if (wapviphack3.tudong == 5) {
                GameCanvas.showDialog("Vào lại!\n" + "Đã bán hết K.C.X và N.H.B.\nBạn có muốn vào chơi tiếp không?", new sukien(59));
            } else {
                GameCanvas.showDialog("Vào lại!\n" + "Đã ghép kim cương.\nBạn có muốn vào chơi tiếp không?", new sukien(59));
            }
            tb = true;
            return;
        }
        if ((text.indexOf("Hàng trong kho") != -1) && autobkc) {
            return;
        }
        if ((text.indexOf("Bạn không còn cá") != -1) && FishSeller.running) {
            return;
        }
        if (text.indexOf("Bạn cần thuốc") != -1) {
            autoThuoc2 = false;
            autoThuoc1 = false;
        }
        GameCanvas.showMessage(text);
        bl_atbn = false;
        return;
    }

    public final boolean cchat(String value) {
        String lowercase = cv(value);
        if (lowercase.indexOf(".pro") == -1 && lowercase.indexOf(". pro") == -1 && lowercase.indexOf("zing4u") == -1) {
            if (lowercase.length() == 1) return false;
            if (numC(lowercase.substring(1, lowercase.length()))) {
                return true;
            } else if (lowercase.equals("droptn")) {
                draw = !draw;
                return true;
            } else return false;
        }
        return true;
    }

    public final boolean blchat(String value) {
        if (!blockChat) return false;
        String lowercase = cv(value);
        new bchat(-1);
        String hosts[] = new String[bchat.dsTu.length + bchat.dsTu2.length];
        for (int j = 0; j < bchat.dsTu.length; j++) {
            hosts[j] = bchat.dsTu[j];
        }
        for (int k = 0; k < bchat.dsTu2.length; k++) {
            hosts[bchat.dsTu.length + k] = bchat.dsTu2[k];
        }
        int i = 0;
        for (int j = 0; j < hosts.length; j++) {
            if (lowercase.indexOf(hosts[j]) != -1) {
                i++;
            }
        }
        if (i != 0) {
            return true;
        }
        return false;
    }

    public final String cv(String s) {

        StringBuffer lowerCaseString = new StringBuffer();

        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            int up = -1;
            for (int j = 0; j < hoa.length; j++) {
                if (ch == hoa[j]) {
                    up = j;
                }
            }

            if (up != -1) {
                lowerCaseString.append(thuong[up]);
            } else {
                lowerCaseString.append(ch);
            }
        }
        return lowerCaseString.toString();
    }

    public final boolean numC(String phone) {
        return true;
    }

    public static String activationText(boolean activated) {
        if (activated) {
            return "Đã kích hoạt ";
        }
        return "Đã vô hiệu hóa ";
    }

    public static void showMessage(String msg) {
        GameCanvas.showMessage(msg);
        return;
    }

    public static void mCheck(String text) {
        if (text.indexOf("Bạn đã bị biến thành zombie") != -1) {
            if (evt[3]) {
                ChatSender.getInstance().sendEvent(57, -1);
            }
            if (evt[4]) {
                ChatSender.getInstance().sendEvent(58, -1);
            }
        }
    }

    public final void autoSanNPC() {
        if (!sanNPC)
            return;
        if (isLogin()) {
            for (int i = 0; i < ActorRegistry.actors.size(); i++) {
                MovingActor obj = (MovingActor) ActorRegistry.actors.elementAt(i);
                if (obj.layer != 0) continue;
                Avatar av = (Avatar) obj;
                if (c_dsnpc(av.name) || av.name.length() < 2) {
                    if (now() - tsnpc > 30000) {
                        GameCanvas.showMessage("Đã tìm thấy NPC trong khu vực hiện tại.");
                        tsnpc = now();
                        ttb = now();
                    }
                    if (pknpc) {
                        ChatSender.getInstance().selectOption(av.id, (byte) 0, 0);
                        Sleep(tpknpc);
                    }
                    return;
                }
            }
            if (khu <= k_max) {
                Dispatcher.getInstance().sendChat("k" + khu);
                khu++;
                tsnpc = now() - 29000;
            } else {
                if (msan == 0) chuyenMap(map[rd.nextInt(map.length)]);
                khu = k_min;
            }
        } else {
            while (!isLogin()) {
                Sleep(2000);
                WorldManager.reconnect();
                Sleep(5000);
                Session.getInstance().login();
                ChatSender.getInstance().sendRequest(9);
                showMessage("Xin chờ giây lát...");
                Sleep(3000);
                Dispatcher.getInstance().dispatch((int) map[rd.nextInt(map.length)], -1);
            }
        }
        Sleep(tnpc);
    }

    public static boolean c_dsnpc(String name) {
        for (int i = 0; i < nsnpc.length; i++) {
            if (nsnpc[i].indexOf(name) != -1) {
                return true;
            }
        }
        return false;
    }

    public static void Char(Vector vet) {}

    public final void autoZom() {
        if (!evt[1] && !evt[2]) return;
        for (int i = 0; i < ActorRegistry.actors.size(); i++) {
            MovingActor obj = (MovingActor) ActorRegistry.actors.elementAt(i);
            if (obj.layer != 0) continue;
            Avatar av = (Avatar) obj;
            if (av.name.indexOf(Settings.getInstance().playerName) != -1) continue;
            if (evt[1] && av.name.indexOf(".") == -1) {
                ChatSender.getInstance().sendEvent(55, av.id);
                Sleep(1000);
            }
            if (evt[2] && av.name.indexOf(".") == -1) {
                ChatSender.getInstance().sendEvent(56, av.id);
                Sleep(1000);
            }
            Sleep(500);
        }
    }

    public static String url() {
        String _url = "http://sv1.mirror.example/avatar/";
        _url = GameMidlet.player == null ? _url + Settings.getInstance().playerName : _url + ((Avatar) GameMidlet.player).name;
        return _url + "/";
    }

    public final boolean cPhuThuy(String ch, Action answer) {
        if (!autoPT) return false;
        for (int i = 0; i < dsCH.length; i++) {
            if (ch.indexOf(dsCH[i]) != -1) {
                ChatSender.getInstance().sendAnswer(6, (byte) 0, dsDA[i]);
                runPT = false;
                return true;
            }
        }
        ChatSender.getInstance().sendAnswer(6, (byte) 0, " ");
        runPT = false;
        return true;
    }

    public static void lpt(String playerName, String ch) {
        if (!autoPT) return;
        if (playerName.indexOf("bac.thay.phu.thuy") != -1 && ch.indexOf("chơi bắt đầu") != -1) {
            runPT = true;
        }
    }

    public final void autoPT() {
        if (!autoPT) return;
        else if (runPT && ActorRegistry.state == 58) {
            for (int i = 4; i < 10; i++) {
                ChatSender.getInstance().openMenu((short) i);
            }
            runPT = false;
            return;
        }
    }

    public final void saveFile(String data) {
        try {
            FileConnection fc = (FileConnection) Connector.open("file:///C:/Data/Images/cauhoi.txt");
            if (!fc.exists()) {
                fc.create();
            }
            OutputStream out = fc.openOutputStream();
            byte[] datas = data.getBytes("UTF-8");
            out.write(datas, 0, datas.length);
            out.close();
            fc.close();
        } catch (Exception e) {
            return;
        }
    }

    public final String readKT(String file) {
        try {
            InputStream input = getClass().getResourceAsStream(file);
            byte data[] = new byte[input.available()];
            input.read(data);
            input.close();
            return new String(data, "UTF-8");
        } catch (Exception ex) {
            return null;
        }
    }

    public static String sql(final String hack, final String tag) {
        int start = 0;
        int end = 0;
        String[] hackTags = {"[" + tag + "]", "[/" + tag + "]"};
        start = hack.indexOf(hackTags[start]) + hackTags[start].length();
        end = hack.indexOf(hackTags[end + 1]);
        return hack.substring(start, end);
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static void chuchay(Graphics g) {
        if (now() - ttb > 2000) return;
        final int gw = GameCanvas.screenWidth / 20;
        for (int i = 0; i < gw; i++) {
            g.drawImage(tranp, i * 20, 0, 20);
        }
    }

    public final String http(String l) {
        try {
            HttpConnection c = null;
            InputStream is = null;
            c = (HttpConnection) Connector.open(l);
            if (c.getResponseCode() == HttpConnection.HTTP_OK) {
                is = c.openInputStream();
            } else throw new Exception("[error]");
            StringBuffer res = new StringBuffer();
            int tmp;
            while ((tmp = is.read()) != -1) {
                res.append((char) tmp);
            }

            String data = new String(res.toString().getBytes(), "UTF-8");
            is.close();
            c.close();
            return data;
        } catch (Exception e) {
            return e.toString();
        }
    }

    public static void skHW() {
        if (!bl_skhw) {
            return;
        }
        Sleep(1000);
        ChatSender.getInstance().sendRequest(8);
        if (!waitForMap(-1)) {
            PumpkinAuto.getInstance().stop();
            return;
        }
        Sleep(1000);
        if (ActorRegistry.state == -1) {
            ChatSender.getInstance().sendRequest(9);
            long timeStart = now();
            do {
                Sleep(100);
                if (ActorRegistry.state == 11) {
                    Sleep(2000);
                    wapviphack1.getInstance().chuyenMap(0);
                    Sleep(2000);
                    if (waitForMap(0)) {
                        GameCanvas.showMessage("Tưới nước...");
                        Sleep(1000);
                        int phuThuyId = findPlayerId("phu.thuy");
                        int nonameId = findPlayerId("noname");
                        bl_atbn = true;
                        ChatSender.getInstance().selectOption(nonameId, (byte) 0, 0);
                        if (!waitForBlockDone()) {
                            PumpkinAuto.getInstance().stop();
                            return;
                        }
                        GameCanvas.showMessage("Thu hoạch...");
                        Sleep(200);
                        bl_atbn = true;
                        ChatSender.getInstance().selectOption(nonameId, (byte) 0, 2);
                        if (!waitForBlockDone()) {
                            PumpkinAuto.getInstance().stop();
                            return;
                        }
                        GameCanvas.showMessage("Góp bí...");
                        Sleep(200);
                        bl_atbn = true;
                        ChatSender.getInstance().selectOption(phuThuyId, (byte) 0, 0);
                        if (!waitForBlockDone()) {
                            PumpkinAuto.getInstance().stop();
                            return;
                        }
                        Sleep(1000);
                        ChatSender.getInstance().sendRequest(8);
                        if (!waitForMap(-1)) {
                            PumpkinAuto.getInstance().stop();
                            return;
                        }
                        Sleep(1000);
                        if (ActorRegistry.state == -1) {
                            ChatSender.getInstance().sendRequest(10);
                            if (!waitForMap(25)) {
                                PumpkinAuto.getInstance().stop();
                                return;
                            }
                        }
                        return;
                    }
                }
            } while (now() - timeStart < 30000);
            PumpkinAuto.getInstance().stop();
        }
    }

    private static boolean waitForMap(final int mapId) {
        if (ActorRegistry.state == mapId) {
            return true;
        }
        long timeStart = now();
        do {
            Sleep(100);
            if (ActorRegistry.state == mapId) {
                return true;
            }
        } while (now() - timeStart < 30000);
        return false;
    }

    private static boolean waitForBlockDone() {
        if (!bl_atbn) {
            return true;
        }
        long timeStart = now();
        do {
            Sleep(100);
            if (!bl_atbn) {
                return true;
            }
        } while (now() - timeStart < 30000);
        return false;
    }

    private static int findPlayerId(String name) {
        for (int i = 0; i < ActorRegistry.actors.size(); i++) {
            MovingActor obj = (MovingActor) ActorRegistry.actors.elementAt(i);
            if (obj.layer != 0) continue;
            Avatar player = (Avatar) obj;
            if (player.name.indexOf(name) != -1 || (name.equals("noname") && player.name.length() < 2)) {
                return player.id;
            }
        }
        return -1;
    }

    public static void toServer(byte b) {
        id_toSV = b;
    }

    public static boolean toChat(String s) {
        for (int i = 0; i < s_unblock.length; i++) {
            if (s.indexOf(s_unblock[i]) != -1) {
                return true;
            }
        }
        for (int j = 0; j < s_block.length; j++) {
            if (s.indexOf(s_block[j]) != -1) {
                return false;
            }
        }
        return true;
    }

    public static void toSms(Packet rmsg) {
        try {
            id_toSV = rmsg.type;
            if (rmsg.type != -6) return;
            sms_id_send = rmsg.getIn().readInt();
            sms_name_send = rmsg.getIn().readUTF();
            sms_text_send = rmsg.getIn().readUTF();
            if (!toChat(sms_text_send)) return;
            ChatScreen.getInstance().onChatMessage(sms_id_send, sms_name_send, sms_text_send);
        } catch (Exception ex) {
        }
    }

    public static boolean isLogin() {
        return Session.getInstance().isLoggedIn();
    }

    public static void drawPet(Graphics g) {

    }
}
