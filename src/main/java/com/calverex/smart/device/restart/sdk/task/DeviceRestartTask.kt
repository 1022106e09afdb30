/*
 * Sends reboot and timer requests for one device to DeviceRestartManager as maps keyed by
 * "rebootType", then stores the caller's callback under that request's kind. Answers come back
 * through listener, which is registered with the manager for this device when the task is built.
 * Each success handler answers only its own stored callback and then clears it. An error answers
 * and clears every pending callback.
 */
package com.calverex.smart.device.restart.sdk.task

import com.calverex.smart.device.restart.sdk.bean.DeviceTimerWrapperBean
import com.calverex.smart.device.restart.sdk.business.DeviceRestartManager
import com.calverex.smart.device.restart.sdk.business.IDeviceRestartResultListener
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.api.IResultCallback

/**
 * Keeps the latest callback of each kind for one device until it is answered; a new request
 * replaces the earlier callback of its kind.
 */
class DeviceRestartTask(deviceId: String) {

    /**
     * Raised by reboot and query requests and set back to 0 by reboot, query and error answers.
     */
    private var queryCount = 0
    private var rebootCallback: IResultCallback? = null

    private var addRebootTimerCallback: IThingResultCallback<String>? = null

    private var updateRebootTimerCallback: IResultCallback? = null

    private var getRebootInfoCallback: IThingResultCallback<DeviceTimerWrapperBean>? = null

    /**
     * Set only when a query answer has a non-empty list. A later query that returns null or an
     * empty list therefore reports this earlier timer again, or null if no timer has arrived yet.
     */
    private var wrapperBean: DeviceTimerWrapperBean? = null

    private val listener = object : IDeviceRestartResultListener {
        override fun onError(code: String, error: String) {
            if (queryCount > 0) {
                queryCount = 0
            }
            // Only "1001" and "1002" reach callers with their own code and a fixed message. Any
            // other code, for example "2005", is reported as "1000" with "error", and the
            // manager's error text is dropped.
            when (code) {
                "1001" -> {
                    callbackErr("1001", "device is offline")
                }
                "1002" -> {
                    callbackErr("1002", "query time out")
                }
                else -> {
                    callbackErr("1000", "error")
                }
            }
        }

        override fun onImmediateRestartDeviceSuccess() {
            if (queryCount > 0) {
                queryCount = 0
            }
            rebootCallback?.onSuccess()
            rebootCallback = null
        }

        override fun onQueryTimersSuccess(list: List<DeviceTimerWrapperBean?>?) {
            if (queryCount > 0) {
                queryCount = 0
            }
            // If the first entry is null, wrapperBean becomes null and the callback gets null.
            // Mode is set to 1 only on a non-null first entry.
            if (list?.isNotEmpty() == true) {
                wrapperBean = list[0]
                if (wrapperBean != null) {
                    wrapperBean?.mode = 1
                }
            }
            getRebootInfoCallback?.onSuccess(wrapperBean)
            getRebootInfoCallback = null
        }

        override fun onUpdateTimersSuccess() {
            updateRebootTimerCallback?.onSuccess()
            updateRebootTimerCallback = null
        }

        // With the list ["t1"] the caller gets "t1". With null, an empty list or [null], it gets
        // error "1000". The callback is cleared in either case.
        override fun onAddTimersSuccess(list: List<String?>?) {
            // Only report a timer id when the device returned one
            list?.firstOrNull()?.let { addRebootTimerCallback?.onSuccess(it) }
                ?: addRebootTimerCallback?.onError("1000", "error")
            addRebootTimerCallback = null
        }

        override fun onDeleteTimersSuccess() {
        }

    }


    /**
     * Links this task's listener to deviceId in the manager, so its answers reach the callbacks
     * stored here.
     */
    init {
        DeviceRestartManager.getInstance()
            .addDeviceRestartResultListener(deviceId, listener)
    }


    /**
     * The request is sent before the callback is stored.
     */
    fun rebootImmediately(deviceId: String, callback: IResultCallback) {
        queryCount += 1
        val map: MutableMap<String, Any> = HashMap<String, Any>()
        map["rebootType"] = "immediate"
        DeviceRestartManager.getInstance().deviceRestart(deviceId, map)
        rebootCallback = callback
    }

    fun addDeviceRebootTimer(
        deviceId: String,
        timer: DeviceTimerWrapperBean,
        callback: IThingResultCallback<String>,
    ) {
        val map: MutableMap<String, Any> = HashMap<String, Any>()
        map["rebootType"] = "add"
        // The timer goes into a one-element list under "timers". The first id in the add answer is
        // what the caller receives.
        val timers = arrayListOf<DeviceTimerWrapperBean>()
        timers.add(timer)
        map["timers"] = timers
        DeviceRestartManager.getInstance().deviceRestart(deviceId, map)
        addRebootTimerCallback = callback
    }

    fun updateDeviceRebootTimer(
        deviceId: String,
        timer: DeviceTimerWrapperBean,
        callback: IResultCallback,
    ) {
        // An update sends the timer's fields one by one rather than the bean itself. The map
        // accepts null values, so a field the timer lacks is sent as null.
        val map: MutableMap<String, Any?> = HashMap<String, Any?>()
        map["rebootType"] = "update"
        map["tid"] = timer.tid
        map["loops"] = timer.loops
        map["time"] = timer.time
        map["status"] = timer.isStatus
        DeviceRestartManager.getInstance().deviceRestart(deviceId, map)
        updateRebootTimerCallback = callback
    }

    fun getDeviceRebootTimer(
        deviceId: String,
        callback: IThingResultCallback<DeviceTimerWrapperBean>,
    ) {
        queryCount += 1
        val map: MutableMap<String, Any?> = HashMap()
        // A query carries only the type. The answer's first timer is returned with mode set to 1.
        map["rebootType"] = "query"
        DeviceRestartManager.getInstance()
            .deviceRestart(deviceId, map)
        getRebootInfoCallback = callback
    }


    /**
     * Errors carry no request type, so every callback still waiting for its answer is notified.
     */
    private fun callbackErr(err: String, msg: String) {
        // Every pending callback is told before any is cleared. For example, an offline error
        // while a reboot and a query are both waiting fails both with "1001".
        rebootCallback?.onError(err, msg)
        addRebootTimerCallback?.onError(err,msg)
        updateRebootTimerCallback?.onError(err,msg)
        getRebootInfoCallback?.onError(err,msg)
        rebootCallback = null
        addRebootTimerCallback = null
        updateRebootTimerCallback = null
        getRebootInfoCallback = null
    }
}
