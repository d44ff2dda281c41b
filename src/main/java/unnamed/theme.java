package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import main.GameMidlet;

/**
 * sc selects the action: 0 opens the picker, and 2 to 8 apply themes 0 to 6.
 */
public final class theme implements Action {
    public int sc;
    private static int currentTheme;
    /**
     * Seven themes of nine colours each. currentTheme indexes the rows, so it must stay 0 to 6.
     */
    private static int[][] themeColors = new int[][]{{8705740, 14279153, 6201499, 2716523, 11074288, 2378578, 2293623, 5738823, 12450472}, {12039093, 16579323, 6184286, 3881276, 16447735, 1644572, 16777087, 16758528, 16771506}, {16764151, 16738025, 16731366, 11665561, 16751060, 8323184, 16770662, 15056896, 16775551}, {16755327, 15027712, 13393152, 8337920, 16768460, 8334080, 16292351, 15800831, 10027154}, {16759730, 16736588, 16725273, 10031616, 16742912, 4984832, 10080511, 28364, 11721727}, {16773273, 16767744, 16761139, 8345856, 13420288, 6702848, 16751003, 16724791, 16757428}, {10354585, 648448, 432384, 288256, 11927474, 216064, 16767641, 16758067, 13402624}};
    public static ByteArrayInputStream bis;
    public static DataInputStream dis;
    public static ByteArrayOutputStream bos;
    public static DataOutputStream dos;
    public static RecordStore rms;
    public theme(int n) {
        this.sc = n;
    }

    static {
        try {
            // Reads the saved theme from record 1 of the store that save() writes. Any failure, or
            // an empty store, leaves theme 0.
            rms = RecordStore.openRecordStore("WapVip_Avatar_Themes", true);
            if (rms.getNumRecords() != 0) {
                bis = new ByteArrayInputStream(rms.getRecord(1));
                dis = new DataInputStream(bis);
                currentTheme = dis.readInt();
                dis.close();
                bis.close();
            }
            theme.rms.closeRecordStore();
        }
        catch (Exception exception) {
        }
    }
    public static int getColor1() {
        return themeColors[theme.currentTheme][0];
    }
    public static int getColor2() {
        return themeColors[theme.currentTheme][1];
    }
    public static int getColor3() {
        return themeColors[theme.currentTheme][2];
    }
    public static int getColor4() {
        return themeColors[theme.currentTheme][3];
    }
    public static int getColor5() {
        return themeColors[theme.currentTheme][4];
    }

    /**
     * Getter names do not match column numbers: getColor8 reads column 5, getColor10 column 6,
     * getColor11 column 7, and getColor12 column 8.
     */
    public static int getColor8() {
        return themeColors[theme.currentTheme][5];
    }

    public static int getColor10() {
        return themeColors[theme.currentTheme][6];
    }
    public static int getColor11() {
        return themeColors[theme.currentTheme][7];
    }
    public static int getColor12() {
        return themeColors[theme.currentTheme][8];
    }
    public final void menu() {
        Vector vector = new Vector();
        // Each entry's sc is the theme index plus 2, matching the cases in perform.
        vector.addElement(new MenuItem("Mặc định", new theme(2)));
        vector.addElement(new MenuItem("Đêm đen", new theme(3)));
        vector.addElement(new MenuItem("Valentine", new theme(4)));
        vector.addElement(new MenuItem("Chocolate", new theme(5)));
        vector.addElement(new MenuItem("Đỏ rực", new theme(6)));
        vector.addElement(new MenuItem("Hoa vàng", new theme(7)));
        vector.addElement(new MenuItem("Cỏ xanh", new theme(8)));
        ScrollPicker.getInstance().showList(vector, 1);
    }

    public final void perform() {
        switch (this.sc) {
            case 0: {
                this.menu();
                return;
            }
            case 1: {
                GameMidlet.instance.destroyApp(true);
                return;
            }
            case 2: {
               sTheme(0); // Mặc định
              break;
            }
            case 3: {
               sTheme(1); // Đen
              break;
            }
            case 4: {
               sTheme(2); // Valentine
              break;
            }
            case 5: {
               sTheme(3); // Chocolate
              break;
            }
            case 6: {
               sTheme(4); // Đỏ rực
              break;
            }
            case 7: {
               sTheme(5); // Vàng
              break;
            }
            case 8: {
               sTheme(6); // Cỏ xanh
            }
        }
        return;
    }
    public final void sTheme(int markerId) {
        // The choice is stored and saved before the message is built. An index outside 0 to 6
        // keeps the error text.
        theme.currentTheme = markerId;
        theme.save();
        String string = "Error Selected Theme!";
        switch (theme.currentTheme) {
            case 0: {
                string = "mặc định.";
                break;
            }
            case 1: {
                string = "đêm đen.";
                break;
            }
            case 2: {
                string = "valentine yêu thương.";
                break;
            }
            case 3: {
                string = "chocolate ngọt ngào.";
                break;
            }
            case 4: {
                string = "đỏ rực cháy.";
                break;
            }
            case 5: {
                string = "hoa vàng.";
                break;
            }
            case 6: {
                string = "cỏ xanh.";
                break;
            }
        }
        this.onTheme(new StringBuffer("Đã đổi giao diện ").append(string).append("\nBạn cần thoát game để áp dụng giao diện này.").toString());
    }
    public static void menu(Vector vector) {
        // Inserted at position 0, so it becomes the first entry of the caller's menu.
        vector.insertElementAt(new MenuItem("Đổi giao diện", new theme(0)), 0);
    }
    /**
     * The theme is stored as a single int. The first save adds record 1, and later saves overwrite
     * it. Any failure is dropped silently.
     */
    public static void save() {
        try {
            theme.bos = new ByteArrayOutputStream();
            theme.dos = new DataOutputStream(bos);
            dos.writeInt(theme.currentTheme);
            dos.flush();
            dos.close();
            bos.flush();
            theme.rms = RecordStore.openRecordStore("WapVip_Avatar_Themes", true);
            byte[] arrby = bos.toByteArray();
            bos.close();
            if (theme.rms.getNumRecords() == 0) {
                theme.rms.addRecord(arrby, 0, arrby.length);
            } else {
                theme.rms.setRecord(1, arrby, 0, arrby.length);
            }
            theme.rms.closeRecordStore();
        }
        catch (Exception exception) {
            return;
        }
    }
    public final void onTheme(String string) {
        main.GameCanvas.textPopup.open(string, new MenuItem("Thoát game", new theme(1)), null);
    }
}
