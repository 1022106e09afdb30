/*
 * Stand-in helper for the devices that capture sound here (the phone microphone of the vendor audio
 * engine, the earphone / note-card microphones of the BLE SDK): they stream the 16-bit PCM of a WAV
 * file that a setting names. Settings (Java system properties):
 *   calverex.standin.mic.wav       WAV file the phone microphone hears
 *   calverex.standin.earphone.wav  WAV file the earphone hears (default: the microphone one)
 * Without a file the microphone hears silence.
 */
package com.calverex.smart.standin.audio;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class WavSource {
    public static final String MIC_PROPERTY = "calverex.standin.mic.wav";
    public static final String EARPHONE_PROPERTY = "calverex.standin.earphone.wav";

    private WavSource() {
    }

    public static String micWavPath() {
        return System.getProperty(MIC_PROPERTY);
    }

    public static String earphoneWavPath() {
        String p = System.getProperty(EARPHONE_PROPERTY);
        return p != null ? p : micWavPath();
    }

    /**
     * {sampleRate, channels, bytes of PCM} of a 16-bit PCM WAV file, or null when it is none.
     */
    public static int[] format(String path) {
        byte[] pcm = readPcm(path, 0, 0);
        return pcm == null ? null : lastFormat.get();
    }

    private static final ThreadLocal<int[]> lastFormat = new ThreadLocal<>();

    /**
     * Reads a PCM WAV file and converts it to 16-bit little-endian PCM at the given rate and
     * channel count. Returns null when there is no such file or it is no 16-bit PCM WAV.
     */
    public static byte[] readPcm(String path, int sampleRate, int channels) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            byte[] all = new byte[(int) f.length()];
            f.readFully(all);
            if (all.length < 12 || all[0] != 'R' || all[8] != 'W') {
                return null;
            }
            int pos = 12;
            int srcRate = 0;
            int srcChannels = 0;
            int bits = 0;
            while (pos + 8 <= all.length) {
                String id = new String(all, pos, 4, "US-ASCII");
                int size = le32(all, pos + 4);
                int body = pos + 8;
                if (id.equals("fmt ")) {
                    srcChannels = le16(all, body + 2);
                    srcRate = le32(all, body + 4);
                    bits = le16(all, body + 14);
                } else if (id.equals("data")) {
                    if (bits != 16 || srcChannels < 1 || srcRate <= 0) {
                        return null;
                    }
                    int end = Math.min(all.length, body + size);
                    lastFormat.set(new int[]{srcRate, srcChannels, end - body});
                    if (sampleRate <= 0) {
                        return new byte[0];
                    }
                    return convert(all, body, end, srcRate, srcChannels, sampleRate, channels);
                }
                pos = body + size + (size & 1);
            }
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Converts 16-bit little-endian PCM to another rate (nearest sample) and channel count. */
    public static byte[] convert(byte[] src, int srcRate, int srcCh, int rate, int ch) {
        return convert(src, 0, src.length, srcRate, srcCh, rate, ch);
    }

    private static byte[] convert(byte[] src, int from, int to, int srcRate, int srcCh, int rate, int ch) {
        int srcFrames = (to - from) / (2 * srcCh);
        long frames = (long) srcFrames * rate / srcRate;
        byte[] out = new byte[(int) frames * ch * 2];
        for (int i = 0; i < frames; i++) {
            int s = (int) ((long) i * srcRate / rate);
            int mono = 0;
            for (int c = 0; c < srcCh; c++) {
                mono += (short) le16(src, from + (s * srcCh + c) * 2);
            }
            for (int c = 0; c < ch; c++) {
                int v = srcCh == ch ? (short) le16(src, from + (s * srcCh + c) * 2) : mono / srcCh;
                out[(i * ch + c) * 2] = (byte) v;
                out[(i * ch + c) * 2 + 1] = (byte) (v >> 8);
            }
        }
        return out;
    }

    private static int le16(byte[] b, int i) {
        return (b[i] & 0xff) | ((b[i + 1] & 0xff) << 8);
    }

    private static int le32(byte[] b, int i) {
        return le16(b, i) | (le16(b, i + 2) << 16);
    }
}
