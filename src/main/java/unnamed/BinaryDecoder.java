package unnamed;

import java.util.Vector;

/**
 * Turns space-separated groups of binary digits into a string, one byte per group.
 */
public final class BinaryDecoder {
    // Lấy ra chuỗi đầu tiên đã mã hoá
    public static String getFirstToken() {
        return decodeBinary("01000110 01110111 01101010");
    }

    // Lấy ra chuỗi thứ 2 đã mã hoá
    public static String getSecondToken() {
        return decodeBinary("00110111 00110111");
    }

    // Hàm giải mã một chuỗi NHỊ PHÂN
    private static String decodeBinary(String binary) {
        String[] symbols = split(binary, " ");
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < symbols.length; i++) {
            int symbolValue = 0;

            // The digit at position j counts 2^(length-j-1); "101" gives 4+0+1 = 5. Any non-digit
            // character throws NumberFormatException.
            for (int j = symbols[i].length() - 1; j >= 0; j--) {
                symbolValue = symbolValue +
                        Integer.parseInt(new String(new char[]{symbols[i].charAt(j)})) *
                                powerOfTwo(symbols[i].length() - j - 1);
            }

            // The value is cut to a byte and decoded with the platform's default encoding.
            buffer.append(new String(new byte[]{(byte) symbolValue}));
        }

        return buffer.toString();
    }

    // Hỗ trợ cho hàm giải mã trên
    private static int powerOfTwo(int power) {
        int result = 1;

        for (int k = 0; k < power; k++) {
            result = result << 1;
        }

        return result;
    }

    // Hàm tách 1 chuỗi theo dấu
    private static String[] split(String source, String delim) {
        Vector vector = new Vector();

        // A trailing delimiter is added so that the last group is also collected.
        if (!source.endsWith(delim)) {
            source = source + delim;
        }

        int firstIndex;
        int i = firstIndex = 0;

        while ((i = source.indexOf(delim, firstIndex)) != -1) {
            vector.addElement(source.substring(firstIndex, i));

            firstIndex = i + delim.length();
        }

        String[] result = new String[vector.size()];

        vector.copyInto(result);

        return result;
    }
}
