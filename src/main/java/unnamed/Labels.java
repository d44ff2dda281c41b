package unnamed;

/**
 * Index-addressed labels of the automation layer. Only the indices the code reads are filled.
 */
public final class Labels {
    public static final String[] texts = {
        "Lock counter", "Unlock counter", "", "A: ", "B: ", "Warning!", "Level ", "", "Speed"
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
    /** The keep-alive menu (OptionsAction): [5] start, [6] stop; menuTable[1][0] its title. */
    public static final String[] menuTexts = {"", "", "", "", "", "Keep alive", "Stop keep alive"};
    public static final String[][] menuTable = {{}, {"Keep alive"}};
    /** [1][1], [1][2]: the keep-alive task started and stopped. */
    public static final String[][] menus = {{"", "", "", "", "", "", "", "", "", ""}, {"", "Keep alive on.", "Keep alive off."}};
    /** [1][2]: the record store key of the level SetLevelAction keeps. */
    public static final String[][] tableLabels = {{}, {"", "", "level"}};
}
