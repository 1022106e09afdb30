/*
 * Converts between bytes and two-digit hex text, lower case on the way out and either case on the
 * way in.
 */
package com.calverex.smart.android.common.utils;

/**
 * Hex text of bytes and back: bytesToHexString({0x0a, (byte) 0xff}) is "0aff".
 */
public final class HexUtil {
    private HexUtil() {
    }

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking after the shift drops the sign bits: (byte) 0xff shifts to -1, and -1 & 0xf
            // is 15, which gives 'f'.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /** null for null, odd-length or non-hex text. */
    public static byte[] hexStringToBytes(String hex) {
        // An empty string passes this check and yields an empty array.
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            // 'a' and 'F' give 10 and 15, so "aF" becomes (10 << 4) | 15 = 175, stored as the byte
            // -81.
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
