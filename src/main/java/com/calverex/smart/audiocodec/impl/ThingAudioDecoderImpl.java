/*
 * Wraps one native decoder handle and forwards each interface call to ThingAudioDecoderJni
 * together with that handle. While the handle is 0, calls skip native code and return a fallback:
 * ERROR_INIT_FAILED (-7) for int results, null for objects, and false for isDecoding(). The handle
 * is obtained once in the constructor and cleared by destroy(), so any call after destroy() gets
 * the fallback.
 */
package com.calverex.smart.audiocodec.impl;

import com.calverex.smart.audiocodec.api.ThingAudioCodecConstants;
import com.calverex.smart.audiocodec.api.ThingAudioDecoderInterface;
import com.calverex.smart.audiocodec.api.ThingAudioDecoderListener;
import com.calverex.smart.audiocodec.api.ThingAudioFileInfo;
import com.calverex.smart.audiocodec.api.ThingAudioOutputConfig;
import com.calverex.smart.audiocodec.jni.ThingAudioDecoderJni;

/**
 * 自研解码器实现
 */
public class ThingAudioDecoderImpl implements ThingAudioDecoderInterface {
   
    /**
     * 0 means no native decoder, either because create returned 0 or because destroy() has already
     * run.
     */
    private long nativeHandle = 0;

    public ThingAudioDecoderImpl(ThingAudioDecoderListener listener) {

        // The first use of ThingAudioDecoderJni runs its static initializer, which loads the
        // native library before create executes. The listener is handed to native code here.
        nativeHandle = ThingAudioDecoderJni.create(listener);
    }
    
    @Override
    public int initialize() {
        // Example: with a handle of 0, initialize() returns -7 and makes no native call.
        if (nativeHandle != 0) {
            return ThingAudioDecoderJni.initialize(nativeHandle);
        }
        return ThingAudioCodecConstants.ThingAudioCodecErrCode.ERROR_INIT_FAILED.value();
    }

    @Override
    public ThingAudioFileInfo parseFileInfo(String filePath) {
        // A missing handle and a native parse failure both return null, so callers cannot tell
        // them apart.
        if (nativeHandle != 0) {
            return ThingAudioDecoderJni.parseFileInfo(nativeHandle, filePath);
        }
        return null;
    }
    
    @Override
    public int setOutputConfig(ThingAudioOutputConfig config) {
        if (nativeHandle != 0) {
            return ThingAudioDecoderJni.setOutputConfig(nativeHandle, config);
        }
        return ThingAudioCodecConstants.ThingAudioCodecErrCode.ERROR_INIT_FAILED.value();
    }
    
    @Override
    public ThingAudioOutputConfig getOutputConfig() {
        if (nativeHandle != 0) {
            return ThingAudioDecoderJni.getOutputConfig(nativeHandle);
        }
        return null;
    }
    
    @Override
    public int decodeFromFile(String filePath) {
        if (nativeHandle != 0) {
           return ThingAudioDecoderJni.decodeFromFile(nativeHandle, filePath);
        }
        return ThingAudioCodecConstants.ThingAudioCodecErrCode.ERROR_INIT_FAILED.value();
    }
    
    @Override
    public int decodeFromStream(byte[] streamData, int dataSize) {
        if (nativeHandle != 0) {
            return ThingAudioDecoderJni.decodeFromStream(nativeHandle, streamData, dataSize);
        }
        return ThingAudioCodecConstants.ThingAudioCodecErrCode.ERROR_INIT_FAILED.value();
    }
    
    @Override
    public int stopDecode() {
        if (nativeHandle != 0) {
            return ThingAudioDecoderJni.stopDecode(nativeHandle);
        }
        return ThingAudioCodecConstants.ThingAudioCodecErrCode.ERROR_INIT_FAILED.value();
    }
    
    @Override
    public boolean isDecoding() {
        // With no handle, this reports not decoding instead of raising an error.
        if (nativeHandle != 0) {
            return ThingAudioDecoderJni.isDecoding(nativeHandle);
        }
        return false;
    }
    
    @Override
    public int destroy() {
        if (nativeHandle != 0) {
            int result = ThingAudioDecoderJni.destroy(nativeHandle);
            // Cleared whatever the native result, so a released handle is never passed to native
            // code again.
            nativeHandle = 0;
            return result;
        }
        // A second destroy() therefore returns -7 instead of releasing the handle twice.
        return ThingAudioCodecConstants.ThingAudioCodecErrCode.ERROR_INIT_FAILED.value();
    }
    
}
