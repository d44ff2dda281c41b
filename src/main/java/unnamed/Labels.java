package unnamed;

/**
 * Index-addressed labels of the automation layer. Only the indices the code reads are filled.
 */
public final class Labels {
    public static final String[] texts = {
        "Lock counter", "Unlock counter", "", "A: ", "B: ", "Warning!", "Level ", "Move delay (ms):", "Speed",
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
    /** IdleWatchdog: [2] the reconnect, [3] and [4] around the seconds left. */
    public static final String[] notices = {"", "", "Reconnecting...", "Idle: reconnect in ", " s"};
    /** [16]: the auto fishing menu's farm settings entry. */
    public static final String[] options = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "Farm settings"};
}
