/*
 * Describes the PCM output format a decoder should produce. Its public mutable fields default to
 * 16 kHz, mono, 16-bit, little-endian and interleaved. defaultConfig() returns those defaults, and
 * configWith() overrides five fields and leaves frameSize at 0.
 */
package com.calverex.smart.audiocodec.api;

/**
 * 音频输出配置类
 */
public class ThingAudioOutputConfig {
    
    /**
     * 字节序枚举
     */
    public enum ThingAudioEndian {
        /**
         * Each endianness carries an int code through value(): 0 for little-endian, 1 for
         * big-endian.
         */
        LITTLE(0),      // 小端序
        BIG(1);         // 大端序
        
        private final int value;
        
        ThingAudioEndian(int value) {
            this.value = value;
        }
        
        public int value() {
            return value;
        }
    }
    
    /**
     * At these defaults PCM output runs 16000 samples × 1 channel × 2 bytes = 32000 bytes per
     * second.
     */
    public int sampleRate = 16000;                  // 采样率
    public int channels = 1;                        // 声道数 (1=单声道/2=立体声)
    public int bitsPerSample = 16;                  // 采样位深
    public ThingAudioEndian endian = ThingAudioEndian.LITTLE;  // 默认小端序
    public boolean interleaved = true;              // 默认交织模式
    /**
     * No method in this class sets a nonzero value; callers must assign the field directly.
     */
    public int frameSize = 0;                        // 帧大小
    
    /**
     * 获取默认配置
     * 
     * @return ThingAudioOutputConfig 默认配置：16kHz采样率、单声道、16位深度、小端序、交织模式
     */
    public static ThingAudioOutputConfig defaultConfig() {
        // Returns a fresh instance on each call, so changing one returned config does not affect
        // later ones.
        return new ThingAudioOutputConfig();
    }
    
    /**
     * 自定义配置
     * 
     * @param sampleRate 采样率
     * @param channels 声道数（1=单声道，2=立体声）
     * @param bitsPerSample 采样位深
     * @param endian 字节序
     * @param interleaved 是否交织模式
     * @return ThingAudioOutputConfig 配置实例
     */
    public static ThingAudioOutputConfig configWith(int sampleRate, 
                                                      int channels, 
                                                      int bitsPerSample, 
                                                      ThingAudioEndian endian, 
                                                      boolean interleaved) {
        // Arguments are stored as given, without range checks.
        ThingAudioOutputConfig config = new ThingAudioOutputConfig();
        config.sampleRate = sampleRate;
        config.channels = channels;
        config.bitsPerSample = bitsPerSample;
        config.endian = endian;
        config.interleaved = interleaved;
        // Redundant with the field default, but it keeps frameSize at 0 in every config built
        // here.
        config.frameSize = 0;
        return config;
    }
}
