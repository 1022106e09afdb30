/*
 * Each character is drawn independently and uniformly from the 62 letters and digits in CHARS with
 * one shared SecureRandom, so a 16-character rtid has 62^16 possible values.
 */
package com.calverex.smart.basic.wrapper.utils;

import java.security.SecureRandom;

/**
 * Random ids for tracing a request across the app and its web pages.
 */
public final class RandomStringGenerator {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomStringGenerator() {
    }

    private static String generateRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) returns 0 to 61, which is always a valid index into CHARS.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** A random 16-character "rtid". */
    public static String generateRandomRtId() {
        return generateRandomString(16);
    }
}
