/*
 * Stand-in for the vendor's native audio-processing SDK (libThingAudioProcess: 3A and VAD), which
 * no registry serves. The processors it makes work on the JVM: VAD by frame energy, AGC by a gain
 * that brings quiet speech up; noise suppression and echo cancelling pass the audio through.
 */
package com.calverex.smart.audioprocess;

import android.content.Context;

import com.calverex.smart.audioprocess.api.ThingAudioProcessConstants;
import com.calverex.smart.audioprocess.api.ThingAudioProcessorInterface;

import org.json.JSONObject;

import java.io.File;

public final class ThingAudioProcessorManager {
    private static Context appContext;

    private ThingAudioProcessorManager() {
    }

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    public static ThingAudioProcessorInterface createAudioProcessor(int sampleRate, int channel) {
        return new Processor(sampleRate, channel);
    }

    static final class Processor implements ThingAudioProcessorInterface {
        private final int sampleRate;
        private final int channel;
        private ThingAudioProcessConstants.VAD_LEVEL level = ThingAudioProcessConstants.VAD_LEVEL.VAD_LEVEL_MEDIUM;
        private boolean vadEnabled;
        private boolean agcEnabled;
        private boolean destroyed;

        Processor(int sampleRate, int channel) {
            this.sampleRate = sampleRate;
            this.channel = channel;
        }

        @Override
        public int enableAudioArichmetic(String strategyJson) {
            try {
                JSONObject json = new JSONObject(strategyJson);
                JSONObject agc = json.optJSONObject("agc");
                agcEnabled = agc != null && agc.optBoolean("Enable", false);
                return 0;
            } catch (Exception e) {
                return -1;
            }
        }

        @Override
        public void setVadLevel(ThingAudioProcessConstants.VAD_LEVEL level) {
            if (level != null) {
                this.level = level;
            }
        }

        @Override
        public int setVadModelPath(String modelPath) {
            return modelPath != null && new File(modelPath).exists() ? 0 : -1;
        }

        @Override
        public int enableVad(boolean enable) {
            if (destroyed) {
                return -1;
            }
            vadEnabled = enable;
            return 0;
        }

        @Override
        public int voiceDetect(byte[] pcm, int length) {
            if (!vadEnabled || destroyed || pcm == null) {
                return -1;
            }
            return rms(pcm, Math.min(length, pcm.length)) > level.rmsThreshold ? 1 : 0;
        }

        @Override
        public byte[] processStream(byte[] pcm, int length) {
            if (pcm == null) {
                return null;
            }
            int n = Math.min(length, pcm.length) & ~1;
            byte[] out = new byte[n];
            System.arraycopy(pcm, 0, out, 0, n);
            if (!agcEnabled || destroyed) {
                return out;
            }
            int peak = 1;
            for (int i = 0; i + 1 < n; i += 2) {
                peak = Math.max(peak, Math.abs((short) ((out[i] & 0xff) | (out[i + 1] << 8))));
            }
            // Quiet audio is raised towards half of full scale, never more than 4 times.
            double gain = Math.min(4.0, 16384.0 / peak);
            if (gain <= 1.0) {
                return out;
            }
            for (int i = 0; i + 1 < n; i += 2) {
                int s = (int) Math.round((short) ((out[i] & 0xff) | (out[i + 1] << 8)) * gain);
                s = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, s));
                out[i] = (byte) s;
                out[i + 1] = (byte) (s >> 8);
            }
            return out;
        }

        @Override
        public void destroy() {
            destroyed = true;
            vadEnabled = false;
        }

        private static double rms(byte[] pcm, int length) {
            int samples = length / 2;
            if (samples == 0) {
                return 0;
            }
            double sum = 0;
            for (int i = 0; i + 1 < length; i += 2) {
                short s = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
                sum += (double) s * s;
            }
            return Math.sqrt(sum / samples);
        }
    }
}
