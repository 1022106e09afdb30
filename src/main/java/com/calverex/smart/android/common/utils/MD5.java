/*
 * Hashes UTF-8 text with MD5 and writes each of the 16 digest bytes as two hex digits; digest is
 * shared with MD5Util.
 */
package com.calverex.smart.android.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text as 32 lower-case hex digits.
 */
public final class MD5 {
    private MD5() {
    }

    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest(text.getBytes(StandardCharsets.UTF_8))) {
            // The mask turns a negative byte into 0 to 255, so -1 becomes 255 and prints as "ff",
            // and %02x pads 10 to "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
