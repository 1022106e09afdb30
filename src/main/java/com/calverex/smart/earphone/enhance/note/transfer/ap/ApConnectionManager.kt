/*
 * Takes a phone from a device's request to open its Wi-Fi hotspot through to a running local file
 * server on that hotspot, then releases both again. openDeviceAp asks the transfer helper for
 * hotspot credentials, connectAPAndLoad joins that hotspot through the shared wifiConnector, and
 * startAPServer builds an ApModeConfig and collects file server events, reporting connection
 * states 0, 1 and 2 to the observer along the way. Failures on this path go to onApConnectError,
 * which informs both the observer and the note event manager. startTime is written when opening
 * begins and read when a successful opening is reported. closeDeviceAP and closeDeviceAPSync close
 * the device hotspot and then disconnect Wi-Fi and stop the server.
 */
package com.calverex.smart.earphone.enhance.note.transfer.ap

import com.calverex.smart.api.MicroContext
import com.calverex.smart.base.utils.ThingNetworkUtils
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.earphone.enhance.common.api.AbsEarphoneEventService
import com.calverex.smart.earphone.enhance.note.getDeviceBean
import com.calverex.smart.earphone.enhance.note.transfer.DeviceFileTransferHelper
import com.calverex.smart.earphone.enhance.note.transfer.DeviceFileTransferHelper.FileServerEvent
import com.calverex.smart.earphone.enhance.note.transfer.TransferObserver
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.earphone.enhance.utils.WifiConnector
import com.calverex.smart.earphone.enhance.utils.WifiUtils
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.device.filetrans.APInfo
import com.calverex.smart.sdk.device.filetrans.ApModeConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * AP Connection Manager
 *
 * This manager handles:
 * - Opening device AP and retrieving hotspot credentials
 * - Connecting to device WiFi
 * - Starting the local AP server
 */
class ApConnectionManager(
    private val transferHelper: DeviceFileTransferHelper,
    private val coroutineScope: CoroutineScope,
    private val transferObserver: TransferObserver
) {

    /**
     * Written by openDeviceAp and read by startAPServer as the start of the reported opening
     * interval, so a second open before the first finishes overwrites it.
     */
    private var startTime: Long = 0L
    /**
     * One connector per manager, so releaseWifi disconnects the same connection that
     * connectAPAndLoad made.
     */
    private val wifiConnector = WifiConnector()

    companion object {
        private const val TAG =
            "earphone_enhance_AIFileDownloadServiceImpl_ApConnectionManager"
    }

    /**
     * Callback interface for AP connection events.
     */
    interface ApConnectionCallback {
        fun onServerStarted(deviceId: String)
        fun onServerStopped(deviceId: String)
    }

    /**
     * Open device AP and start the server.
     *
     * @param deviceId The device ID
     * @param channel The file channel
     * @param callback Callback for server events
     */
    fun openDeviceAp(
        deviceId: String,
        channel: Int,
        callback: ApConnectionCallback?
    ) {
        Logger.i(TAG, "openDeviceAp - Opening AP for device: $deviceId")

        // With Wi-Fi off, code 10094 goes out through the progress callback and nothing else runs:
        // no state change, no coroutine.
        if (!ThingNetworkUtils.getWifiEnabled()) {
            transferObserver.onProgressUpdated(deviceId, channel, 10094)
            return
        }

        // State 0 marks the AP request; connectAPAndLoad reports 1 and startAPServer reports 2, so
        // observers see the phases in that order.
        updateApConnectState(deviceId, channel, 0)
        startTime = System.currentTimeMillis()

        coroutineScope.launch {
            try {
                val apInfo = transferHelper.openDeviceAP(deviceId)
                // A fixed 3000 ms pause separates receiving the credentials from starting the
                // Wi-Fi join.
                delay(3000)
                // A null apInfo throws here and is caught below, so it is reported as 10093 just
                // like a failed AP request.
                connectAPAndLoad(deviceId, channel, apInfo!!, callback)
            } catch (e: Exception) {
                Logger.e(TAG, "openDeviceAp onError: ${e.message}")
                onApConnectError(deviceId, channel, "10093", "fetch_hostspot_router_failed")
            }
        }
    }

    private fun connectAPAndLoad(
        deviceId: String,
        channel: Int,
        apInfo: APInfo,
        callback: ApConnectionCallback?
    ) {
        Logger.w(TAG, "connectAPAndLoad - ssid:${apInfo.ssid}")
        updateApConnectState(deviceId, channel, 1)

        wifiConnector.connectToWifi(
            MicroContext.getApplication().applicationContext,
            apInfo.ssid,
            apInfo.pwd,
            object : IThingResultCallback<String> {
                // The address may be null or empty; startAPServer then falls back to the gateway
                // lookup.
                override fun onSuccess(address: String?) {
                    startAPServer(deviceId, channel, address, callback)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    Logger.e(
                        TAG,
                        "connectAPAndLoad onError: $errorCode   errorMessage: $errorMessage"
                    )
                    // A null error code from the connector becomes "10092"; a non-null one is
                    // passed through unchanged.
                    onApConnectError(
                        deviceId,
                        channel,
                        errorCode ?: "10092",
                        "OPEN_HOTSPOT_FAILED"
                    )
                }
            }
        )
    }

    private fun startAPServer(
        deviceId: String,
        channel: Int,
        address: String?,
        callback: ApConnectionCallback?
    ) {
        Logger.i(TAG, "startAPServer - Starting AP server for device: $deviceId")
        updateApConnectState(deviceId, channel, 2)

        val noteEventManager =
            serviceOf(AbsEarphoneEventService::class)?.noteEventManager
        // Reports success (true, with no code or message) and then the interval from startTime to
        // now as the opening time.
        noteEventManager?.onNoteOpenApFailureInfo(true, null, null)
        noteEventManager?.onNoteOpenApInfo(
            deviceId,
            startTime,
            System.currentTimeMillis()
        )

        val remoteIpAddress = determineGatewayIpAddress(address)
        val deviceBean =
            getDeviceBean(deviceId)
        // Without a device bean there is no local key for the config, so the error is reported as
        // 10001 and no server is started.
        if (deviceBean == null) {
            Logger.e(TAG, "startAPServer - Device not found: $deviceId")
            onApConnectError(deviceId, channel, "10001", "device not found")
            return
        }

        // The device's local key becomes tcpKey and the chosen address becomes staticIp.
        val apModeConfig = buildApModeConfig(deviceBean, remoteIpAddress)
        Logger.w(
            TAG,
            "startAPServer - remoteIpAddress: $remoteIpAddress apModeConfig: $apModeConfig"
        )

        // Collection runs inside the coroutine until the flow ends or throws, and each event is
        // handled in arrival order.
        coroutineScope.launch {
            try {
                val flow = transferHelper.startFileServer(apModeConfig)
                flow.collect { event ->
                    handleFileServerEvent(deviceId, channel, event, callback)
                }
            } catch (e: Exception) {
                Logger.e(TAG, "startAPServer - Error: ${e.message}")
                // On a thrown error, Wi-Fi is disconnected and the server stopped with no pause
                // before 10091 is reported, unlike the 300 ms pause on the close path.
                releaseResources()
                onApConnectError(
                    deviceId,
                    channel,
                    "10091",
                    "Failed to start file server: ${e.message}"
                )
            }
        }
    }

    /**
     * Prefers the non-empty address from the Wi-Fi join and otherwise asks WifiUtils for the
     * gateway of the current network.
     */
    private fun determineGatewayIpAddress(address: String?): String? {
        return if (!address.isNullOrEmpty()) {
            address
        } else {
            WifiUtils.getGatewayIpAddress(
                MicroContext.getApplication().applicationContext
            )
        }
    }

    /**
     * Pairs the device's local key with the gateway address so the file server has both its TCP
     * key and its static IP.
     */
    private fun buildApModeConfig(
        device: DeviceBean,
        gatewayIpAddress: String?
    ): ApModeConfig {
        val localKey = device.localKey
        return ApModeConfig(
            tcpKey = localKey,
            staticIp = gatewayIpAddress
        )
    }

    /**
     * A failed Started event is reported as 10091; a successful one waits 300 ms before
     * onServerStarted. Stopped goes straight to onServerStopped, and any other event type is
     * ignored.
     */
    private suspend fun handleFileServerEvent(
        deviceId: String,
        channel: Int,
        event: FileServerEvent,
        callback: ApConnectionCallback?
    ) {
        when (event) {
            is FileServerEvent.Started -> {
                Logger.i(
                    TAG,
                    "startAPServer - startAPServer: result=${event.success}, message=${event.message}"
                )
                if (!event.success) {
                    onApConnectError(
                        deviceId,
                        channel,
                        "10091",
                        "File server start failed: ${event.message}"
                    )
                } else {
                    delay(300)
                    callback?.onServerStarted(deviceId)
                }
            }

            is FileServerEvent.Stopped -> {
                Logger.i(TAG, "startAPServer - Stopped")
                callback?.onServerStopped(deviceId)
            }

            else -> Unit
        }
    }

    /**
     * Close device AP.
     */
    fun closeDeviceAP(devId: String) {
        // Returns at once; the close work runs in coroutineScope.
        coroutineScope.launch {
            closeDeviceAPSync(devId)
        }
    }

    /**
     * Suspends until closing is done, and releases Wi-Fi and the server on both the success and
     * the exception path, so local cleanup happens even when the device call fails.
     */
    suspend fun closeDeviceAPSync(devId: String) {
        try {
            transferHelper.closeDeviceAp(devId)
            releaseWifiAndStopFileServer()
        } catch (e: Exception) {
            Logger.e(TAG, "closeDeviceAp - onError: ${e.message}")
            releaseWifiAndStopFileServer()
        }
    }

    /**
     * Wi-Fi is disconnected first, then after 300 ms the file server is stopped.
     */
    private suspend fun releaseWifiAndStopFileServer() {
        releaseWifi()
        delay(300)
        transferHelper.stopFileServer()
    }

    private fun releaseResources() {
        releaseWifi()
        transferHelper.stopFileServer()
    }

    /**
     * Sends the code and message to the observer and records a failure (false) with the same code
     * and message in the note event manager when that service is available.
     */
    private fun onApConnectError(
        deviceId: String, channel: Int, errorCode: String, errorMsg: String
    ) {
        transferObserver.onApError(deviceId, errorCode, errorMsg)
        val noteEventManager =
            serviceOf(AbsEarphoneEventService::class)?.noteEventManager
        noteEventManager?.onNoteOpenApFailureInfo(false, errorCode, errorMsg)
    }

    /**
     * Passes the phase number straight to the observer together with device and channel.
     */
    private fun updateApConnectState(
        deviceId: String,
        channel: Int,
        state: Int
    ) {
        transferObserver.onApConnectStateChanged(
            deviceId,
            channel,
            state
        )
    }

    /**
     * Disconnects through the shared connector using the application context.
     */
    private fun releaseWifi() {
        wifiConnector.disconnect(
            MicroContext.getApplication().applicationContext
        )
    }
}
