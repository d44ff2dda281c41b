package unnamed;

/**
 * Ends the bot's pumpkin-event run (wapviphack1.skHW) when one of its steps times out.
 */
public final class PumpkinAuto {
    private static PumpkinAuto instance;

    public static PumpkinAuto getInstance() {
        if (instance == null) {
            instance = new PumpkinAuto();
        }
        return instance;
    }

    public final void stop() {
        wapviphack1.bl_skhw = false;
        wapviphack1.bl_atbn = false;
    }
}
