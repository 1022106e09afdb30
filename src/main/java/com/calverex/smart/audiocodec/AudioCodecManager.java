/*
 * Static entry point for the audio decoder SDK: it loads the native library at most once per
 * successful load and creates and destroys decoder instances. init(Context) also stores an
 * application context, while init() only loads the library. A failed load leaves the flag false,
 * so a later init call tries again.
 */
package com.calverex.smart.audiocodec;

import android.content.Context;

import com.calverex.smart.audiocodec.api.ThingAudioDecoderInterface;
import com.calverex.smart.audiocodec.api.ThingAudioDecoderListener;
import com.calverex.smart.audiocodec.impl.ThingAudioDecoderImpl;
import com.calverex.smart.avlogger.toolkit.ToolKit;

/**
 * 音频解码SDK管理类
 */
public class AudioCodecManager {
    private static final String TAG = "AudioCodecManager";

    /**
     * Assigned only by init(Context); the no-argument init() leaves any earlier value in place.
     */
    public static Context appContext;

    private static volatile boolean mIsLibLoaded = false;

    public static void init() {
        loadLibraries();
    }

    /**
     * 初始化
     * 
     * @param context Application上下文
     */
    public static void init(Context context) {
        appContext = context;
        loadLibraries();
    }

    /**
     * 加载so
     */
    private static void loadLibraries() {
        ToolKit.L().i(TAG, "loadLibrary audioCodecSDK libs");
        // Skips the load once a previous call succeeded.
        if (!mIsLibLoaded) {
            try {
                ToolKit.ILibLoader().loadLibrary("ThingAudioCodecSDK");
                mIsLibLoaded = true;
            } catch (Exception e) {
                ToolKit.L().e(TAG, "loadLibrary failed :" + e.getMessage());
                // Kept false so the next init call retries the load.
                mIsLibLoaded = false;
            }
        }
    }

    /**
     * 创建Audio Decoder实例
     * 
     * @param listener 解码回调监听器
     * @return 解码器实例
     */
    public static ThingAudioDecoderInterface createAudioDecoder(ThingAudioDecoderListener listener) {
        // Each call builds a new decoder, which obtains its own native handle in its constructor.
        return new ThingAudioDecoderImpl(listener);
    }

    /**
     * 销毁解码器实例
     * 
     * @param decoder 解码器实例
     * @return 0成功，负数为错误码
     */
    public static int destroyAudioDecoder(ThingAudioDecoderInterface decoder) {
        // A null decoder yields -1 without any native call.
        if (decoder != null) {
            return decoder.destroy();
        }
        return -1;
    }
}
