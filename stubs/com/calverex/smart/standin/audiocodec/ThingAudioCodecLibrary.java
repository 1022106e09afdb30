/*
 * Stand-in for the vendor's native library libThingAudioCodecSDK, which ThingAudioDecoderJni loads
 * and which cannot be had here. The library of that name is built from stubs/native/ThingAudioCodecSDK.c
 * (app/pom.xml, into app/target/native, which java.library.path names); its native methods hand
 * their work to the static methods of this class, which decode on the JVM: WAV (16-bit PCM) is
 * read directly, MP3 through the MP3 codec stand-in (jlayer); both are converted to the output
 * config and handed to the listener in chunks, with progress, on a worker thread. Other containers
 * are reported as not parseable.
 */
package com.calverex.smart.standin.audiocodec;

import com.calverex.smart.audiocodec.api.ThingAudioCodecConstants;
import com.calverex.smart.audiocodec.api.ThingAudioDecoderListener;
import com.calverex.smart.audiocodec.api.ThingAudioFileInfo;
import com.calverex.smart.audiocodec.api.ThingAudioOutputConfig;
import com.calverex.smart.mp3codec.ThingMP3CodecManager;
import com.calverex.smart.mp3codec.api.ThingMP3DecoderInterface;
import com.calverex.smart.mp3codec.entity.AudioParameter;
import com.calverex.smart.standin.audio.WavSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class ThingAudioCodecLibrary {
    private static final AtomicLong HANDLES = new AtomicLong(1);
    private static final Map<Long, Decoder> DECODERS = new ConcurrentHashMap<>();

    private static final class Decoder {
        final ThingAudioDecoderListener listener;
        ThingAudioOutputConfig config = ThingAudioOutputConfig.defaultConfig();
        volatile Thread worker;

        Decoder(ThingAudioDecoderListener listener) {
            this.listener = listener;
        }
    }

    private ThingAudioCodecLibrary() {
    }

    public static long create(ThingAudioDecoderListener listener) {
        long handle = HANDLES.getAndIncrement();
        DECODERS.put(handle, new Decoder(listener));
        return handle;
    }

    public static int initialize(long handle) {
        return DECODERS.containsKey(handle) ? 0 : -1;
    }

    public static ThingAudioFileInfo parseFileInfo(long handle, String filePath) {
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            return null;
        }
        ThingAudioFileInfo info = new ThingAudioFileInfo();
        info.fileSize = file.length();
        int[] wav = WavSource.format(filePath);
        if (wav != null) {
            info.format = ThingAudioCodecConstants.ThingAudioFormat.WAV;
            info.formatName = "wav";
            info.sampleRate = wav[0];
            info.channels = wav[1];
            info.bitRate = wav[0] * wav[1] * 16;
            info.duration = wav[2] * 1000L / (wav[0] * wav[1] * 2L);
            return info;
        }
        Pcm mp3 = decodeMp3(filePath);
        if (mp3 == null) {
            return null;
        }
        info.format = ThingAudioCodecConstants.ThingAudioFormat.MP3;
        info.formatName = "mp3";
        info.sampleRate = mp3.rate;
        info.channels = mp3.channels;
        info.duration = mp3.data.length * 1000L / (mp3.rate * mp3.channels * 2L);
        info.bitRate = (int) (info.fileSize * 8 * 1000 / Math.max(1, info.duration));
        return info;
    }

    public static int setOutputConfig(long handle, ThingAudioOutputConfig config) {
        Decoder d = DECODERS.get(handle);
        if (d == null || config == null) {
            return -1;
        }
        d.config = config;
        return 0;
    }

    public static ThingAudioOutputConfig getOutputConfig(long handle) {
        Decoder d = DECODERS.get(handle);
        return d == null ? null : d.config;
    }

    public static int decodeFromFile(long handle, String filePath) {
        Decoder d = DECODERS.get(handle);
        if (d == null) {
            return -1;
        }
        ThingAudioOutputConfig out = d.config;
        byte[] pcm;
        int[] wav = WavSource.format(filePath);
        if (wav != null) {
            pcm = WavSource.readPcm(filePath, out.sampleRate, out.channels);
        } else {
            Pcm mp3 = decodeMp3(filePath);
            if (mp3 == null) {
                return -2;
            }
            pcm = WavSource.convert(mp3.data, mp3.rate, mp3.channels, out.sampleRate, out.channels);
        }
        byte[] data = pcm;
        int chunk = out.frameSize > 0 ? out.frameSize * out.channels * 2 : out.sampleRate / 10 * out.channels * 2;
        long totalMs = data.length * 1000L / ((long) out.sampleRate * out.channels * 2);
        Thread t = new Thread(() -> {
            for (int pos = 0; pos < data.length && d.worker == Thread.currentThread(); pos += chunk) {
                int n = Math.min(chunk, data.length - pos);
                ByteBuffer buffer = ByteBuffer.allocateDirect(n);
                buffer.put(data, pos, n);
                buffer.flip();
                d.listener.onPCMDataReceived(buffer);
                long doneMs = (pos + n) * 1000L / ((long) out.sampleRate * out.channels * 2);
                d.listener.onProgress((int) (doneMs * 100 / Math.max(1, totalMs)), totalMs, doneMs);
            }
            if (d.worker == Thread.currentThread()) {
                d.worker = null;
                d.listener.onComplete();
            }
        }, "standin-audio-decoder");
        d.worker = t;
        t.start();
        return 0;
    }

    public static int decodeFromStream(long handle, byte[] streamData, int dataSize) {
        return -1;
    }

    public static int stopDecode(long handle) {
        Decoder d = DECODERS.get(handle);
        if (d == null) {
            return -1;
        }
        d.worker = null;
        return 0;
    }

    public static boolean isDecoding(long handle) {
        Decoder d = DECODERS.get(handle);
        return d != null && d.worker != null;
    }

    public static int destroy(long handle) {
        Decoder d = DECODERS.remove(handle);
        if (d == null) {
            return -1;
        }
        d.worker = null;
        return 0;
    }

    private static final class Pcm {
        byte[] data;
        int rate;
        int channels;
    }

    private static Pcm decodeMp3(String path) {
        try {
            byte[] bytes = Files.readAllBytes(new File(path).toPath());
            ThingMP3DecoderInterface decoder = ThingMP3CodecManager.createMP3Decoder();
            decoder.initialize();
            AudioParameter p = decoder.decodeData(bytes, bytes.length);
            decoder.destroy();
            if (p.getPacketData() == null || p.getPacketData().length == 0 || p.getSampleRate() <= 0) {
                return null;
            }
            Pcm pcm = new Pcm();
            pcm.data = p.getPacketData();
            pcm.rate = p.getSampleRate();
            pcm.channels = p.getChannels();
            return pcm;
        } catch (Exception e) {
            return null;
        }
    }
}
