package unnamed;

/**
 * Index-addressed labels of the automation layer. Only the indices the code reads are filled.
 */
public final class Labels {
    public static final String[] texts = {
        "Lock counter", "Unlock counter", "", "A: ", "B: ", "Warning!", "Level ", "Move delay (ms):", "Auto Diamond",
        "", "The move delay is 0 to 20000.", "Ready delay (ms):", "The ready delay is 0 to 30000."
    };
    public static final String[] messages = {
        "", "", "", "", "", "", "", "", "", "", "",
        "Auto", "Stop ", "?", "", "", "", "", "", "", "", "", "",
        "Started ", "."
    };
    public static final String[] bubbleTexts = {"", "", "", "Too young", "Hungry", "Ready", "Nothing to sell."};
    public static final String[] dialogTexts = {"", "", "No answer. Try again?"};
    public static final String[] buttonTexts = {"", "Retry"};
    public static final String[] timeoutMessages = {"", "", "No answer from the server."};
    public static final String[] errors = {"", "", "Auto fishing is off."};
    public static final String[] errorMessages = {"No server chosen."};
    /** Record store names; [13] keeps the automation's count and delay. */
    public static final String[] recordNames = {"", "", "", "", "", "", "", "", "", "", "", "", "", "autoDelay"};
    public static final String waitText = "Wait...";
    public static final String[] icons = {"Auto"};
    /** [0] is the record store key of the saved frame delay. */
    public static final String[] titles = {"speed", "Settings", "Speed", "Light", "", "Auto fish", "Stop auto fish"};
    /** The farm's animal menu (ShowPlacesAction): [0] image names, [1] labels; kinds 50, 56, 54, 52, all. */
    public static final String[][] menuLabels = {
        {"ga.png", "vit.png", "heo.png", "de.png", "tatca.png"},
        {"Sell hens", "Sell ducks", "Sell pigs", "Sell goats", "Sell all"}
    };
    public static final String[] headers = {"Farm grid"};
    /** [0][4]: care items used, [0][5]: no animal needed care. */
    public static final String[][] bannerLabels = {{"", "", "", "", "The animals were cared for.", "No animal needs care."}};
    public static final String[] commands = {"", "OK", "", "", "Back"};
    /**
     * The auto chat (Broadcaster) and the chat list (PollingAction): [0][0] title (in lower case the
     * record key of the text), [0][2] its text, [0][3] help, [0][4] the help text, [0][5] default
     * text, [0][8] interval, [0][9] saved; the keep-alive task (OptionsAction):
     * [1][1], [1][2] started and stopped.
     */
    public static final String[][] menus = {{"Auto chat", "", "N\u1ed9i dung chat", "H\u01b0\u1edbng d\u1eabn",
        "M\u1ed7i l\u1eddi nh\u1eafn c\u00e1ch nhau b\u1edfi /n, g\u1eedi l\u1ea7n l\u01b0\u1ee3t.", "Xin ch\u00e0o", "", "", "S\u1ed1 gi\u00e2y m\u1ed7i l\u1ea7n g\u1eedi:", "\u0110\u00e3 l\u01b0u"},
        {"", "Keep alive on.", "Keep alive off."}};
    /** [5] turns the auto chat on, [6] off. */
    public static final String[] names = {"", "", "", "", "", "B\u1eadt auto chat", "T\u1eaft auto chat"};
    /** The keep-alive menu (OptionsAction): [5] start, [6] stop; menuTable[1][0] its title. */
    public static final String[] menuTexts = {"", "", "", "", "", "Keep alive", "Stop keep alive"};
    public static final String[][] menuTable = {{}, {"Keep alive"}};
    /** [1][2]: the record store key of the level SetLevelAction keeps. */
    public static final String[][] tableLabels = {{}, {"", "", "level"}};
    /** IdleWatchdog: [2] the reconnect, [3] and [4] around the seconds left. */
    public static final String[] notices = {"", "", "Reconnecting...", "Idle: reconnect in ", " s"};
    /** [16]: the auto fishing menu's farm settings entry. */
    public static final String[] options = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "Farm settings"};
    /** The key macro form (KeyMacroForm): [0]-[15] its texts, [16] its record store, [17] saved. */
    public static final String[] labels = {
        "Key macro", "Key and pause", "Keys", "Rounds", "Pause key", "Key code", "Pause (ms)", "OK", "Cancel",
        "Add", "Keys: key:pause,key:pause", "Rounds: times to run the keys", "Pause key: pauses and goes on",
        "The key's code and the pause after it", "Error", "Fill in every field.", "keyMacro", "Saved."
    };
    /** The rich list (RecordMenuAction): [0] its record store, [1]-[4] messages, [5]/[6] entries. */
    public static final String[] recordLabels = {
        "richList", "Record saved.", "Record saved.", "Delete all", "Records deleted.", "Rich list", "Save record"
    };
    /** [2]: the wheel spins need the player's rich list entry; [3] stops them. */
    public static final String[] cmds = {"", "", "Open the rich list first.", "Stop the spins"};
    /** The key macro: [4] its menu entry, [5]/[6] start and stop, [7] its settings. */
    public static final String[] commandLabels = {"", "", "", "", "Key macro", "Start key macro", "Stop key macro", "Key macro settings"};
}
