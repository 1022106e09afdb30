package com.calverex.businessapiextensionkit

import com.calverex.businessapiextensionkit.callback.INotificationCallback
import com.calverex.businessapiextensionkit.listener.ITSExtNotificationFunc
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.MD5Util
import com.calverex.smart.android.common.utils.PhoneUtil
import com.calverex.smart.android.mqtt.IThingMqttChannel
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener
import com.calverex.smart.android.mqtt.MqttMessageBean
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.api.IThingUserListenerPlugin
import com.calverex.smart.interior.callback.ILogoutSuccessListener

/**
 * THINGER Smart Extension Notification Functionality
 *
 * Provides notification listening capabilities including:
 * - MQTT message handling for real-time notifications
 * - Terminal logout event monitoring
 * - User session state management
 */
object ThingSmartExtNotificationFunc : ITSExtNotificationFunc, IThingMqttRetainChannelListener {
    const val TAG = "ThingSmartExtNotificationFunc"

    // MQTT channel for device communication
    private var mqttInstance: IThingMqttChannel? = null

    // User plugin for logout events
    private var userPlugin: IThingUserListenerPlugin? = null

    // Logout listener
    private var logoutListener: ILogoutSuccessListener? = null

    // Synchronization control for initialization
    @Volatile
    private var isInitialized = false

    // Terminal logout callback
    private var terminalLogoutCallback: INotificationCallback? = null

    /**
     * Runs on first access to the object, so listeners are registered as soon as anything touches
     * it.
     */
    init {
        initialize()
    }

    /**
     * Initialize the notification service components
     */
    @Synchronized
    fun initialize() {
        // Guard keeps repeated calls from registering the MQTT and logout listeners twice.
        if (isInitialized) {
            L.d(TAG, "Already initialized, skipping...")
            return
        }

        // Initialize device plugin for MQTT
        val devicePlugin = PluginManager.service(IThingDevicePlugin::class.java)
        devicePlugin?.let { plugin ->
            mqttInstance = plugin.mqttChannelInstance
            // If the device plugin or its channel is absent, no MQTT messages arrive, yet the
            // service still counts as initialized.
            mqttInstance?.registerMqttRetainChannelListener(this)
        }

        // Initialize user plugin for logout events
        userPlugin = PluginManager.service(IThingUserListenerPlugin::class.java)
        // Logout tears everything down, including the terminal callback, which must be registered
        // again after a new initialize.
        logoutListener = object :ILogoutSuccessListener{
            override fun logoutSuccess() {
                // Handle logout cleanup
                destroy()
            }

        }
        userPlugin?.registerLogoutListener(logoutListener)
        // Set last, so an exception during setup leaves the flag false and a later call retries.
        isInitialized = true
    }

    /**
     * Destroy the notification service and clean up resources
     * Thread-safe cleanup with null safety
     */
    @Synchronized
    fun destroy() {
        // Clean up MQTT listener
        mqttInstance?.unRegisterMqttRetainChannelListener(this)
        mqttInstance = null

        // Clean up user plugin
        userPlugin = null
        logoutListener = null

        // Clean up terminal callback
        terminalLogoutCallback = null
        // Clearing the flag lets a later initialize register the listeners again.
        isInitialized = false
    }

    /**
     * Check if the notification service is initialized
     *
     * @return true if initialized, false otherwise
     */
    fun isInitialized(): Boolean = isInitialized

    override fun onMessageReceived(messageBean: MqttMessageBean?) {
        messageBean?.let { message ->
            when (message.protocol) {
                // Only protocol 66 is handled; messages with any other protocol are ignored.
                66 -> processMqttDataMessage(message)
            }
        }
    }

    /**
     * Process MQTT data messages for logout events
     *
     * @param messageBean MQTT message bean
     */
    private fun processMqttDataMessage(messageBean: MqttMessageBean) {
        // Messages without a nested data object are dropped without a callback.
        val data = messageBean.data?.getJSONObject("data")
        data?.let { jsonData ->
            L.d(TAG,"/data/$jsonData")

            val exceptDeviceId = jsonData.getString("exceptDeviceId")
            val localDeviceId = PhoneUtil.getDeviceID(ThingSmartSdk.getApplication())
            // The local ID is MD5-hashed and Base64-encoded so it can be compared directly with
            // exceptDeviceId.
            val currentDeviceId = MD5Util.md5AsBase64(localDeviceId)

            // Check if logout should be ignored based on device ID
            if (jsonData.getString("from") != null && (jsonData.getString("from") == "denyLoginWithMultipleDevice" ||
                        jsonData.getString("from") == "accountChange") && exceptDeviceId == currentDeviceId) {
                return
            }

            // For multiLoginOut the rule is reversed: only the device matching exceptDeviceId logs
            // out.
            if (jsonData.getString("from") != null && jsonData.getString("from") == "multiLoginOut"
                && exceptDeviceId != currentDeviceId) {
                return
            }

            // Any other from value, including none, falls through and fires the callback if one is
            // registered.
            L.d(TAG, "localDeviceID/$localDeviceId/exceptDeviceId/$exceptDeviceId")

            // Trigger terminal logout callback
            terminalLogoutCallback?.onSuccess()
        }
    }

    override fun registerTerminalLogoutListener(callback: INotificationCallback) {
        L.d(TAG, "Registering terminal logout listener")
        // Only one callback is kept; registering again replaces the previous one.
        terminalLogoutCallback = callback
    }

    override fun unregisterTerminalLogoutListener() {
        L.d(TAG, "Unregistering terminal logout listener")
        terminalLogoutCallback = null
    }
}
