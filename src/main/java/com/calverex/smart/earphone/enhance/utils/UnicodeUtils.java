package com.calverex.smart.earphone.enhance.utils;

public class UnicodeUtils {


    /**
     * Each char becomes two bytes, low byte first, with no byte-order mark. For example, "A"
     * (0x0041) gives {0x41, 0x00}.
     */
    public static byte[] getBytes(String str){
        char c;
        byte[] bytes = new byte[str.length()*2];
        for (int i=0;i<str.length();i++){
            c = str.charAt(i);
            bytes[i*2] = (byte) (c & 0x00ff);
            bytes[i*2+1] = (byte) ((c & 0xffff) >> 8 & 0xff);
        }
        return bytes;
    }

    /**
     * utf8 to unicode
     */
    public static String toUnicode(String utf8) {
        char[] c;
        String[] hex = new String[utf8.length()];
        StringBuffer unicode = new StringBuffer();
        for (int i = 0; i < utf8.length(); i++) {
            c = new char[]{utf8.charAt(i)};
            hex[i] = Integer.toHexString(c[0] & 0xffff);
            unicode.append("\\u" + hex[i]);
        }
        return unicode.toString();
    }

    /**
     * unicode to utf8
     */
    public static String unicodeToString(String unicode) {
        StringBuilder string = new StringBuilder();
        String[] hex = unicode.split("\\\\u");
        for (int i = 1; i < hex.length; i++) {
            int data = Integer.parseInt(hex[i], 16);
            string.append((char) data);
        }
        return string.toString();
    }
}
