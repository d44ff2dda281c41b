package unnamed;

import java.util.Vector;

/**
 * Small static helpers. The decode methods are pass-throughs: they return the characters of the
 * ints they are given, unchanged.
 */
public final class StringUtil {

    public static String decode(int[] codes) {
        return chars(codes);
    }

    public static String decodeShort(int[] codes) {
        return chars(codes);
    }

    public static String decodeChars(int[] codes) {
        return chars(codes);
    }

    private static String chars(int[] codes) {
        char[] text = new char[codes.length];
        for (int i = 0; i < codes.length; i++) {
            text[i] = (char) codes[i];
        }
        return new String(text);
    }

    /**
     * The pieces of text between the delimiters, the last piece included even when it is empty:
     * "T\na\n" split by "\n" gives "T", "a", "".
     */
    public static String[] split(String text, String delim) {
        Vector pieces = new Vector();
        int start = 0;
        int idx;
        while ((idx = text.indexOf(delim, start)) != -1) {
            pieces.addElement(text.substring(start, idx));
            start = idx + delim.length();
        }
        pieces.addElement(text.substring(start));
        String[] result = new String[pieces.size()];
        pieces.copyInto(result);
        return result;
    }

    /**
     * Waits, 10 ms at a time, while the request of item itemId for count targets is answered
     * (Session.waiting), at most step seconds for each target.
     */
    public static void broadcastDelay(int itemId, int count, int step) {
        long end = System.currentTimeMillis() + 1000L * step * Math.max(1, count);
        while (Session.waiting && System.currentTimeMillis() < end) {
            sleep(10);
        }
    }

    /** Thread.sleep that ignores an interrupt. */
    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }
}
