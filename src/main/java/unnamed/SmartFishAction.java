/*
 * Builds and runs the Smart Fish menu: addMenuItems puts its entry into a caller's menu, and each
 * instance carries one option code that perform dispatches on. Option 2000 first rebuilds the
 * static labels array from codeList, which later options and addMenuItems read for their texts,
 * then lists toggles driven by the static flags fishingEnabled and autoFishing. Options 5000 and
 * -23 open the shared dialog with a callback instance (2001, -24) that parses the typed number.
 */
package unnamed;

import java.util.Vector;
import main.GameCanvas;

/**
 * Smart Fish menu; each instance handles the option code passed to its constructor.
 */
final class SmartFishAction implements Action {

    /**
     * Set true by option 0 and false by option 1; option 2000 offers the labels[0] entry while it
     * is false and the labels[1] entry while it is true.
     */
    public static boolean fishingEnabled;
    /**
     * The option code is fixed at construction; the constructor is private, so only this class
     * creates instances.
     */
    private int action;
    /**
     * Set by options 4 and 5; it decides whether option 2000 offers the labels[2] entry (false) or
     * the labels[3] entry (true).
     */
    public static boolean autoFishing;

    // Comma-separated character codes (offset by 4000) of the encoded label list
    public static String codeList;
    // Labels obtained by splitting the decoded list on '-'
    public static String[] labels;
    // Shared input dialog for options 5000 and -23
    private static TextDialog dialog = new TextDialog();
    // Value entered through option 5000 (-1 until set)
    public static int selectedLevel = -1;

    private SmartFishAction(int action) {
        this.action = action;
    }

    /**
     * Builds a string from character codes offset by 4000.
     */
    private static String decode(int[] codes) {
        // Each code minus 4000 becomes one char, e.g. 4065 yields the char with code 65; an empty
        // array gives an empty string.
        String result = "";
        for (int j = 0; j < codes.length; ++j) {
            result += new String(String.valueOf((char) (codes[j] - 4000)));
        }
        return result;
    }

    /**
     * Adds the Smart Fish entry in states 13-16 and, while AutoFishToggle is on,
     * an entry that turns it off; on failure adds an entry for option 900.
     */
    public static void addMenuItems(Vector menuItems) {
        try {
            // Smart Fish appears only in ActorRegistry states 13 to 16 and is inserted at the
            // front.
            if (ActorRegistry.state == 13 || ActorRegistry.state == 14 || ActorRegistry.state == 15 || ActorRegistry.state == 16) {
                menuItems.insertElementAt(new MenuItem("Smart Fish", new SmartFishAction(2000)), 0);
            }
            // labels is null until option 2000 has built it, so reading labels[5] before then
            // throws and lands in the catch branch; inserting at 0 puts this entry above Smart
            // Fish.
            if (AutoFishing.running) {

                menuItems.insertElementAt(new MenuItem(SmartFishAction.labels[5], new AutoFishing(false)), 0);
            }
        } catch (Exception e) {
            // The fallback entry goes to the front and opens the option 900 sub-menu.
            menuItems.insertElementAt(new MenuItem(decode(new int[]{4072,4432,11899,4110,4103,4032,4100,11851,4110,4032,4107,4237,4099,4104,4032,4104,4111,11841,4116}), new SmartFishAction(900)), 0);

        }
    }

    /**
     * It is only called with constants here, so each call gives a fixed result: true for 13, false
     * for 888, -1 and 7020.
     */
    private static boolean isSmartFishCode(int code) {
        return code == 13 || code == 14 || code == 15 || code == 16;
    }

    /**
     * Keeps empty pieces between adjacent delimiters but drops an empty trailing piece, e.g.
     * "12,,34" gives 12, empty, 34 and "12,34," gives 12, 34; with no delimiter the whole text is
     * the single element. parts is sized by the source length, an upper bound on the piece count,
     * and is then trimmed to count.
     */
    private static String[] split(StringBuffer source, String delimiter) {
        String[] parts = new String[source.length()];
        int delimLen = delimiter.length();
        int start = 0;
        int idx = indexOf(source, delimiter, 0);
        int count = 0;
        if (-1 == idx) {
            return new String[]{source.toString()};
        }
        while (-1 != idx) {
            char[] buf = new char[idx - start];
            source.getChars(start, idx, buf, 0);
            start = idx + delimLen;
            // The search resumes one past the match, which equals start for the one-character
            // delimiters used here.
            idx = indexOf(source, delimiter, idx + 1);
            parts[count] = new String(buf);
            ++count;
        }
        // The remainder after the last delimiter is kept only when at least delimLen characters
        // remain.
        if (start + delimLen <= source.length()) {
            char[] buf = new char[source.length() - start];
            source.getChars(start, source.length(), buf, 0);
            parts[count] = new String(buf);
            ++count;
        }
        String[] result = new String[count];
        for (int i = 0; i < count; ++i) {
            result[i] = parts[i];
        }
        return result;
    }

    private static int indexOf(StringBuffer str, String delimiter, int offset) {
        // An offset past the end or below -1, or an empty delimiter, gives -1 at once.
        if (offset >= str.length() || offset < -1 || delimiter.length() <= 0) {
            return -1;
        }
        char[] matchChars = delimiter.toCharArray();
        int i = offset;
        while (i < str.length()) {
            // Both callers pass a one-character delimiter, for which this returns the first index
            // at or after offset that holds that char.
            if (str.charAt(i) == matchChars[0]) {
                if (1 == matchChars.length) {
                    return i;
                }
                int j = 1;
                while (j < matchChars.length) {
                    char c = matchChars[j];
                    // A partial match that runs off the end returns -1, since any later start
                    // would run off as well.
                    if (i + j >= str.length()) {
                        return -1;
                    }
                    if (c != str.charAt(i + j)) {
                        ++i;
                        break;
                    }
                    if (j == matchChars.length - 1) {
                        return i;
                    }
                    ++j;
                }
            }
            ++i;
        }
        return -1;
    }

    public final void perform() {
        // Any exception, such as a parse failure, a null codeList or an unset labels array, is
        // swallowed, so a failing option just stops.
        try {
            // Each option is a separate if on the fixed code, so only the branch for this
            // instance's code runs.
            if (this.action == 2000) {
                Vector menuItems = new Vector();
                // codeList holds numbers such as 4065,4066; each one is parsed and shifted down by
                // 4000 into a char, and the text is passed through StringCodec.decode before it is
                // split on '-' into labels.
                StringBuffer buf = new StringBuffer(SmartFishAction.codeList);
                String[] codeParts = split(buf, ",");
                int[] codes = new int[codeParts.length];
                String decoded = "";
                for (int i = 0; i < codes.length; ++i) {
                    codes[i] = Integer.parseInt(codeParts[i]);
                }
                for (int i = 0; i < codes.length; ++i) {
                    decoded += new String(String.valueOf((char) (codes[i] - 4000)));
                }
                String resolved = StringCodec.decode(decoded);
                labels = split(new StringBuffer(resolved), "-");
                // isSmartFishCode(888) is false, so this holds only while fishingEnabled is false.
                boolean s0on = fishingEnabled == isSmartFishCode(888);
                if (s0on) {
                    menuItems.insertElementAt(new MenuItem(SmartFishAction.labels[0], new SmartFishAction(0)), 0);
                }
                // isSmartFishCode(13) is true, so exactly one of these two entries is inserted at
                // index 0.
                boolean s1on = fishingEnabled == isSmartFishCode(13);
                if (s1on) {
                    menuItems.insertElementAt(new MenuItem(SmartFishAction.labels[1], new SmartFishAction(1)), 0);
                }
                // The same pattern applies to autoFishing: false offers option 4 and true offers
                // option 5, always at index 1 after the fishing entry.
                boolean farmOn = autoFishing == isSmartFishCode(-1);

                if (farmOn) {
                    menuItems.insertElementAt(new MenuItem(SmartFishAction.labels[2], new SmartFishAction(4)), 1);
                }
                boolean farmOff = autoFishing == isSmartFishCode(13);

                if (farmOff) {
                    menuItems.insertElementAt(new MenuItem(SmartFishAction.labels[3], new SmartFishAction(5)), 1);
                }
                // With two entries already present, the inserts at 2, 3 and 4 append in order,
                // giving five entries: fishing toggle, farm toggle, option -23, option 5000,
                // option 2.
                menuItems.insertElementAt(new MenuItem(decode(new int[]{4084,4104,11901,4105,4032,4103,4105,4097,4110,4032,4099,4104,4259,4109,4032,4102,4097,4114,4109}), new SmartFishAction(-23)), 2);
                menuItems.insertElementAt(new MenuItem(decode(new int[]{4083,11889,4032,4099,4225,4032,4099,11847,4110,4032,4099,4226,4117}), new SmartFishAction(5000)), 3);
                menuItems.insertElementAt(new MenuItem(SmartFishAction.labels[4], new SmartFishAction(2)), 4);
                ScrollPicker.getInstance().showList(menuItems, 2);

            }
            if (this.action == 5000) {
                // Uses the shared dialog; its callback instance 2001 reads the typed text back
                // from that same dialog.
                dialog.showWithCallback(decode(new int[]{4083,11889,4032,4099,4225,4032,4099,11847,4110,4032,4099,4226,4117,4032,4040,4032,4099,4226,4117,4032,4273,11911,4032,4115,11869,4032,4100,11915,4110,4103,4032,4099,4226,4117,4032,4041}), new SmartFishAction(2001), 1);

            }
            if (this.action == 2001) {
                // The text must be a decimal int; otherwise parseInt throws and the catch ends the
                // call with no message.
                selectedLevel = Integer.parseInt(dialog.textPanel.getText());
                GameCanvas.showMessage(new StringBuffer(String.valueOf(decode(new int[]{4067,4226,4117,4032,4273,11911,4032}))).append(selectedLevel).append(decode(new int[]{4032,4099,4225,4032,4115,11869,4032,4100,11915,4110,4103,4032,4033})).toString());
            }

            if (this.action == 0) {
                // isSmartFishCode(13) is true, so this turns fishingEnabled on; option 1 below
                // turns it off through 7020.
                fishingEnabled = isSmartFishCode(13);
                GameCanvas.showMessage(SmartFishAction.labels[7]);
            }
            if (this.action == 1000) {
                GameUtils.loadString(decode(new int[]{4100,4097,4116,4097,4046,4102,4105,4115,4104}));
            }
            if (this.action == 1) {
                fishingEnabled = isSmartFishCode(7020);
                GameCanvas.showMessage(SmartFishAction.labels[8]);

            }
            if (this.action == 2) {
                WorldManager.clearQueue();
                GameCanvas.showMessage(SmartFishAction.labels[9]);
            }
            if (this.action == 4) {
                autoFishing = true;
                GameCanvas.showMessage(SmartFishAction.labels[10]);

            }
            if (this.action == 5) {
                autoFishing = false;
                GameCanvas.showMessage(SmartFishAction.labels[11]);
            }
            if (this.action == 900) {
                // Sub-menu with two entries leading to options 901 and 902, each of which only
                // shows a fixed message.
                Vector menuItems = new Vector();
                menuItems.addElement(new MenuItem(decode(new int[]{4075,4237,4099,4104,4032,4104,4111,11841,4116,4032,4109,4105,11877,4110,4032,4112,4104,4237}), new SmartFishAction(901)));
                menuItems.addElement(new MenuItem(decode(new int[]{4075,4237,4099,4104,4032,4104,4111,11841,4116,4032,4049,4032,4116,4104,4225,4110,4103,4032,4040,4032,4112,4104,4237,4032,4041}), new SmartFishAction(902)));
                ScrollPicker.getInstance().showList(menuItems, 2);
            }
            if (this.action == 901) {
                GameCanvas.showMessage(decode(new int[]{4072,4227,4121,4032,4116,4114,4117,4121,4032,4099,11853,4112,4032,4104,4113,4116,4101,4097,4109,4111,4098,4105,4046,4099,4111,4109,4032,4273,11875,4032,4107,4237,4099,4104,4032,4104,4111,11841,4116,4032,4116,4224,4105,4032,4107,4104,4111,11843,4110,4032,4110,4224,4121,4032,4110,4104,4097,4032,4098,11841,4110,4032,4121,4234,4117,4032}));
            }
            if (this.action == 902) {
                GameCanvas.showMessage(decode(new int[]{4071,11917,4105,4032,4053,4048,4048,4048,4032,4040,4032,4053,4048,4048,4048,4118,4110,4273,4047,4049,4032,4116,4104,4225,4110,4103,4047,4049,4032,4116,4224,4105,4032,4107,4104,4111,11843,4110,4032,4041,4032,4032,4273,11871,4110,4032,4109,4111,4109,4111,4032,4048,4051,4051,4052,4050,4052,4052,4050,4052,4057,4032,4040,4032,4068,4117,4111,4110,4103,4032,4072,4111,4097,4110,4103,4032,4081,4117,4097,4110,4032,4041,4032,4118,11899,4105,4032,4110,11897,4105,4032,4100,4117,4110,4103,4032,4102,4105,4115,4104,4095,4112,4114,4111,4095,4112,4108,4117,4115,4032,4117,4115,4101,4114,4110,4097,4109,4101,4032,4115,4111,4116,4104,4097,4110,4103,4100,4097,4110,4103,4107,4121,4032,4040,4032,4118,4237,4032,4100,11909,4032,4273,11875,4032,4273,4259,4110,4103,4032,4107,4253,4032,4116,4224,4105,4032,4107,4104,4111,11843,4110,4032,4113,4117,4111,4099,4116,4104,4117,4050,4107,4032,4118,11899,4105,4032,4049,4032,4116,4104,4225,4110,4103,4032,4116,4104,4236,4032,4103,4104,4105,4032,4108,4224,4032,4058,4032,4102,4105,4115,4104,4095,4112,4114,4111,4095,4112,4108,4117,4115,4032,4113,4117,4111,4099,4116,4104,4117,4050,4107,4032,4049}));
            }
            if (this.action == -23) {
                dialog.showWithCallback(decode(new int[]{4084,4104,11901,4105,4032,4103,4105,4097,4110,4032,4118,11873,4032,4102,4097,4109}), new SmartFishAction(-24), 1);
            }
            if (this.action == -24) {
                // Minutes are converted to milliseconds, e.g. 30 gives 1,800,000; above 35,791 the
                // int product overflows.
                int minutes = Integer.parseInt(dialog.textPanel.getText());

                GameCanvas.showMessage(new StringBuffer("Thời gian về fam của bạn là ").append(minutes).append("phút (mặc định của phiên bản là 30 phút )").toString());
                ConnectionFlags.farmIntervalMs = minutes * 60 * 1000;
                return;
            }
        } catch (Exception ex) {
        }
    }

}
