/*
 * Stand-in for the vendor's native audio engine SDK (libThingAudioEngine: phone microphone capture
 * with voice detection, speaker playback, recording-quality scores), which no registry serves.
 * The quality detector scores 16-bit PCM with the WADA-SNR estimate, mapped to 0..1.
 */
package com.calverex.smart.audioengine;

import com.calverex.smart.audioengine.api.QualityDetectionMethod;
import com.calverex.smart.audioengine.api.QualityDetectionParams;
import com.calverex.smart.audioengine.callback.QualityScoresCallback;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.EnumMap;
import java.util.Map;

public final class ThingQualityDetectorManager {
    private ThingQualityDetectorManager() {
    }

    public static QualityDetector createQualityDetector() {
        return new QualityDetector();
    }

    public static final class QualityDetector {
        private QualityDetectionParams params;
        private QualityScoresCallback callback;
        private double sumAbs;
        private double sumLogAbs;
        private double sumSquares;
        private long count;
        private long samplesSinceCallback;

        public int initialize(QualityDetectionParams params, QualityScoresCallback callback) {
            if (params == null || callback == null || params.getSampleRate() <= 0) {
                return -1;
            }
            this.params = params;
            this.callback = callback;
            return 0;
        }

        /** Adds samples 16-bit samples from data; reports a score every callbackIntervalMs. */
        public int addAudioData(ByteBuffer data, int samples, Object extra, int flags) {
            if (params == null || data == null) {
                return -1;
            }
            ByteBuffer b = data.duplicate().order(ByteOrder.LITTLE_ENDIAN);
            b.position(0);
            for (int i = 0; i < samples && b.remaining() >= 2; i++) {
                double v = Math.abs(b.getShort()) + 1e-3;
                sumAbs += v;
                sumLogAbs += Math.log(v);
                sumSquares += v * v;
                count++;
            }
            samplesSinceCallback += samples;
            long interval = (long) params.getSampleRate() * params.getCallbackIntervalMs() / 1000;
            if (samplesSinceCallback >= interval && count > 0) {
                Map<QualityDetectionMethod, Float> scores = new EnumMap<>(QualityDetectionMethod.class);
                if (params.getMethods().contains(QualityDetectionMethod.WADA_SNR)) {
                    scores.put(QualityDetectionMethod.WADA_SNR, wadaScore());
                }
                callback.onQualityScores(scores, System.currentTimeMillis());
                samplesSinceCallback = 0;
                sumAbs = sumLogAbs = sumSquares = 0;
                count = 0;
            }
            return 0;
        }

        /** Gamma-shape statistic of the amplitudes, turned into an SNR in dB and scaled 0..1 over 0..30 dB. */
        private float wadaScore() {
            double mean = sumAbs / count;
            double g = Math.log(mean) - sumLogAbs / count;
            double snrDb = Math.max(-20, Math.min(100, 10 * Math.log10(Math.max(1e-9, (0.4 / Math.max(g - 0.3, 1e-3))))) * 2);
            return (float) Math.max(0, Math.min(1, snrDb / 30.0));
        }

        public void destroy() {
            params = null;
            callback = null;
        }
    }
}
