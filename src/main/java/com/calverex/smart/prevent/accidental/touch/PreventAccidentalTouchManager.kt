/*
 * Implements the prevent-accidental-touch feature for one device, with the support check done by a
 * business call and queries and commands sent over MQTT. Every query or command goes through
 * sendMessageByMqtt, which creates a request id, records the listener both per device and per id,
 * starts a timeout timer and then publishes. Replies arrive in the intercept listener registered
 * in init. That listener passes any reported status to the status listener, and for a pending
 * request id it cancels the timer and posts the result to the main thread. If no reply comes in
 * time, the timer removes the request and sends the listener a time-out error on the main thread.
 */
package com.calverex.smart.prevent.accidental.touch

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mqtt.IThingMqttInterceptListener
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener
import com.calverex.smart.android.mqtt.MqttMessageBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.prevent.accidental.touch.bean.DeviceDataResponse
import com.calverex.smart.prevent.accidental.touch.bean.IDeviceResultListener
import com.calverex.smart.prevent.accidental.touch.bean.PreventAccidentalTouchStatusListener
import com.calverex.smart.prevent.accidental.touch.business.PreventTouchBusiness
import com.calverex.smart.sdk.api.IResultCallback
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class PreventAccidentalTouchManager(private val deviceId : String): AbsPreventAccidentalTouchManager(deviceId){

    /**
     * Only one status listener is held, so adding a listener replaces the previous one.
     */
    private var statusListener: PreventAccidentalTouchStatusListener? = null
    private val business = PreventTouchBusiness()
    private val devicePlugin: IThingDevicePlugin? = PluginManager.service(IThingDevicePlugin::class.java)

    // 设备结果回调.
    internal val listenerMap = HashMap<String, ArrayList<IDeviceResultListener>>()

    /**
     * Request ids still awaiting a reply. A reply is dispatched only if its rId is in this list,
     * and both the reply path and the timeout remove the id.
     */
    internal var mqRID = arrayListOf<String>()

    /**
     * timerMap and taskMap are keyed by request id so that a reply or a timeout can cancel the
     * countdown of its own request.
     */
    private val timerMap = HashMap<String, Timer>()
    private val taskMap = HashMap<String, TimerTask>()
    /**
     * Maps each request id to the listener that receives its result. Removing the entry here is
     * what stops a late reply or a timeout from calling that listener a second time.
     */
    private val requestListenerMap = HashMap<String, IDeviceResultListener>()
    /**
     * The handler runs on the main looper, and all request results and errors are posted through
     * it.
     */
    internal val handler = Handler(Looper.getMainLooper())

    private val mMQTTInterceptListener = object : IThingMqttInterceptListener {
        override fun onMessageIntercept(messageBean: MqttMessageBean?): Boolean {
            messageBean?.let {
                // Only messages with protocol 65 and this manager's deviceId are handled. The
                // reply payload is nested as data.data inside the message.
                if(it.protocol == 65
                    && deviceId == it.dataId) {
                    val msgData = it.data?.getJSONObject("data")
                    val reqType = msgData?.getString("reqType")
                    if (TextUtils.equals(reqType, "preventTouchReport")) {
                        val data = msgData?.getJSONObject("data")
                        // Every preventTouchReport that carries a status goes to the status
                        // listener, whether or not it answers a request made here. The call is not
                        // posted through handler, so it runs on the thread that delivers the
                        // message.
                        data?.getBoolean("status")?.let { status ->
                            statusListener?.onStatusUpdate(status)
                        }
                        // The inner data object is re-serialised and parsed into
                        // DeviceDataResponse so its rId, cId, type and status can be read.
                        JSON.parseObject(JSON.toJSONString(data), DeviceDataResponse::class.java)?.let { response ->
                            if(mqRID.contains(response.getrId())){
                                // The countdown is cancelled before dispatch so that the timeout
                                // cannot also report on this request.
                                timerCancel(response.getrId())
                                mqRID.remove(response.getrId())
                                dispatchDeviceResult(response, it.dataId)
                            }
                        }
                    }
                }
            }
            // Every path returns false.
            return false
        }

        override fun onMessageReceived(messageBean: MqttMessageBean?) {
        }

    }

    init {
        // The listener is registered when the manager is constructed. If the plugin or its MQTT
        // channel is null, no replies are received.
        devicePlugin?.mqttChannelInstance?.registerMqttRetainChannelListener(mMQTTInterceptListener as IThingMqttRetainChannelListener)
    }


    override fun addStatusListener(listener: PreventAccidentalTouchStatusListener) {
        this.statusListener = listener
    }

    override fun removeStatusListener(listener: PreventAccidentalTouchStatusListener) {
        // The held listener is cleared whichever listener is passed in.
        this.statusListener = null
    }

    // 是否支持防误触功能.
    override fun isSupportPreventAccidentalTouch(callback: IThingResultCallback<Boolean>) {
        val device = PluginManager.service(IThingDevicePlugin::class.java).devListCacheManager.getDev(deviceId)
        // A device that is missing from the cache, or that has a protocolAttribute of 0 or less,
        // is reported as unsupported without making a business call.
        if((device?.protocolAttribute ?: 0L) > 0L){
            business.getPreventAccidentalContact(deviceId, object: Business.ResultListener<Map<String, Any>> {
                // A failed business call is reported as false through onSuccess, not through
                // onError.
                override fun onFailure(response: BusinessResponse?, data: Map<String, Any>?, msg: String?) {
                    callback.onSuccess(false)
                }

                override fun onSuccess(response: BusinessResponse?, data: Map<String, Any>?, msg: String?) {
                    if(data != null){
                        // The preventAccidentalContact entry of the response map is read as the
                        // support flag.
                        val isSupport = data["preventAccidentalContact"] as Boolean
                        callback.onSuccess(isSupport)
                    }else{
                        callback.onSuccess(false)
                    }
                }
            })
        }else{
            callback.onSuccess(false)
        }
    }

    // 查询防误触状态.
    override fun getPreventAccidentalTouchStatus(callback: IThingResultCallback<Boolean>) {
        // Sends preventTouchQuery with no enable field. Only onQuerySuccess and onError reach the
        // callback, so a reply of type 0 completes the request without calling the callback.
        sendMessageByMqtt(deviceId, "preventTouchQuery", null, object : IDeviceResultListener{
            override fun onError(code: String?, error: String?) {
                callback.onError(code, error)
            }

            override fun onQuerySuccess(status: Boolean) {
                callback.onSuccess(status)
            }

            override fun onCmdSuccess(status: Boolean) {
            }

        })
    }

    // 查询防误触状态.
    override fun getPreventAccidentalTouchStatus() {
        // This variant discards the result. Any status the device reports still reaches the status
        // listener through the intercept.
        sendMessageByMqtt(deviceId, "preventTouchQuery", null, object : IDeviceResultListener{
            override fun onError(code: String?, error: String?) {


            }

            override fun onQuerySuccess(status: Boolean) {

            }

            override fun onCmdSuccess(status: Boolean) {
            }

        })
    }

    // 更新防误触状态.
    override fun updatePreventAccidentalTouchStatus(status: Boolean, callback: IThingResultCallback<Boolean>) {
            // Sends preventTouchCmd with the requested enable value. The callback gets the status
            // reported in a type 0 reply, or an error.
            sendMessageByMqtt(deviceId, "preventTouchCmd", status, object : IDeviceResultListener{
            override fun onError(code: String?, error: String?) {
                callback.onError(code, error)
            }

            override fun onQuerySuccess(status: Boolean) {

            }

            override fun onCmdSuccess(status: Boolean) {
                callback.onSuccess(status)
            }

        })
    }

    // 更新防误触状态.
    override fun updatePreventAccidentalTouchStatus(status: Boolean) {
            // This variant discards the result of the command. A reported status still reaches the
            // status listener.
            sendMessageByMqtt(deviceId, "preventTouchCmd", status, object : IDeviceResultListener{
            override fun onError(code: String?, error: String?) {
            }

            override fun onQuerySuccess(status: Boolean) {

            }

            override fun onCmdSuccess(status: Boolean) {
            }

        })
    }

    // 功能Mqtt调用
    private fun sendMessageByMqtt(devId: String, reqType: String, enable:Boolean?, listener: IDeviceResultListener){
        // The request id is built from the current time in milliseconds, for example
        // mqtt-1700000000000, and the device echoes it back as rId in its reply.
        val reqId = "mqtt-" + System.currentTimeMillis()
        mqRID.add(reqId)
        val publishData = HashMap<String, Any>()
        publishData["rId"] = reqId
        publishData["cid"] = devId
        // When enable is null, as it is for a query, the field is left out. For update(true) the
        // payload is {reqType: preventTouchCmd, data: {rId, cid, enable: true}}.
        enable?.let {
            publishData["enable"] = it
        }

        val map = HashMap<String, Any>()
        map["reqType"] = reqType
        map["data"] = publishData

        val publishCallback = object : IResultCallback{
            override fun onError(code: String, error: String) {
                // A publish error is posted to the main thread and goes to every listener
                // collected for the device, not only to this request's listener.
                handler.post {
                    listenerMap[devId]?.forEach {
                        it.onError(code, error)
                    }
                }
            }

            override fun onSuccess() {
                L.i("PreventAccidentalTouch", "Publish success by mqtt; deviceID:$devId  data:${publishData.toString()}")
            }

        }
        // Listeners collect per device until their request resolves, and each result goes only
        // to the listener of the request it answers.
        addDeviceResultListener(deviceId, listener)
        // The listener and the timer are set up before publishing, so that a fast reply already
        // finds its rId and listener.
        requestListenerMap[reqId] = listener
        val mqttChannel = PluginManager.service(IThingDevicePlugin::class.java).mqttChannelInstance
        startCountdownTimer(reqId, devId)
        // Requests are published with protocol 64, while replies are matched on protocol 65. A
        // null channel means nothing is sent, and only the timeout will report on the request.
        mqttChannel?.sendDeviceMqttMessage(devId, map, 64, publishCallback)
    }

    // 切换线程，分发在指定的线程中，分发设备状态信息
    private fun dispatchDeviceResult(responseData: DeviceDataResponse, devId: String) {
        handler.post {
            // Taking the listener out by rId means a duplicate reply for the same rId finds no
            // listener and does nothing.
            val listener = requestListenerMap.remove(responseData.getrId())
            listener?.let { removeDeviceResultListener(devId, it) }
            // The listener is removed even when cId does not match the device. In that case, or
            // for a type other than 0 or 1, the request ends with no callback.
            if (responseData.getcId() == devId) {
                when (responseData.type) {
                    0 -> {
                        // IOT_CMD
                        listener?.onCmdSuccess(responseData.isStatus)
                    }
                    1 -> {
                        // IOT_QUERY
                        listener?.onQuerySuccess(responseData.isStatus)
                    }
                }
            }
        }
    }

    private fun addDeviceResultListener(devId:String, listener: IDeviceResultListener){
        val deviceResultListeners = listenerMap[devId]
        if(deviceResultListeners == null){
            val listeners = ArrayList<IDeviceResultListener>()
            listeners.add(listener)
            listenerMap[devId] = listeners
        }else{
            // The same listener object is never added twice to the list for a device.
            if (!deviceResultListeners.contains(listener)){
                deviceResultListeners.add(listener)
            }
        }
    }

    private fun removeDeviceResultListener(devId:String, listener: IDeviceResultListener){
        val deviceResultListeners = listenerMap[devId]
        // When the device has no list, or an empty one, there is nothing to remove.
        if(deviceResultListeners?.isNotEmpty() == true){
            deviceResultListeners.remove(listener)
        }
    }

    private fun startCountdownTimer(rId: String, devId: String) {
        val timer = Timer()
        // The task first runs immediately and then once every 1000 ms, decrementing this count
        // before checking it. The counts go 9 at 0 s, 8 at 1 s and so on, reaching 0 at about 9 s,
        // when the time-out fires.
        var countdownTimer = 10
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                --countdownTimer
                if (countdownTimer == 0) {
                    timerCancel(rId)
                    mqRID.remove(rId)
                    handler.post {
                        // The listener is taken out of requestListenerMap on the main thread. If a
                        // reply has already removed it, no time-out error is sent.
                        requestListenerMap.remove(rId)?.let {
                            removeDeviceResultListener(devId, it)
                            it.onError("10071", "time out")
                        }
                    }

                }
            }
        }
        timer.schedule(timerTask, 0, 1000)
        timerMap[rId] = timer
        taskMap[rId] = timerTask
    }

    internal fun timerCancel(rId: String) {
        try {
            // Both the Timer and its TimerTask are cancelled. The map entries stay in place, and a
            // request id with no timer is ignored.
            timerMap[rId]?.cancel()
            taskMap[rId]?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
