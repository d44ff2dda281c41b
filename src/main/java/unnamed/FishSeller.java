package unnamed;

/**
 * The bot's automatic fish selling: running while it sells, so the "no fish left" text is not
 * shown to the player.
 */
public final class FishSeller {
    public static boolean running;
}
