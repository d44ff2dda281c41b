/*
 * Shared helpers: integer trigonometry in degrees using lookup tables scaled by 1024, random
 * picks, integer distance, record-store persistence with inverted bytes, loading stored settings,
 * and building images. The static initializer fills sinTable, but cos and atan2 also need
 * initTables to run first, because cosTable and tanTable stay null until then. Each record store
 * is named "2.5.0" plus a key and holds one record with id 1.
 */
package unnamed;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import main.GameCanvas;
import main.GameMidlet;

public final class GameUtils
{

    public static int abs(int a)
    {
        return a >= 0 ? a : -a;
    }

    // Builds the cosine table and the fixed-point (<<10) tangent table from the sine table
    public static void initTables()
    {
        cosTable = new short[91];
        tanTable = new int[91];
        for (int k = 0; k <= 90; k++)
        {
            cosTable[k] = sinTable[90 - k];
            if (cosTable[k] == 0)
            {
                // cosTable[90] is 0, so tan at 90 is Integer.MAX_VALUE, which lets the atan2
                // search always stop by index 90.
                tanTable[k] = Integer.MAX_VALUE;
            }
            else
            {
                // Example: tanTable[45] = (724 << 10) / 724 = 1024, so a 1:1 ratio maps to 45
                // degrees.
                tanTable[k] = (sinTable[k] << 10) / cosTable[k];
            }
        }

    }

    /**
     * Result scaled by 1024: sin(30) = 512, sin(210) = -sinTable[30] = -512.
     */
    public static final int sin(int degree)
    {
        degree = normalizeAngle(degree);
        if (degree >= 0 && degree < 90)
        {
            return sinTable[degree];
        }
        if (degree >= 90 && degree < 180)
        {
            return sinTable[180 - degree];
        }
        if (degree >= 180 && degree < 270)
        {
            return -sinTable[degree - 180];
        }
        else
        {
            return -sinTable[360 - degree];
        }
    }

    /**
     * Example: cos(120) = -cosTable[60] = -sinTable[30] = -512.
     */
    public static final int cos(int degree)
    {
        degree = normalizeAngle(degree);
        if (degree >= 0 && degree < 90)
        {
            return cosTable[degree];
        }
        if (degree >= 90 && degree < 180)
        {
            return -cosTable[180 - degree];
        }
        if (degree >= 180 && degree < 270)
        {
            return -cosTable[degree - 180];
        }
        else
        {
            return cosTable[360 - degree];
        }
    }

    // Angle in degrees found by looking up the tangent table
    public static final int atan2(int x, int y)
    {
        int d = 0;
        if (x != 0)
        {
            // |y/x| scaled by 1024, matched against the first tangent entry that is at least as
            // large.
            int k = Math.abs((y << 10) / x);
            for (int i1 = 0; i1 <= 90; i1++)
            {
                if (tanTable[i1] >= k)
                {
                    d = i1;
                    break;
                }
            }

            if (y >= 0 && x < 0)
            {
                d = 180 - d;
            }
            if (y < 0 && x < 0)
            {
                d += 180;
            }
            if (y >= 0 || x < 0)
            {
                return d;
            }
            else
            {
                return 360 - d;
            }
        }
        // A vertical direction gives 90 for positive y and 270 otherwise, including y = 0.
        return y <= 0 ? 270 : 90;
    }

    public static final int normalizeAngle(int angle)
    {
        // Adds or subtracts 360 only once, so only -360..719 land in 0..359: 400 gives 40, -30
        // gives 330.
        return angle < 360 ? angle >= 0 ? angle : angle + 360 : angle - 360;
    }

    public static int randomBit()
    {
        // nextInt() % 2 is -1, 0 or 1, so the absolute value is 0 or 1.
        return Math.abs(random.nextInt() % 2);
    }

    public static int randomInt(int maxVal)
    {
        // Random.nextInt(int) throws IllegalArgumentException when maxVal is 0 or negative.
        return random.nextInt(maxVal);
    }

    public static int pickOne(int a, int b)
    {
        // Returns a or b with equal chance.
        return random.nextInt(2) != 0 ? b : a;
    }

    public static void loadStrings()
    {
        GameMidlet.tagText = loadString(ScrollableList.defaultTag);
        GridMenuScreen.currentMessage = loadString(GameMidlet.statusKey);
        WorldManager.saveKey = loadString(dataKey);
        // The frame speed that LightSettingsForm saves; without a record the default stays.
        String delay = loadString(Labels.titles[0]);
        if (delay != null)
            GameCanvas.frameDelay = Long.parseLong(delay);
    }

    // Integer square root of the squared distance (Newton iteration)
    public static int distance(int x1, int y1, int x2, int y2)
    {
        // Example: (0,0) to (3,4) gives k = 25 and estimates 13, 6, 5, stopping at 5. The loop
        // ends once two estimates differ by at most 1. Identical points return 0, points one
        // apart 1.
        int k = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
        if (k <= 1)
        {
            return k;
        }
        int i1 = (k + 1) / 2;
        int j1;
        do
        {
            j1 = i1;
            // Newton step x/2 + k/(2x), with each part rounded down separately.
            i1 = i1 / 2 + k / (i1 << 1);
        }
        while (Math.abs(j1 - i1) > 1);
        return i1;
    }

    // Inverts every byte in place; used for stored records
    private static byte[] xorBytes(byte[] data)
    {
        if (data != null)
        {
            for (int i = 0; i < data.length; i++)
            {
                // Running it again restores the bytes, so loadRecord undoes saveRecord; the array
                // passed to saveRecord is left inverted.
                data[i] ^= 0xff;
            }

        }
        return data;
    }

    public static void saveRecord(String key, byte[] payload) throws RecordStoreException
    {
        // A null payload comes back null, and encoded.length then throws NullPointerException.
        byte[] encoded = xorBytes(payload);
        RecordStore rs = RecordStore.openRecordStore("2.5.0" + key, true);
        if (rs.getNumRecords() > 0)
        {
            // The store keeps one record: later saves overwrite id 1, and the first add in a new
            // store gets id 1.
            rs.setRecord(1, encoded, 0, encoded.length);
        }
        else
        {
            rs.addRecord(encoded, 0, encoded.length);
        }
        rs.closeRecordStore();
    }

    public static byte[] loadRecord(String key)
    {
        byte[] data;
        try
        {
            // With createIfNecessary false, a missing store throws; the catch turns that and any
            // read failure into null.
            RecordStore rs = RecordStore.openRecordStore("2.5.0" + key, false);
            data = rs.getRecord(1);
            rs.closeRecordStore();
        }
        catch (Exception ex)
        {
            return null;
        }
        return xorBytes(data);
    }

    public static void saveString(String key, String value)
    {
        try
        {
            // Encoding and store failures are only printed; the caller is not told.
            saveRecord(key, value.getBytes("UTF-8"));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static String loadString(String key)
    {
        byte[] data = loadRecord(key);
        if (data == null)
        {
            return null;
        }
        try
        {
            return new String(data, "UTF-8");
        }
        catch (Exception ex)
        {
            // Falls back to the platform's default encoding.
            return new String(data);
        }
    }

    /**
     * The w by h region starting at (x, y) must lie inside source, or getRGB throws.
     */
    public static Image cropImage(int x, int y, int w, int h, Image source)
    {
        int pixelCount = w * h;
        int pixels[] = new int[pixelCount];
        source.getRGB(pixels, 0, w,x, y, w, h);
        return Image.createRGBImage(pixels, w, h, true);
    }

    public static Image replaceColor(Image source, int targetRgb)
    {
        int w = source.getWidth();
        int h = source.getHeight();
        int pixels[] = new int[w * h];
        source.getRGB(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++)
        {
            if (pixels[i] == targetRgb)
            {
                // Matches the full ARGB value, so targetRgb must include alpha (0xffff00ff for
                // opaque magenta); the replacement has alpha 0, so those pixels become
                // transparent.
                pixels[i] = 0xffffff;
            }
        }

        return Image.createRGBImage(pixels, w, h, true);
    }

    public static Image createImage(byte data[])
    {
        return Image.createImage(data, 0, data.length);
    }

    public static void computeChecksum()
    {
        // The checksum is 1 plus the hash codes of all item texts, with int overflow wrapping, and
        // is saved right away.
        SaveData.checksum = 1;
        for (int i = 0; i < ScreenManager.getInstance().items.size(); i++)
        {
            MenuItem item = (MenuItem)ScreenManager.getInstance().items.elementAt(i);
            SaveData.checksum += item.text.hashCode();
        }

        SaveData.getInstance().save();
    }

    public static Image createImageFromParts(byte part1[], byte part2[])
    {
        // Joins the two arrays and decodes them as one image.
        byte full[] = new byte[part1.length + part2.length];
        System.arraycopy(part1, 0, full, 0, part1.length);
        System.arraycopy(part2, 0, full, part1.length, part2.length);
        return Image.createImage(full, 0, full.length);
    }

    public static InputStream getResource(String path)
    {
        // Resolves through the String class, so a path starting with "/" is looked up from the
        // root of the application's resources; returns null if none is found.
        return "".getClass().getResourceAsStream(path);
    }

    public static Random random = new Random();
    private static short sinTable[];
    private static short cosTable[];
    private static int tanTable[];
    /**
     * Record key whose stored string loadStrings puts into WorldManager.saveKey.
     */
    public static String dataKey;

    // Sine of 0..90 degrees, scaled by 1024
    static 
    {
        short[] t = new short[91];

        t[0] = 0;
        t[1] = 18;
        t[2] = 36;
        t[3] = 54;
        t[4] = 71;
        t[5] = 89;
        t[6] = 107;
        t[7] = 125;
        t[8] = 143;
        t[9] = 160;
        t[10] = 178;
        t[11] = 195;
        t[12] = 213;
        t[13] = 230;
        t[14] = 248;
        t[15] = 265;
        t[16] = 282;
        t[17] = 299;
        t[18] = 316;
        t[19] = 333;
        t[20] = 350;
        t[21] = 367;
        t[22] = 384;
        t[23] = 400;
        t[24] = 416;
        t[25] = 433;
        t[26] = 449;
        t[27] = 465;
        t[28] = 481;
        t[29] = 496;
        t[30] = 512;
        t[31] = 527;
        t[32] = 543;
        t[33] = 558;
        t[34] = 573;
        t[35] = 587;
        t[36] = 602;
        t[37] = 616;
        t[38] = 630;
        t[39] = 644;
        t[40] = 658;
        t[41] = 672;
        t[42] = 685;
        t[43] = 698;
        t[44] = 711;
        t[45] = 724;
        t[46] = 737;
        t[47] = 749;
        t[48] = 761;
        t[49] = 773;
        t[50] = 784;
        t[51] = 796;
        t[52] = 807;
        t[53] = 818;
        t[54] = 828;
        t[55] = 839;
        t[56] = 849;
        t[57] = 859;
        t[58] = 868;
        t[59] = 878;
        t[60] = 887;
        t[61] = 896;
        t[62] = 904;
        t[63] = 912;
        t[64] = 920;
        t[65] = 928;
        t[66] = 935;
        t[67] = 943;
        t[68] = 949;
        t[69] = 956;
        t[70] = 962;
        t[71] = 968;
        t[72] = 974;
        t[73] = 979;
        t[74] = 984;
        t[75] = 989;
        t[76] = 994;
        t[77] = 998;
        t[78] = 1002;
        t[79] = 1005;
        t[80] = 1008;
        t[81] = 1011;
        t[82] = 1014;
        t[83] = 1016;
        t[84] = 1018;
        t[85] = 1020;
        t[86] = 1022;
        t[87] = 1023;
        t[88] = 1023;
        t[89] = 1024;
        t[90] = 1024;
        sinTable = t;
    }
    
}
