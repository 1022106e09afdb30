package com.calverex.smart.earphone.enhance.listener

import com.calverex.smart.ai.audio.impl.vad.VadTask
import com.calverex.smart.earphone.enhance.api.IAudioVad
import com.calverex.smart.earphone.enhance.api.bean.AudioChannel
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.api.listener.IRecordListener
import com.calverex.smart.earphone.enhance.asr.RealTimeTransferImplV2
import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.strategy.statechange.IStateChangedStrategy

import kotlin.Pair

/**
 * 录音执行器监听接口
 * 负责录音执行器与外部的交互
 */
interface IRecordExecutorListener {
    /**
     * 创建状态变更策略
     */
    fun createStateChangedStrategy(
        devId: String,
        from: RecordingState,
        to: RecordingState
    ): IStateChangedStrategy?
    
    /**
     * 创建左声道 VAD 实例
     */
    fun createLeftVad(startLiving: Boolean): IAudioVad?
    
    /**
     * 创建右声道 VAD 实例
     */
    fun createRightVad(startLiving: Boolean): IAudioVad?
    
    /**
     * 计算音频幅度
     */
    fun calculateAmplitude(data: ByteArray, channels: Int)
    
    /**
     * 获取左声道语言
     */
    fun leftLang(): Pair<String?, String?>?
    
    /**
     * 获取右声道语言
     */
    fun rightLang(): Pair<String?, String?>?
    
    /**
     * 创建 ASR 文本监听器
     */
    fun createTextListener(): RealTimeTransferImplV2.TextListener?
    
    /**
     * 启动 ASR 任务
     */
    @Throws(InterruptedException::class)
    fun startAsrTask(
        audioChannel: AudioChannel,
        tempRecordId: String? = null,
        requestId: String,
        offset: Int,
        audioTag: Int,
        beginOffset: Long,
        endOffset: Long,
        fromLang: String?,
        toLang: String?,
        callback: VadTask.IVadResultCallback
    )
    
    /**
     * 创建左声道 VAD 结果监听器
     */
    fun createLeftVadResultListener(): VadTask.IVadResultListener
    
    /**
     * 创建右声道 VAD 结果监听器
     */
    fun createRightVadResultListener(): VadTask.IVadResultListener?
    
    /**
     * 设置录音事件监听器
     */
    fun setRecordListener(listener: IRecordListener?)
    
    /**
     * 通知录音参数变化
     */
    fun onRecordParamsChanged(devId: String, recordParams: RecordParamsV2)
}
