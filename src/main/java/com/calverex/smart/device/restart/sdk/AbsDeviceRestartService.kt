/*
 * Declares the restart operations a caller can run for a device id: checking support, rebooting
 * now, and adding, updating or reading a reboot timer. Every method returns Unit, so each outcome
 * comes back only through the callback it is given.
 */
package com.calverex.smart.device.restart.sdk

import com.calverex.smart.device.restart.sdk.bean.DeviceTimerWrapperBean
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.api.IResultCallback

abstract class AbsDeviceRestartService {

    abstract fun isSupportDeviceRestart(deviceId: String, callback: IThingResultCallback<Boolean>)

    abstract fun rebootImmediately(deviceId: String, callback: IResultCallback)

    abstract fun addDeviceRebootTimer(
        deviceId: String,
        timer: DeviceTimerWrapperBean,
        callback: IThingResultCallback<String>,
    )

    abstract fun updateDeviceRebootTimer(
        deviceId: String,
        timer: DeviceTimerWrapperBean,
        callback: IResultCallback,
    )

    abstract fun getDeviceRebootTimer(
        deviceId: String,
        callback: IThingResultCallback<DeviceTimerWrapperBean>,
    )


}
