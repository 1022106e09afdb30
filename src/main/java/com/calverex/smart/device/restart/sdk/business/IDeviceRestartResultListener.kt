/*
 * Declares the answers a device restart request can produce: one success method for each request
 * kind, plus onError with a code and message.
 */
package com.calverex.smart.device.restart.sdk.business

import com.calverex.smart.device.restart.sdk.bean.DeviceTimerWrapperBean

interface IDeviceRestartResultListener {
    fun onImmediateRestartDeviceSuccess()
    fun onQueryTimersSuccess(list: List<DeviceTimerWrapperBean?>?)
    fun onDeleteTimersSuccess()
    fun onAddTimersSuccess(list: List<String?>?)
    fun onUpdateTimersSuccess()
    fun onError(code: String, error: String)
}
