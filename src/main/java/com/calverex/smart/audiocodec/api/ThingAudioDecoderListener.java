package com.calverex.smart.audiocodec.api;

import java.nio.ByteBuffer;

/**
 * 音频解码回调监听器
 */
public interface ThingAudioDecoderListener {

    /**
     * 音频PCM数据回调
     * 
     * @param pcmData PCM数据的ByteBuffer
     */
    void onPCMDataReceived(ByteBuffer pcmData);

    /**
     * 解码进度回调
     * 
     * @param progress 进度
     * @param totalPTS 解码总时长
     * @param currentPTS 当前解码位置
     */
    void onProgress(int progress, long totalPTS, long currentPTS);

    /**
     * 解码错误回调
     * 
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    void onError(int errorCode, String errorMsg);

    /**
     * 解码完成回调
     */
    void onComplete();
}
