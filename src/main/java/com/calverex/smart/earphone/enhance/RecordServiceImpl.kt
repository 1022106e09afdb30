/*
 * Implements the record service by passing each device-scoped call (status, token pre-request,
 * start, pause, resume, stop) to RecordExecutorManager, and listener registration to the executor
 * and to PushManager. convert turns legacy RecordParams into RecordParamsV2 by choosing one audio
 * source from type and recordChannel. Stopping also empties the shared byte-array pool. Adding a
 * record listener asks SileroModelDownloader to query its model path.
 */
package com.calverex.smart.earphone.enhance

import com.calverex.smart.ai.audio.utils.AudioProcessorFactory
import com.calverex.smart.ai.audio.utils.ByteArrayPool
import com.calverex.smart.earphone.enhance.api.AbsRecordService
import com.calverex.smart.earphone.enhance.api.bean.RecordParams
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.api.bean.RecordStatusBean
import com.calverex.smart.earphone.enhance.api.listener.IPushRouteInfoListener
import com.calverex.smart.earphone.enhance.api.listener.IRecordListener
import com.calverex.smart.earphone.enhance.bean.AudioSource
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager
import com.calverex.smart.earphone.enhance.push.PushManager
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.sdk.api.IResultCallback

class RecordServiceImpl : AbsRecordService() {

    companion object {
        const val TAG = "earphone_enhance_RecordServiceImpl"
    }

    override fun getRecordStatus(deviceId: String): RecordStatusBean? {
        Logger.i(TAG, "getRecordStatus deviceId:$deviceId")
        return RecordExecutorManager.getRecordStatus(deviceId)
    }

    /**
     * 录音token相关请求与设置同步处理
     */
    override fun tokenPreRequestOperate(
        operate: Boolean,
        deviceId: String,
        recordParams: RecordParamsV2,
        listener: IResultCallback?
    ) {
        RecordExecutorManager.tokenPreRequestOperate(deviceId, operate, recordParams, listener!!)
    }

    /**
     * The legacy start passes its own transferType through, while the V2 overload always passes 0.
     */
    override fun start(deviceId: String, recordParams: RecordParams, listener: IResultCallback?) {
        RecordExecutorManager.startRecord(
            deviceId,
            convert(recordParams),
            recordParams.transferType,
            listener
        )
    }


    /**
     * Maps type and recordChannel to one AudioSource and copies the other fields one by one;
     * audioSourceList holds only that single value. For example, type 1 with channel 1 gives
     * SYSTEM_BLUETOOTH_16K_MONO, and type 3 with channel 0 gives SYSTEM_PHONE_MIC_16K_MONO.
     */
    fun convert(recordParams: RecordParams): RecordParamsV2 {
        val audioSource = when (recordParams.type) {
            // For type 1, channel 0 selects the earphone, 1 the system Bluetooth input, and any
            // other value the phone mic.
            1 -> {
                if (recordParams.recordChannel == 0) {
                    AudioSource.EARPHONE_PRO_16K_MONO
                } else if (recordParams.recordChannel == 1) {
                    AudioSource.SYSTEM_BLUETOOTH_16K_MONO
                } else {// APP 录音发起
                    AudioSource.SYSTEM_PHONE_MIC_16K_MONO
                }
            }

            2 -> {
                AudioSource.EARPHONE_PRO_DOUBLE_16K_MONO
            }

            // Type 3 has no earphone case: only channel 1 selects Bluetooth, and every other
            // channel selects the phone mic.
            3 -> {
                if (recordParams.recordChannel == 1) {
                    AudioSource.SYSTEM_BLUETOOTH_16K_MONO
                } else { // APP通话录音
                    AudioSource.SYSTEM_PHONE_MIC_16K_MONO
                }
            }

            0 -> {
                AudioSource.EARPHONE_PRO_16K_STEREO
            }

            else -> {
                AudioSource.SYSTEM_PHONE_MIC_16K_MONO
            }
        }
        // recordMode keeps the original type value unchanged.
        val recordParamsV2 = RecordParamsV2(
            audioSource = audioSource.value,
            audioSourceList = ArrayList<Int>().apply { add(audioSource.value) },
            recordMode = recordParams.type,
            f2fChannel = recordParams.f2fChannel,
            needTranslate = recordParams.needTranslate,
            needTts = recordParams.needTts,
            originalLanguage = recordParams.originalLanguage,
            targetLanguage = recordParams.targetLanguage,
            agentId = recordParams.agentId,
            ttsEncode = recordParams.ttsEncode,
            recordTransfer3AConfig = recordParams.recordTransfer3AConfig
        )
        return recordParamsV2
    }

    /**
     * The 3A config is placed on the shared AudioProcessorFactory before startRecord, so it is set
     * by the time capture starts.
     */
    override fun start(deviceId: String, recordParams: RecordParamsV2, listener: IResultCallback?) {
        // 启动采集前处理3a配置
        AudioProcessorFactory.audio3AConfig = recordParams.recordTransfer3AConfig
        // 目前APP端主动发起录音转写传递方式，暂定参数0
        RecordExecutorManager.startRecord(deviceId, recordParams, 0, listener)
    }

    override fun pause(deviceId: String, listener: IResultCallback?) {
        Logger.i(TAG, "pause deviceId:$deviceId")
        RecordExecutorManager.pause(deviceId, listener)
    }

    override fun resume(deviceId: String, listener: IResultCallback?) {
        Logger.i(TAG, "resume deviceId:$deviceId")
        RecordExecutorManager.resume(deviceId, listener)
    }

    override fun stop(deviceId: String, listener: IResultCallback?) {
        Logger.i(TAG, "stop deviceId:$deviceId")
        // The pool is cleared on every device's stop, because ByteArrayPool is one shared
        // instance.
        RecordExecutorManager.stop(deviceId, listener)
        // 录音结束后清空内存缓存池
        ByteArrayPool.getInstance().clear()
    }

    override fun switchChannel(
        deviceId: String,
        recordChannel: Int,
        listener: IResultCallback?
    ) {
        listener?.onSuccess()
    }

    /**
     * Each added listener starts a new model-path query through SileroModelDownloader.prepare.
     */
    override fun addRecordListener(recordListener: IRecordListener?) {
        RecordExecutorManager.addRecordListener(recordListener)
        SileroModelDownloader.prepare()
    }

    override fun removeRecordListener(recordListener: IRecordListener?) {
        RecordExecutorManager.removeRecordListener(recordListener)
    }

    override fun addPushRouteListener(listener: IPushRouteInfoListener) {
        PushManager.getInstance().addListener(listener)
    }

    override fun removePushRouteListener(listener: IPushRouteInfoListener) {
        PushManager.getInstance().removeListener(listener)
    }
}
