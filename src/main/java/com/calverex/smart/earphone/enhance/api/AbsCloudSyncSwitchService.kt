/*
 * Declares an abstract MicroService for the cloud sync switch. The switch can be read in two ways:
 * asynchronously through an ICloudSyncSwitchCallBack typed on CloudSyncSwitchParam and Long, or
 * synchronously as a Pair. Changes are pushed to listeners that use the same two type parameters.
 */
package com.calverex.smart.earphone.enhance.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.earphone.enhance.api.bean.CloudSyncSwitchParam
import com.calverex.smart.earphone.enhance.api.listener.ICloudSwitchListener
import com.calverex.smart.earphone.enhance.api.listener.ICloudSyncSwitchCallBack
import com.calverex.smart.sdk.api.IResultCallback
import kotlin.Pair

/**
 * In the synchronous getSwitchState the whole Pair may be null and so may its first element, so
 * callers must check both before reading the Long.
 */
abstract class AbsCloudSyncSwitchService: MicroService() {

    /**
     * 获取云同步开关状态
     */
    abstract fun getSwitchState(paramsCallBack: ICloudSyncSwitchCallBack<CloudSyncSwitchParam, Long>)

    /**
     * 同步录音记录
     */
    abstract fun syncNoteRecord(callback: IResultCallback)

    /**
     * 直接获取当前云同步开关状态
     */
    abstract fun getSwitchState(): Pair<CloudSyncSwitchParam?,Long>?

    /**
     * 添加监听
     */
    abstract fun addCloudSwitchListener(listener: ICloudSwitchListener<CloudSyncSwitchParam, Long>);

    /**
     * 移除监听
     */
    abstract fun removeCloudSwitchListener(listener: ICloudSwitchListener<CloudSyncSwitchParam, Long>);
}
