/*
 * Declares an abstract MicroService that controls recording on a device. Start, pause, resume,
 * stop and channel switching are each keyed by deviceId and report through an optional
 * IResultCallback. Status can be polled with getRecordStatus or received through record and
 * push-route listeners. A token request taking the same RecordParamsV2 is declared separately from
 * start.
 */
package com.calverex.smart.earphone.enhance.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.earphone.enhance.api.bean.RecordParams
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.api.bean.RecordStatusBean
import com.calverex.smart.earphone.enhance.api.listener.IPushRouteInfoListener
import com.calverex.smart.earphone.enhance.api.listener.IRecordListener
import com.calverex.smart.sdk.api.IResultCallback

/**
 * The start overload taking RecordParams is deprecated. New callers should use the RecordParamsV2
 * overload below.
 */
abstract class AbsRecordService : MicroService() {
    //开始录音
    @Deprecated("Outdated method")
    abstract fun start(deviceId: String, recordParams: RecordParams, listener: IResultCallback?)
    /**
     * The listener is nullable, so callers may start without waiting for a result.
     */
    abstract fun start(deviceId: String, recordParams: RecordParamsV2, listener: IResultCallback?)
    //暂停录音
    abstract fun pause(deviceId: String, listener: IResultCallback?)
    //继续录音
    abstract fun resume(deviceId: String, listener: IResultCallback?)
    //结束录音
    abstract fun stop(deviceId: String, listener: IResultCallback?)
    //添加录音结果监听
    abstract fun addRecordListener(recordListener: IRecordListener?)
    //移除录音结果监听
    abstract fun removeRecordListener(recordListener: IRecordListener?)
    //获取录音状态
    abstract fun getRecordStatus(deviceId: String): RecordStatusBean?
    //录音状态下支持麦克风切换
    abstract fun switchChannel(deviceId: String, recordChannel: Int, listener: IResultCallback?)
    //添加推流监听
    abstract fun addPushRouteListener(listener: IPushRouteInfoListener)
    //移除推流监听
    abstract fun removePushRouteListener(listener: IPushRouteInfoListener)
    /**
     * 录音前业务token申请
     * deviceId:设备ID
     * operate：操作动作
     * */
    abstract fun tokenPreRequestOperate(operate:Boolean,deviceId: String, recordParams: RecordParamsV2, listener: IResultCallback?)
}
