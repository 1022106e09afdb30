/*
 * Runs each reboot request as a round trip keyed by a request id. deviceRestart checks the cached
 * device, registers the report listener on the MQTT channel, stores a timeout under a fresh rId in
 * pending and publishes the request. The intercept listener later matches an incoming report by
 * that rId, cancels the timeout and posts dispatch, which calls the device's result listener
 * according to the reboot type. Every listener call, success or error, is posted to the
 * main-thread handler, and the shared listeners and pending maps are only touched under their own
 * locks.
 */
package com.calverex.smart.device.restart.sdk.business

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mqtt.IThingMqttInterceptListener
import com.calverex.smart.android.mqtt.MqttMessageBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.restart.sdk.bean.DeviceTimerWrapperBean
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.api.IResultCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Device reboot over MQTT, in the way of the other device functions: a request goes out on
 * protocol 64 as {reqType: "deviceRebootCmd", data: {rId, cid, rebootType, ...}}; the device answers
 * on protocol 65 with {reqType: "deviceRebootReport", data: {rId, cId, rebootType, timers, tids,
 * code}}. An offline device fails at once with 1001, an unanswered request after 10 s with 1002.
 * Whether a device can reboot is the cloud property "deviceReboot" of a device with protocol
 * attributes.
 */
class DeviceRestartManager private constructor() {

    companion object {
        private const val TAG = "DeviceRestartManager"
        private const val API_PROPERTY = "thing.m.device.biz.prop.get"
        private const val REQUEST_TYPE = "deviceRebootCmd"
        private const val REPORT_TYPE = "deviceRebootReport"
        private const val TIME_OUT = 10_000L

        /**
         * lazy is synchronized by default, so all threads get the same single instance.
         */
        private val INSTANCE by lazy { DeviceRestartManager() }

        @JvmStatic
        fun getInstance(): DeviceRestartManager = INSTANCE
    }

    /**
     * One listener per device id; adding another for the same device replaces the earlier one.
     */
    private val listeners = HashMap<String, IDeviceRestartResultListener>()
    /**
     * Maps each outstanding rId to its timeout runnable; a report whose rId is no longer here is
     * not consumed.
     */
    private val pending = HashMap<String, Runnable>()
    private val handler = Handler(Looper.getMainLooper())
    private val business = object : Business() {}
    /**
     * Appended to the current time so two requests in the same millisecond still get different
     * ids, such as reboot-<millis>-1 and reboot-<millis>-2.
     */
    private var requestCount = 0L

    private val mqttListener = object : IThingMqttInterceptListener {
        override fun onMessageIntercept(messageBean: MqttMessageBean?): Boolean {
            // Each check below answers false for a message that is not a pending reboot report,
            // leaving it to the channel's other listeners; true comes only once a report has been
            // matched.
            val message = messageBean ?: return false
            if (message.protocol != 65) return false
            val body = message.data?.getJSONObject("data") ?: return false
            if (body.getString("reqType") != REPORT_TYPE) return false
            val report = body.getJSONObject("data") ?: return false
            val rId = report.getString("rId") ?: return false
            // Taking the entry out under the lock means that a second report with the same rId, or
            // one that arrives after the timeout fired, falls through as unhandled.
            val timeout = synchronized(pending) { pending.remove(rId) } ?: return false
            handler.removeCallbacks(timeout)
            // Handed to the main thread, with the message's dataId used as the device id for
            // finding the listener.
            handler.post { dispatch(message.dataId, report) }
            return true
        }

        override fun onMessageReceived(messageBean: MqttMessageBean?) {}
    }

    /**
     * Looked up again on each use and possibly null, so every call through it is null-safe and
     * then does nothing.
     */
    private fun devicePlugin(): IThingDevicePlugin? = PluginManager.service(IThingDevicePlugin::class.java)

    fun addDeviceRestartResultListener(deviceId: String, listener: IDeviceRestartResultListener) {
        synchronized(listeners) { listeners[deviceId] = listener }
    }

    /**
     * True when the device has protocol attributes and the cloud says it can reboot.
     */
    suspend fun deviceIsSupportRestart(deviceId: String): Boolean {
        val device = devicePlugin()?.devListCacheManager?.getDev(deviceId)
        // A device missing from the cache, or with protocolAttribute 0 or less, gives false
        // without any network call.
        if ((device?.protocolAttribute ?: 0L) <= 0L) return false
        return suspendCancellableCoroutine { continuation ->
            val params = ApiParams(API_PROPERTY, "1.0")
            params.setSessionRequire(true)
            params.putPostData("devId", deviceId)
            business.asyncHashMap(params, Any::class.java, object : Business.ResultListener<Map<String, Any>> {
                override fun onFailure(response: BusinessResponse?, result: Map<String, Any>?, apiName: String?) {
                    continuation.resume(false)
                }

                override fun onSuccess(response: BusinessResponse?, result: Map<String, Any>?, apiName: String?) {
                    // Only a Boolean true counts; a missing property or text such as "true" gives
                    // false, as does any failure.
                    continuation.resume(result?.get("deviceReboot") == true)
                }
            })
        }
    }

    /**
     * Sends one reboot request (its "rebootType" says which: immediate, add, update, query) to the
     * device; the answer goes to the device's result listener.
     */
    fun deviceRestart(deviceId: String, params: Map<String, Any?>) {
        val device = devicePlugin()?.devListCacheManager?.getDev(deviceId)
        // Because isOnline is compared with false, an unknown (null) online state still goes
        // ahead.
        if (device == null || device.isOnline == false) {
            // Posted, so this error arrives on the main thread after the call returns, like every
            // other outcome.
            handler.post { listener(deviceId)?.onError("1001", "device is offline") }
            return
        }
        // the channel keeps one registration of the report listener
        devicePlugin()?.mqttChannelInstance?.registerMqttRetainChannelListener(mqttListener)
        val rId = "reboot-" + System.currentTimeMillis() + "-" + (++requestCount)
        // The caller's map is copied and left unchanged; rId and cid are written after the copy
        // and override any keys of those names.
        val data = HashMap<String, Any?>(params)
        data["rId"] = rId
        data["cid"] = deviceId
        val message = HashMap<String, Any>()
        message["reqType"] = REQUEST_TYPE
        // The map is converted to a JSON object before it is nested in the message.
        message["data"] = JSON.toJSON(data)
        // Runs on the main thread after TIME_OUT and removes its own entry, so a report that
        // arrives later is no longer matched.
        val timeout = Runnable {
            synchronized(pending) { pending.remove(rId) }
            listener(deviceId)?.onError("1002", "query time out")
        }
        // Stored and scheduled before publishing, so a report that comes back quickly already
        // finds its entry.
        synchronized(pending) { pending[rId] = timeout }
        handler.postDelayed(timeout, TIME_OUT)
        devicePlugin()?.mqttChannelInstance?.sendDeviceMqttMessage(deviceId, message, 64, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                L.e(TAG, "publish failed: $code $error")
                // On a publish failure the entry and the timeout are dropped so only this error
                // reaches the listener, with 1000 and error used when the channel gives no code or
                // text.
                synchronized(pending) { pending.remove(rId) }
                handler.removeCallbacks(timeout)
                handler.post { listener(deviceId)?.onError(code ?: "1000", error ?: "error") }
            }

            override fun onSuccess() {
                L.i(TAG, "reboot request sent to $deviceId: $data")
            }
        })
    }

    private fun listener(deviceId: String): IDeviceRestartResultListener? = synchronized(listeners) { listeners[deviceId] }

    /**
     * A non-empty code in the report always means failure, whatever the reboot type, and its msg
     * (or error) goes with it.
     */
    private fun dispatch(deviceId: String, report: JSONObject) {
        val listener = listener(deviceId) ?: return
        val code = report.getString("code")
        if (!code.isNullOrEmpty()) {
            listener.onError(code, report.getString("msg") ?: "error")
            return
        }
        // A report with rebootType add and tids [t1, t2] calls onAddTimersSuccess with those two
        // ids; a missing timers or tids array passes null, and an unknown type calls nothing.
        when (report.getString("rebootType")) {
            "immediate" -> listener.onImmediateRestartDeviceSuccess()
            "query" -> listener.onQueryTimersSuccess(
                report.getJSONArray("timers")?.toJavaList(DeviceTimerWrapperBean::class.java)
            )
            "add" -> listener.onAddTimersSuccess(report.getJSONArray("tids")?.toJavaList(String::class.java))
            "update" -> listener.onUpdateTimersSuccess()
            "delete" -> listener.onDeleteTimersSuccess()
        }
    }
}
