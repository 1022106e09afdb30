/*
 * Stand-in for the vendor's native MP3 codec SDK (libThingMP3Codec), which no registry serves.
 * Decoding is done by the served pure-Java decoder javazoom:jlayer, encoding by the served
 * pure-Java LAME port de.sciss:jump3r.
 */
package com.calverex.smart.mp3codec;

import com.calverex.smart.mp3codec.api.ThingMP3DecoderInterface;
import com.calverex.smart.mp3codec.api.ThingMP3EncoderInterface;
import com.calverex.smart.mp3codec.entity.AudioParameter;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

public final class ThingMP3CodecManager {
    private static volatile boolean initialized;

    private ThingMP3CodecManager() {
    }

    public static void init() {
        initialized = true;
    }

    public static ThingMP3DecoderInterface createMP3Decoder() {
        return new Mp3Decoder();
    }

    public static ThingMP3EncoderInterface createMP3Encoder() {
        return new Mp3Encoder();
    }

    /** Decodes whole MP3 frames as soon as their bytes have arrived. */
    static final class Mp3Decoder implements ThingMP3DecoderInterface {
        private final Decoder decoder = new Decoder();
        private final FrameStream frames = new FrameStream();
        private final Bitstream bitstream = new Bitstream(frames);
        private byte[] pending = new byte[0];
        private boolean destroyed;
        private int sampleRate;
        private int channels;

        @Override
        public int initialize() {
            destroyed = false;
            pending = new byte[0];
            return 0;
        }

        @Override
        public AudioParameter decodeData(byte[] data, int length) {
            if (destroyed || data == null) {
                return new AudioParameter(-1, new byte[0], sampleRate, channels);
            }
            byte[] joined = Arrays.copyOf(pending, pending.length + Math.min(length, data.length));
            System.arraycopy(data, 0, joined, pending.length, Math.min(length, data.length));
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            int pos = 0;
            while (true) {
                int sync = findFrame(joined, pos);
                if (sync < 0) {
                    // Keep the last three bytes: they may start a header.
                    pos = Math.max(pos, joined.length - 3);
                    break;
                }
                int frameLength = frameLength(joined, sync);
                if (sync + frameLength > joined.length) {
                    pos = sync;
                    break;
                }
                decodeFrame(joined, sync, frameLength, pcm);
                pos = sync + frameLength;
            }
            pending = Arrays.copyOfRange(joined, Math.max(0, pos), joined.length);
            return new AudioParameter(0, pcm.toByteArray(), sampleRate, channels);
        }

        private void decodeFrame(byte[] buf, int offset, int length, ByteArrayOutputStream pcm) {
            // One Bitstream over one growing stream: the Layer III decoder keeps reading from the
            // stream it first saw (its bit reservoir spans frames).
            frames.append(buf, offset, length);
            try {
                Header header = bitstream.readFrame();
                if (header == null) {
                    return;
                }
                SampleBuffer out = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                sampleRate = out.getSampleFrequency();
                channels = out.getChannelCount();
                short[] samples = out.getBuffer();
                for (int i = 0; i < out.getBufferLength(); i++) {
                    pcm.write(samples[i] & 0xff);
                    pcm.write((samples[i] >> 8) & 0xff);
                }
            } catch (Exception ignored) {
                // A damaged frame is skipped, as a player would.
            } finally {
                bitstream.closeFrame();
            }
        }

        @Override
        public void destroy() {
            destroyed = true;
            pending = new byte[0];
        }
    }

    /** The whole frames handed to the decoder, read once each. */
    static final class FrameStream extends java.io.InputStream {
        private byte[] data = new byte[0];
        private int pos;

        void append(byte[] b, int off, int len) {
            byte[] next = new byte[data.length - pos + len];
            System.arraycopy(data, pos, next, 0, data.length - pos);
            System.arraycopy(b, off, next, data.length - pos, len);
            data = next;
            pos = 0;
        }

        @Override
        public int read() {
            return pos < data.length ? data[pos++] & 0xff : -1;
        }

        @Override
        public int read(byte[] b, int off, int len) {
            if (pos >= data.length) {
                return -1;
            }
            int n = Math.min(len, data.length - pos);
            System.arraycopy(data, pos, b, off, n);
            pos += n;
            return n;
        }
    }

    private static final int[][] BITRATES = {
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0},
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0}};
    private static final int[][] RATES = {{44100, 48000, 32000}, {22050, 24000, 16000}, {11025, 12000, 8000}};

    /** Offset of the next valid Layer III frame header at or after from, or -1. */
    static int findFrame(byte[] b, int from) {
        for (int i = Math.max(0, from); i + 3 < b.length; i++) {
            if ((b[i] & 0xff) == 0xff && (b[i + 1] & 0xe0) == 0xe0 && frameLength(b, i) > 0) {
                return i;
            }
        }
        return -1;
    }

    /** Length in bytes of the Layer III frame whose header is at i, or -1 if it is no header. */
    static int frameLength(byte[] b, int i) {
        int version = (b[i + 1] >> 3) & 3; // 3 = MPEG1, 2 = MPEG2, 0 = MPEG2.5
        int layer = (b[i + 1] >> 1) & 3;   // 1 = Layer III
        int bitrateIndex = (b[i + 2] >> 4) & 15;
        int rateIndex = (b[i + 2] >> 2) & 3;
        int padding = (b[i + 2] >> 1) & 1;
        if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
            return -1;
        }
        boolean mpeg1 = version == 3;
        int bitrate = BITRATES[mpeg1 ? 0 : 1][bitrateIndex] * 1000;
        int rate = RATES[mpeg1 ? 0 : (version == 2 ? 1 : 2)][rateIndex];
        return (mpeg1 ? 144 : 72) * bitrate / rate + padding;
    }

    /** LAME encoder at a constant bit rate over 16-bit little-endian PCM. */
    static final class Mp3Encoder implements ThingMP3EncoderInterface {
        private LameEncoder lame;
        private byte[] outBuffer = new byte[0];

        @Override
        public int initialize(int sampleRate, int channels, int bitRate) {
            try {
                AudioFormat format = new AudioFormat(sampleRate, 16, channels, true, false);
                int kbps = bitRate >= 1000 ? bitRate / 1000 : bitRate;
                lame = new LameEncoder(format, kbps, channels == 1 ? LameEncoder.CHANNEL_MODE_MONO
                        : LameEncoder.CHANNEL_MODE_JOINT_STEREO, LameEncoder.QUALITY_MIDDLE, false);
                outBuffer = new byte[lame.getMP3BufferSize()];
                return 0;
            } catch (Exception e) {
                lame = null;
                return -1;
            }
        }

        @Override
        public byte[] encodeFrame(byte[] pcm, int length) {
            if (lame == null || pcm == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int chunk = lame.getPCMBufferSize();
            for (int off = 0; off < Math.min(length, pcm.length); off += chunk) {
                int n = Math.min(chunk, Math.min(length, pcm.length) - off);
                int written = lame.encodeBuffer(pcm, off, n, outBuffer);
                if (written > 0) {
                    out.write(outBuffer, 0, written);
                }
            }
            return out.toByteArray();
        }

        @Override
        public int encode(byte[] pcm, byte[] output) {
            byte[] mp3 = encodeFrame(pcm, pcm == null ? 0 : pcm.length);
            if (mp3 == null) {
                return 0;
            }
            int n = Math.min(mp3.length, output.length);
            System.arraycopy(mp3, 0, output, 0, n);
            return n;
        }

        @Override
        public byte[] flush() {
            if (lame == null) {
                return new byte[0];
            }
            int written = lame.encodeFinish(outBuffer);
            return Arrays.copyOf(outBuffer, Math.max(0, written));
        }

        @Override
        public void destroy() {
            if (lame != null) {
                lame.close();
                lame = null;
            }
        }
    }
}
