package unnamed;

/**
 * Conversion of typed text. pending counts the conversions waiting to be applied to the input
 * field; decode applies them (a pass-through: the text is returned as given).
 */
public final class TextCodec {
    public static int pending;

    public static String decode(String text) {
        pending = 0;
        return text;
    }
}
