/*
 * Stand-in for the vendor's native audio engine SDK (libThingAudioEngine), which no registry
 * serves. The voice detector is the phone microphone: started, it streams the 16-bit PCM of the WAV
 * file that the setting calverex.standin.mic.wav names (see WavSource), in 20 ms frames at real
 * time, and tells when the file ends; without a file it streams silence. Playback asks its listener
 * for 20 ms of audio every 20 ms and plays it nowhere: the bytes that are not silence are counted
 * ({@link #soundBytesPlayed()}).
 */
package com.calverex.smart.audioengine;

import com.calverex.smart.audioengine.api.ThingVoiceDetectorInterface;
import com.calverex.smart.audioengine.callback.ThingPlayerListener;
import com.calverex.smart.audioengine.callback.ThingVoiceDetectorListener;
import com.calverex.smart.standin.audio.WavSource;

import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

public final class ThingVoiceDetectorManager {
    private static final AtomicLong SOUND_BYTES = new AtomicLong();

    private ThingVoiceDetectorManager() {
    }

    /** Bytes of sound (not silence) that every speaker has played so far. */
    public static long soundBytesPlayed() {
        return SOUND_BYTES.get();
    }

    public static ThingVoiceDetectorInterface getVoiceDetector() {
        return new VoiceDetector();
    }

    static final class VoiceDetector implements ThingVoiceDetectorInterface {
        private int sampleRate = 16000;
        private int channels = 1;
        private int inputDevice;
        private int outputDevice;
        private volatile Thread capture;
        private volatile Thread playback;
        private final AtomicLong playedBytes = new AtomicLong();
        private int position;

        @Override
        public int create() {
            return 0;
        }

        @Override
        public int initialize(String configJson) {
            try {
                JSONObject json = new JSONObject(configJson);
                return initialize(json.optInt("sampleRate", 16000), json.optInt("channels", 1), json.optInt("codec", 0),
                        json.optInt("level", 4), json.optInt("maxVoiceInMS", 20), json.optInt("noVoiceInMs", 500));
            } catch (Exception e) {
                return -1;
            }
        }

        @Override
        public int initialize(int sampleRate, int channels, int codec, int level, int maxVoiceInMs, int noVoiceInMs) {
            if (sampleRate <= 0 || channels < 1 || channels > 2) {
                return -1;
            }
            this.sampleRate = sampleRate;
            this.channels = channels;
            return 0;
        }

        @Override
        public int enableAudioArichmetic(String strategyJson) {
            return strategyJson == null ? -1 : 0;
        }

        @Override
        public int setPreferredInputDevice(int device) {
            inputDevice = device;
            return 0;
        }

        @Override
        public int setPreferredOutputDevice(int device) {
            outputDevice = device;
            return 0;
        }

        @Override
        public synchronized int start(ThingVoiceDetectorListener listener) {
            if (listener == null) {
                return -1;
            }
            stop();
            byte[] pcm = WavSource.readPcm(WavSource.micWavPath(), sampleRate, channels);
            int frame = sampleRate / 50 * channels * 2;
            Thread t = new Thread(() -> {
                boolean spoke = false;
                while (capture == Thread.currentThread()) {
                    byte[] data = new byte[frame];
                    if (pcm != null) {
                        if (position >= pcm.length) {
                            listener.onReachedFileEnd();
                            break;
                        }
                        int n = Math.min(frame, pcm.length - position);
                        System.arraycopy(pcm, position, data, 0, n);
                        position += n;
                    }
                    if (!spoke) {
                        spoke = true;
                        listener.onVoiceDetected();
                    }
                    listener.onVoiceData(data, data.length, 0);
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }, "standin-microphone");
            t.setDaemon(true);
            capture = t;
            t.start();
            return 0;
        }

        @Override
        public synchronized int stop() {
            Thread t = capture;
            capture = null;
            if (t != null) {
                t.interrupt();
            }
            return 0;
        }

        @Override
        public synchronized int startPlayback(ThingPlayerListener listener) {
            if (listener == null) {
                return -1;
            }
            stopPlayback();
            int len = sampleRate / 50 * 2;
            Thread t = new Thread(() -> {
                ByteBuffer buffer = ByteBuffer.allocateDirect(len);
                while (playback == Thread.currentThread()) {
                    int n = listener.onGetPlayerAudioData(buffer, len);
                    if (n > 0) {
                        playedBytes.addAndGet(n);
                        for (int i = 0; i < buffer.limit(); i++) {
                            if (buffer.get(i) != 0) {
                                SOUND_BYTES.addAndGet(buffer.limit());
                                break;
                            }
                        }
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }, "standin-speaker");
            t.setDaemon(true);
            playback = t;
            t.start();
            return 0;
        }

        @Override
        public synchronized int stopPlayback() {
            Thread t = playback;
            playback = null;
            if (t != null) {
                t.interrupt();
            }
            return 0;
        }

        @Override
        public void destroy() {
            stop();
            stopPlayback();
            position = 0;
        }
    }
}
