package com.quanera.app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Commands and replies travel inside the app as hex text: two upper-case characters a byte, no
 * separators (BlueParser compares bytes with "F0", "F1"...).
 */
public class BlueToothUtils {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private BlueToothUtils() {
    }

    /**
     * Upper-case hex text, two characters a byte.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            chars[i * 2] = HEX_DIGITS[v >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Cuts text into pieces of size characters; the last piece is shorter when the length is not
     * a multiple of size.
     */
    public static List<String> splitEqually(String text, int size) {
        List<String> pieces = new ArrayList<String>((text.length() + size - 1) / size);
        for (int start = 0; start < text.length(); start += size) {
            pieces.add(text.substring(start, Math.min(text.length(), start + size)));
        }
        return pieces;
    }

    /**
     * Hex text (either letter case) to bytes.
     */
    public static byte[] str2Byte(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
