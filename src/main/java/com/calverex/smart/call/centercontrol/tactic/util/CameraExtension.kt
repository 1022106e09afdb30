/*
 * Turns the camera P2P object's callback-based operations into suspend functions that return a
 * Result. Each function suspends with suspendCoroutine and hands the SDK call a callback built
 * from the continuation by asCallback or asDataCallback. The caller resumes when that callback is
 * invoked, and the tag string passed along names the operation. Operations with no payload yield
 * Result<Unit>, while snapshot and recording yield Result<String>.
 */
package com.calverex.smart.call.centercontrol.tactic.util

import android.content.Context
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P
import com.calverex.smart.sdk.bean.DeviceBean
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

private const val TAG = "CameraExtension"

/**
 * 连接设备
 *
 * @param device [DeviceBean]
 */
suspend fun IThingSmartCameraP2P<Any>.connect(device: DeviceBean): Result<Unit> {
    // suspendCoroutine is not cancellable, so the caller stays suspended until the SDK invokes the
    // callback; resuming the same continuation a second time throws IllegalStateException.
    return suspendCoroutine {
        connect(device.devId, it.asCallback("connect"))
    }
}

/**
 * 开始播放
 *
 * @param resolution 清晰度
 */
suspend fun IThingSmartCameraP2P<Any>.startPerView(resolution: Int): Result<Unit> {
    return suspendCoroutine {
        startPreview(resolution, it.asCallback("startPerView"))
    }
}

/**
 * 停止播放
 */
suspend fun IThingSmartCameraP2P<Any>.stopPreview(): Result<Unit> {
    return suspendCoroutine {
        stopPreview(it.asCallback("stopPreview"))
    }
}

/**
 * 开启对讲
 */
suspend fun IThingSmartCameraP2P<Any>.startAudio(): Result<Unit> {
    return suspendCoroutine {
        // Calls the same SDK method as startAudioTalk below; the two wrappers differ only in the
        // tag.
        startAudioTalk(it.asCallback("startAudio"))
    }
}

/**
 * 关闭对讲
 */
suspend fun IThingSmartCameraP2P<Any>.stopAudio(): Result<Unit> {
    return suspendCoroutine {
        // Calls the same SDK method as stopAudioTalk below; only the tag differs.
        stopAudioTalk(it.asCallback("stopAudio"))
    }
}

/**
 * 断开连接
 */
suspend fun IThingSmartCameraP2P<Any>.disconnect(): Result<Unit> {
    return suspendCoroutine {
        disconnect(it.asCallback("disconnect"))
    }
}

/**
 * 设置视频静音
 *
 * @param mute 是否静音
 */
suspend fun IThingSmartCameraP2P<Any>.setMuteState(mute: Boolean): Result<Unit> {
    return suspendCoroutine {
        // The SDK takes the mute flag as an int: true becomes 1 and false becomes 0.
        setMute(if (mute) 1 else 0, it.asCallback("mute"))
    }
}

/**
 * 截图
 *
 * @param context [Context]
 * @param saveDir 保存路径
 */
suspend fun IThingSmartCameraP2P<Any>.screenshot(context: Context, saveDir: String): Result<String> {
    return suspendCoroutine {
        snapshot(saveDir, context, it.asDataCallback("screenshot"))
    }
}

/**
 * 开始录像
 *
 * @param context [Context]
 * @param saveDir 保存路径
 */
suspend fun IThingSmartCameraP2P<Any>.startRecord(context: Context, saveDir: String): Result<String> {
    return suspendCoroutine {
        startRecordLocalMp4(saveDir, context, it.asDataCallback("startRecord"))
    }
}

/**
 * 结束录像
 */
suspend fun IThingSmartCameraP2P<Any>.stopRecord(): Result<String> {
    return suspendCoroutine {
        stopRecordLocalMp4(it.asDataCallback("stopRecord"))
    }
}

/**
 * 对讲
 */
suspend fun IThingSmartCameraP2P<Any>.startAudioTalk(): Result<Unit> {
    return suspendCoroutine {
        startAudioTalk(it.asCallback("startAudioTalk"))
    }
}

/**
 * 结束对讲
 */
suspend fun IThingSmartCameraP2P<Any>.stopAudioTalk(): Result<Unit> {
    return suspendCoroutine {
        stopAudioTalk(it.asCallback("stopAudioTalk"))
    }
}

/**
 * 包装回调
 */
private fun Continuation<Result<Unit>>.asCallback(tag: String): OperationDelegateCallBack {
    // Only the returned callback holds this continuation, so it alone can resume the suspended
    // caller.
    return OperationDelegateCallBackImpl(tag, this)
}

/**
 * 包装数据回调
 */
private fun Continuation<Result<String>>.asDataCallback(tag: String): OperationDelegateCallBack {
    // Same wrapping as asCallback, but for operations whose continuation expects a String result.
    return DataOperationDelegateCallBackImpl(tag, this)
}
