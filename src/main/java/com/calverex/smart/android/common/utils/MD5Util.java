/*
 * Hashes the text's UTF-8 bytes through MD5.digest and Base64-encodes the 16 bytes, which gives 24
 * characters ending in "==" instead of 32 hex digits.
 */
package com.calverex.smart.android.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * MD5 digests in other encodings than {@link MD5}.
 */
public final class MD5Util {
    private MD5Util() {
    }

    /**
     * MD5 of the text (UTF-8), Base64 without line breaks.
     */
    public static String md5AsBase64(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(MD5.digest(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
