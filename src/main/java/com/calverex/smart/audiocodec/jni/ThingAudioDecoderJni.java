package com.calverex.smart.audiocodec.jni;

import com.calverex.smart.audiocodec.api.ThingAudioDecoderListener;
import com.calverex.smart.audiocodec.api.ThingAudioFileInfo;
import com.calverex.smart.audiocodec.api.ThingAudioOutputConfig;

/**
 * 音频解码器JNI接口类
 */
public class ThingAudioDecoderJni {
    
    // 静态代码块：加载.so库
    static {
        // The library loads on first use of this class, even if AudioCodecManager.init was never
        // called. If the library is missing, the Error from loadLibrary is thrown at that first
        // use.
        System.loadLibrary("ThingAudioCodecSDK");
    }


    /**
     * Returns the native handle, and ThingAudioDecoderImpl treats 0 as creation failure. The other
     * methods expect a nonzero handle from here that has not yet been passed to destroy. The
     * listener receives the decoding callbacks.
     */
    public static native long create(ThingAudioDecoderListener listener);

    /**
     * 初始化解码器
     * 
     * @param handle 解码器句柄
     * @return 0成功，负数为错误码
     */
    public static native int initialize(long handle);
    
    /**
     * 解析音频文件信息
     * 
     * @param handle 解码器句柄
     * @param filePath 文件路径
     * @return 音频文件信息，失败返回null
     */
    public static native ThingAudioFileInfo parseFileInfo(long handle, String filePath);
    
    /**
     * 设置输出配置
     * 
     * @param handle 解码器句柄
     * @param config 输出配置
     * @return 0成功，负数为错误码
     */
    public static native int setOutputConfig(long handle, ThingAudioOutputConfig config);
    
    /**
     * 获取当前输出配置
     * 
     * @param handle 解码器句柄
     * @return 输出配置，如果未设置返回null
     */
    public static native ThingAudioOutputConfig getOutputConfig(long handle);
    
    /**
     * 解码音频文件
     * 
     * @param handle 解码器句柄
     * @param filePath 文件路径
     * @return 0成功，负数为错误码
     */
    public static native int decodeFromFile(long handle, String filePath);

    /**
     * 流式音频数据解码
     * 
     * @param handle 解码器句柄
     * @param streamData 流数据
     * @param dataSize 流数据大小
     * @return 0成功，负数为错误码
     */
    public static native int decodeFromStream(long handle, byte[] streamData, int dataSize);
    
    /**
     * 停止解码
     * 
     * @param handle 解码器句柄
     * @return 0成功，负数为错误码
     */
    public static native int stopDecode(long handle);
    
    /**
     * 检查是否正在解码
     * 
     * @param handle 解码器句柄
     * @return true正在解码，false未解码
     */
    public static native boolean isDecoding(long handle);
    
    /**
     * 销毁解码器实例
     * 
     * @param handle 解码器句柄
     * @return 0成功，负数为错误码
     */
    public static native int destroy(long handle);
}
