/*
 * Converts between byte arrays and text using the 64-character alphabet A–Z, a–z, 0–9, '+', '/'
 * with '=' padding. encode walks the input three bytes at a time and hands each group to
 * encodeBlock, which packs it into a 24-bit int and splits that into four 6-bit indices mapped by
 * getChar. decode reverses this, reading four characters at a time through getValue into three
 * bytes. All methods are static and share no state.
 */
package com.renlavel.android.gms.common;

public class Base64 {

    public static String encode(byte[] bytes) {
        StringBuffer encoded = new StringBuffer();

        // Each step covers three input bytes, so the output length is 4 × ceil(n / 3); for
        // example, 5 bytes produce 8 characters.
        for (int i = 0; i < bytes.length; i = i + 3) {
            encoded.append(encodeBlock(bytes, i));
        }

        return encoded.toString();
    }

    protected static char[] encodeBlock(byte[] bytes, int offset) {
        // end is the index within this group of the last real byte, capped at 2. For length 4 and
        // offset 3 it is 0, so one byte is packed and chars 2 and 3 become '='.
        int end = (bytes.length - offset - 1);
        if (end > 2) {
            end = 2;
        }

        int block = 0;

        for (int i = 0; i <= end; i++) {
            int value = bytes[offset + i];
            // Java bytes are signed, so -1 is lifted to 255 before shifting; otherwise its sign
            // bits would spill into the other byte slots of block.
            if (value < 0) {
                value += 256; // Use unsigned
            }
            block += value << ((2 - i) * 8);
        }

        char[] chars = new char[4];
        for (int i = 0; i < 4; i++) {
            chars[i] = getChar((block >>> ((3 - i) * 6)) & 0x3F);
        }

        if (end < 1) {
            chars[2] = '=';
        }
        if (end < 2) {
            chars[3] = '=';
        }

        return chars;
    }

    public static byte[] decode(String s) {

        int end = s.length() - 1;
        int eq = 0;
        // Counts the trailing '=' characters from the end. An empty string throws
        // StringIndexOutOfBoundsException at charAt(-1).
        while ((s.charAt(end--)) == '=') {
            eq++;
        }

        // For "TWE=" this is 4 * 6 / 8 - 1 = 2 bytes.
        int resultSize = ((s.length() * 6 / 8) - eq);
        byte[] result = new byte[resultSize];

        int resultIndex = 0;

        // Reads four characters per step, so the input length is expected to be a multiple of 4.
        for (int i = 0; i < s.length(); i = i + 4) {
            int block = ((getValue(s.charAt(i)) << 18) +
                    (getValue(s.charAt(i + 1)) << 12) +
                    (getValue(s.charAt(i + 2)) << 6) +
                    (getValue(s.charAt(i + 3))));

            for (int j = 0; j < 3; j++) {
                // Stops at the array end, so the zero bits that padding contributes in the last
                // block are dropped instead of written.
                if (resultIndex + j >= result.length) {
                    break;
                }
                result[resultIndex + j] = (byte) ((block >> (8 * (2 - j))) & 0xFF);
            }

            resultIndex = resultIndex + 3;
        }

        return result;
    }

    protected static char getChar(int i) {
        if (i >= 0 && i <= 25) {
            return (char) ('A' + i);
        }
        if (i >= 26 && i <= 51) {
            return (char) ('a' + (i - 26));
        }
        if (i >= 52 && i <= 61) {
            return (char) ('0' + (i - 52));
        }
        if (i == 62) {
            return '+';
        }
        if (i == 63) {
            return '/';
        }
        // encodeBlock masks every index with 0x3F, so calls from there never reach this fallback.
        return '?';
    }

    protected static int getValue(char c) {
        if (c >= 'A' && c <= 'Z') {
            return c - 'A';
        }
        if (c >= 'a' && c <= 'z') {
            return c - 'a' + 26;
        }
        if (c >= '0' && c <= '9') {
            return c - '0' + 52;
        }
        if (c == '+') {
            return 62;
        }
        if (c == '/') {
            return 63;
        }
        // '=' maps to 0 so padded positions add nothing to the block.
        if (c == '=') {
            return 0;
        }
        return -1;
    }

}
