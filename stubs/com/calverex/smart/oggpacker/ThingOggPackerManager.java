/*
 * Stand-in for the vendor's native Ogg packer SDK (libThingOggPacker), which no registry serves.
 * Writes and reads Ogg Opus pages (RFC 3533, RFC 7845) in plain Java.
 */
package com.calverex.smart.oggpacker;

import com.calverex.smart.oggpacker.api.ThingOpusPackerInterface;
import com.calverex.smart.oggpacker.api.ThingOpusUnPackerInterface;
import com.calverex.smart.oggpacker.entity.AudioParameter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class ThingOggPackerManager {
    private static volatile boolean initialized;
    private static final int[] CRC = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int r = i << 24;
            for (int j = 0; j < 8; j++) {
                r = (r & 0x80000000) != 0 ? (r << 1) ^ 0x04c11db7 : r << 1;
            }
            CRC[i] = r;
        }
    }

    private ThingOggPackerManager() {
    }

    public static void init() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static ThingOpusPackerInterface createOpusPacker() {
        return new OpusPacker();
    }

    public static ThingOpusUnPackerInterface createOpusUnPacker() {
        return (page, length) -> {
            if (page == null || length < 27 || page[0] != 'O' || page[1] != 'g' || page[2] != 'g' || page[3] != 'S') {
                return new AudioParameter(-1, null);
            }
            int segments = page[26] & 0xff;
            int size = 0;
            for (int i = 0; i < segments; i++) {
                size += page[27 + i] & 0xff;
            }
            int start = 27 + segments;
            if (start + size > length) {
                return new AudioParameter(-1, null);
            }
            byte[] packet = new byte[size];
            System.arraycopy(page, start, packet, 0, size);
            return new AudioParameter(0, packet);
        };
    }

    static final class OpusPacker implements ThingOpusPackerInterface {
        private final int serial = (int) (System.nanoTime() & 0x7fffffff);
        private int sampleRate;
        private int channels;
        private int frameSizeMs;
        private int sequence;
        private long granule;
        private boolean ready;

        @Override
        public int initialize(int sampleRate, int channels, int frameSizeMs) {
            if (sampleRate <= 0 || channels < 1 || channels > 2 || frameSizeMs <= 0) {
                return -1;
            }
            this.sampleRate = sampleRate;
            this.channels = channels;
            this.frameSizeMs = frameSizeMs;
            ready = true;
            return 0;
        }

        @Override
        public byte[] getStartPage() {
            if (!ready) {
                return new byte[0];
            }
            byte[] head = new byte[19];
            System.arraycopy("OpusHead".getBytes(StandardCharsets.US_ASCII), 0, head, 0, 8);
            head[8] = 1;
            head[9] = (byte) channels;
            putLe(head, 12, sampleRate, 4);
            byte[] vendor = "calverex".getBytes(StandardCharsets.US_ASCII);
            byte[] tags = new byte[8 + 4 + vendor.length + 4];
            System.arraycopy("OpusTags".getBytes(StandardCharsets.US_ASCII), 0, tags, 0, 8);
            putLe(tags, 8, vendor.length, 4);
            System.arraycopy(vendor, 0, tags, 12, vendor.length);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] p1 = page(head, 0x02, 0);
            byte[] p2 = page(tags, 0x00, 0);
            out.write(p1, 0, p1.length);
            out.write(p2, 0, p2.length);
            return out.toByteArray();
        }

        @Override
        public byte[] packageFrame(byte[] packet, int length) {
            if (!ready || packet == null) {
                return new byte[0];
            }
            byte[] data = new byte[Math.min(length, packet.length)];
            System.arraycopy(packet, 0, data, 0, data.length);
            granule += 48L * frameSizeMs;
            return page(data, 0x00, granule);
        }

        @Override
        public byte[] getEndPage() {
            if (!ready) {
                return new byte[0];
            }
            return page(new byte[0], 0x04, granule);
        }

        @Override
        public void destroy() {
            ready = false;
        }

        private byte[] page(byte[] packet, int flags, long granulePos) {
            int segments = packet.length / 255 + 1;
            byte[] page = new byte[27 + segments + packet.length];
            page[0] = 'O';
            page[1] = 'g';
            page[2] = 'g';
            page[3] = 'S';
            page[5] = (byte) flags;
            putLe(page, 6, granulePos, 8);
            putLe(page, 14, serial, 4);
            putLe(page, 18, sequence++, 4);
            page[26] = (byte) segments;
            for (int i = 0; i < segments; i++) {
                page[27 + i] = (byte) (i < segments - 1 ? 255 : packet.length % 255);
            }
            System.arraycopy(packet, 0, page, 27 + segments, packet.length);
            int crc = 0;
            for (byte b : page) {
                crc = (crc << 8) ^ CRC[((crc >>> 24) & 0xff) ^ (b & 0xff)];
            }
            putLe(page, 22, crc, 4);
            return page;
        }

        private static void putLe(byte[] b, int at, long v, int n) {
            for (int i = 0; i < n; i++) {
                b[at + i] = (byte) (v >>> (8 * i));
            }
        }
    }
}
