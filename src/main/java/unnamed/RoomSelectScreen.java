package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The tables of the game chosen in the hall (the server's list, read by readTables): the game's
 * handler registers itself and its room screen, the list opens, and choosing a table asks to
 * join it. The room screen opens when the server seats the player (readRoom).
 */
public final class RoomSelectScreen extends BaseScreen2 {
    private static RoomSelectScreen instance = new RoomSelectScreen();
    // the game of the hall (its entry) and the room screen it is played in
    public static int game;
    public static RoomScreen screen;
    // per table: its room, its number and how many are seated
    private static byte[][] tables = new byte[0][];

    /** Opens the list of tables for game, to be played in screen. */
    public static void selectRoom(int game, RoomScreen screen) {
        RoomSelectScreen.game = game;
        RoomSelectScreen.screen = screen;
        Vector items = new Vector();
        // the hall's games have tables of their own: a table's room is its game's entry + 1
        for (int i = 0; i < tables.length; i++) {
            // each game has its own room of tables: room game + 1
            if (tables[i][0] == game + 1) {
                items.addElement(new MenuItem(Strings.roomLabel + tables[i][0] + "-" + tables[i][1] + " (" + tables[i][2] + "/" + RoomScreen.maxPlayers + ")", i, instance));
            }
        }
        ScrollPicker.getInstance().showList(items, 0);
        instance.onShow();
    }

    /** The list is shown over the hall's backdrop; st tells the automation that it is open. */
    public final void paint(Graphics g) {
        wapviphack1.st = 1;
        GameCanvas.backdrop.paint(g);
    }

    /** The list closed with no table chosen (or while the table is asked for): the hall again. */
    public final void onUpdate() {
        if (GameCanvas.popup == null) {
            LevelSelectScreen.getInstance().onShow();
        }
    }

    /** A table of the list was chosen. */
    public final void onKeyReleased(int index) {
        NetworkClient.getInstance().joinTable(tables[index][0], tables[index][1], "");
    }

    /**
     * The hall's tables: a count, then each one's room, table and seated count. The handler of
     * the game chosen in the hall (WorldManager.state) then opens them.
     */
    static void readTables(DataInputStream in) throws IOException {
        byte[][] list = new byte[in.readByte()][];
        for (int i = 0; i < list.length; i++) {
            list[i] = new byte[] {in.readByte(), in.readByte(), in.readByte()};
        }
        tables = list;
        GameCanvas.hideLoading();
        switch (WorldManager.state) {
            case 0:
                CardGamePacketHandler.init();
                break;
            case 1:
                RummyPacketHandler.init();
                break;
            case 2:
                DuelPacketHandler.init();
                break;
            case 3:
                BoardModel.init();
                break;
        }
    }

    /**
     * Seated at a table: its room and number, the owner, the time left, then each seat's player
     * (id, -1 for an empty seat; name; money; worn items). The room screen opens with them.
     */
    static void readRoom(DataInputStream in) throws IOException {
        byte room = in.readByte();
        byte table = in.readByte();
        int ownerId = in.readInt();
        int time = in.readInt();
        Vector players = new Vector();
        for (int i = 0; i < RoomScreen.maxPlayers; i++) {
            players.addElement(readPlayer(in));
        }
        RoomInfo.roomName = Strings.roomLabel + room + "-" + table;
        GameCanvas.closeDialogs();
        screen.resetState();
        screen.enter(room, table, ownerId, time, players);
        screen.onShow();
        screen.placePlayers();
    }

    /** A seat changed: its index, then the player as in readRoom. */
    static void readSeat(DataInputStream in) throws IOException {
        int index = in.readByte();
        screen.setPlayer(index, readPlayer(in));
    }

    private static Avatar readPlayer(DataInputStream in) throws IOException {
        Avatar player = new Avatar();
        player.items = new Vector();
        player.id = in.readInt();
        player.setName(in.readUTF());
        player.setCount(in.readInt());
        for (int n = in.readByte(); n > 0; n--) {
            player.items.addElement(new ItemEntry(in.readShort()));
        }
        return player;
    }
}
