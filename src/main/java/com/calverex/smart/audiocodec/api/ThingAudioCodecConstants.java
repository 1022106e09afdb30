/*
 * Defines integer-backed enums for audio formats and decoder result codes. value() returns the int
 * that is used with the native layer. The decoder methods return these codes: 0 for success,
 * negative for errors.
 */
package com.calverex.smart.audiocodec.api;

/**
 * 音频编解码常量定义
 */
public class ThingAudioCodecConstants {

    /**
     * 音频格式枚举
     */
    public enum ThingAudioFormat {
        /**
         * Values run from 0 to 11 in declaration order. Inserting a constant mid-list would keep
         * value() intact but shift ordinal() away from it.
         */
        UNKNOWN(0),     // 未知格式
        MP3(1),         // MP3格式
        M4A(2),         // M4A格式
        WAV(3),         // WAV格式
        AAC(4),         // AAC格式
        MP4(5),         // MP4视频格式
        GP3(6),          // 3GP
        MOV(7),         // MOV
        AVI(8),         // AVI
        WMA(9),        // WMA
        AMR(10),            // AMR
        MPEG(11);       // MPEG
        
        private final int value;
        
        ThingAudioFormat(int value) {
            this.value = value;
        }
        
        public int value() {
            return value;
        }
    }

    /**
     * 错误码枚举
     */
    public enum ThingAudioCodecErrCode {
        /**
         * ThingAudioDecoderImpl returns ERROR_INIT_FAILED (-7) whenever it holds no native handle,
         * including after destroy().
         */
        SUCCESS(0),                     // 成功
        ERROR_FILE_NOT_FOUND(-1),       // 文件未找到
        ERROR_UNSUPPORTED_FORMAT(-2),   // 不支持的格式
        ERROR_FILE_TOO_LARGE(-3),       // 文件过大
        ERROR_DURATION_TOO_LONG(-4),    // 时长过长
        ERROR_DECODE_FAILED(-5),        // 解码失败
        ERROR_INVALID_PARAM(-6),        // 无效参数
        ERROR_INIT_FAILED(-7);          // 初始化失败
        
        private final int value;
        
        ThingAudioCodecErrCode(int value) {
            this.value = value;
        }
        
        public int value() {
            return value;
        }
    }
}
