/*
 * Routes restart requests to one DeviceRestartTask per device id, so a task is reused for every
 * later call with the same id. A task is created the first time its id is seen and stays in
 * taskMap, since nothing here removes it. The support check does not use a task: it asks
 * DeviceRestartManager from a coroutine on the main dispatcher and passes the result to onSuccess.
 * The other four methods first make sure the task exists and then hand the call to it unchanged.
 */
package com.calverex.smart.device.restart.sdk

import com.calverex.smart.device.restart.sdk.bean.DeviceTimerWrapperBean
import com.calverex.smart.device.restart.sdk.business.DeviceRestartManager
import com.calverex.smart.device.restart.sdk.task.DeviceRestartTask
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.api.IResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object DeviceRestartServiceImpl : AbsDeviceRestartService() {

    private val taskMap: MutableMap<String, DeviceRestartTask> = LinkedHashMap()

    override fun isSupportDeviceRestart(deviceId: String, callback: IThingResultCallback<Boolean>) {
        // A new CoroutineScope is built for each call and is not tied to any lifecycle. The
        // callback is invoked on the main dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            val result = DeviceRestartManager.getInstance().deviceIsSupportRestart(deviceId)
            callback.onSuccess(result)
        }
    }

    override fun rebootImmediately(deviceId: String, callback: IResultCallback) {
        // Creating the task first means the `?.` on the next line always finds one. The task's
        // constructor registers its listener with the manager, so it is in place before the
        // request is sent.
        initDeviceRestartTask(deviceId)
        taskMap[deviceId]?.rebootImmediately(deviceId, callback)
    }

    override fun addDeviceRebootTimer(
        deviceId: String,
        timer: DeviceTimerWrapperBean,
        callback: IThingResultCallback<String>) {
        initDeviceRestartTask(deviceId)
        taskMap[deviceId]?.addDeviceRebootTimer(deviceId,timer,callback)
    }

    override fun updateDeviceRebootTimer(
        deviceId: String,
        timer: DeviceTimerWrapperBean,
        callback: IResultCallback) {
        initDeviceRestartTask(deviceId)
        taskMap[deviceId]?.updateDeviceRebootTimer(deviceId,timer,callback)
    }

    override fun getDeviceRebootTimer(deviceId: String, callback: IThingResultCallback<DeviceTimerWrapperBean>) {
        initDeviceRestartTask(deviceId)
        taskMap[deviceId]?.getDeviceRebootTimer(deviceId,callback)
    }


    /**
     * Creates a task only when none is stored, so a second request for the same device keeps the
     * callbacks of the first task.
     */
    private fun initDeviceRestartTask(deviceId: String){
        if (taskMap[deviceId] == null){
            taskMap[deviceId] = DeviceRestartTask(deviceId)
        }
    }


}
