package unnamed;

/**
 * The bot's automatic diamond trading (wapviphack2.auto, run by the wapviphack3 loop while
 * wapviphack1.autobkc is on).
 */
public final class DiamondTrader {
    private static DiamondTrader instance;
    private Thread loop;

    public static DiamondTrader getInstance() {
        if (instance == null) {
            instance = new DiamondTrader();
        }
        return instance;
    }

    /**
     * After a server error the trade starts over: a fresh loop runs unless one still does.
     */
    public final void restart() {
        if (loop == null || !loop.isAlive()) {
            loop = new Thread(wapviphack1.wvh3);
            loop.start();
        }
    }
}
