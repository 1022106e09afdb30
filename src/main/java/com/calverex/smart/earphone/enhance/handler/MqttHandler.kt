/*
 * Listens on the device plugin's MQTT retain channel, logs the protocol and data of each non-null
 * incoming message, and passes it to CloudSyncEventDispatcher. One listener object is kept for the
 * handler's whole life, so the same instance given to the channel on register can be removed on
 * clear. A flag stops register or unregister from running twice in a row.
 */
package com.calverex.smart.earphone.enhance.handler

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.mqtt.IThingMqttInterceptListener
import com.calverex.smart.android.mqtt.MqttMessageBean
import com.calverex.smart.earphone.enhance.manager.CloudSyncEventDispatcher
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.interior.api.IThingDevicePlugin

/**
 * MQTT 消息处理器
 * 负责 MQTT 消息监听器的注册和注销，以及消息分发
 */
class MqttHandler {

    companion object {
        private const val TAG = "MqttHandler"
    }

    private var isMqttListenerRegistered = false
    private val mqttInterceptListener = object : IThingMqttInterceptListener {
        override fun onMessageIntercept(mqttMessageBean: MqttMessageBean?): Boolean {
            return false
        }

        override fun onMessageReceived(mqttMessageBean: MqttMessageBean?) {
            // Null messages are dropped without logging or dispatch.
            if (mqttMessageBean != null) {
                Logger.i(
                    TAG,
                    "onMessageReceived: protocol=${mqttMessageBean.protocol}, data=${mqttMessageBean.data}"
                )
                CloudSyncEventDispatcher.handleMqttMessage(mqttMessageBean)
            }
        }
    }

    /**
     * 注册 MQTT 消息监听器
     */
    fun register() {
        if (isMqttListenerRegistered) {
            return
        }
        // With no device plugin the method returns before setting the flag, so a later register
        // tries again. A null channel, however, still marks the handler as registered.
        val deviceService = PluginManager.service(IThingDevicePlugin::class.java) ?: return
        deviceService.mqttChannelInstance?.registerMqttRetainChannelListener(mqttInterceptListener)
        isMqttListenerRegistered = true
    }

    /**
     * 注销 MQTT 消息监听器
     */
    private fun unregister() {
        if (!isMqttListenerRegistered) {
            return
        }
        val deviceService = PluginManager.service(IThingDevicePlugin::class.java)
        // The plugin is looked up again rather than cached. The flag is reset even if the plugin
        // or channel is now missing.
        deviceService?.mqttChannelInstance?.unRegisterMqttRetainChannelListener(mqttInterceptListener)
        isMqttListenerRegistered = false
    }

    /**
     * 清理并注销监听器
     */
    fun clear() {
        unregister()
    }


    /**
     * 检查是否已注册
     */
    fun isRegistered(): Boolean = isMqttListenerRegistered

}
