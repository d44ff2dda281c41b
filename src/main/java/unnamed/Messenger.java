package unnamed;

/**
 * Ends the bot's pumpkin-event run (wapviphack1.skHW) when one of its steps times out.
 */
public final class Messenger {
    private static Messenger instance;

    public static Messenger getInstance() {
        if (instance == null) {
            instance = new Messenger();
        }
        return instance;
    }

    public final void stop() {
        wapviphack1.bl_skhw = false;
        wapviphack1.bl_atbn = false;
    }
}
