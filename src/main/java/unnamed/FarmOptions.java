package unnamed;

/**
 * The auto farm settings (AutoFarmForm): minutes between the trips back to the farm, and the
 * switches for moving on to the next account, the daily check-in and leaving an account on. The
 * minutes are kept under Labels.texts[0] by the form; save keeps the switches.
 */
public final class FarmOptions {
    public static int farmInterval = 30;
    public static boolean autoTransfer;
    public static boolean dailyRegister;
    public static boolean hangNick;
    private static final String KEY = "farmOptions";

    static {
        String minutes = GameUtils.loadString(Labels.texts[0]);
        if (minutes != null) {
            farmInterval = Integer.parseInt(minutes);
        }
        String flags = GameUtils.loadString(KEY);
        if (flags != null && flags.length() == 3) {
            autoTransfer = flags.charAt(0) == '1';
            dailyRegister = flags.charAt(1) == '1';
            hangNick = flags.charAt(2) == '1';
        }
    }

    public static void save() {
        GameUtils.saveString(KEY, (autoTransfer ? "1" : "0") + (dailyRegister ? "1" : "0") + (hangNick ? "1" : "0"));
    }
}
