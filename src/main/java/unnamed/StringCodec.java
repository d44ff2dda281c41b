package unnamed;

/**
 * The decoder of the Smart Fish labels list, a pass-through: it returns the text it is given.
 */
public final class StringCodec {
    public static String decode(String text) {
        return text;
    }
}
