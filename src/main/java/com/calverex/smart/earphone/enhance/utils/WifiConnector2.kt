/*
 * Joins one named Wi-Fi network and reports the gateway IP address, or an error, through a
 * callback supplied by the caller. start stores the target, subscribes the scan listener, starts a
 * scan and arms a 55-second timer. handleScanResult then finds the target among the scan results
 * and asks WifiConnectHelper to join it. A successful join, a missing network or an unavailable
 * connection each end in releaseScan, which cancels the timer and stops scanning.
 */
package com.calverex.smart.earphone.enhance.utils

import android.app.Application
import android.content.Context
import android.net.Network
import android.net.wifi.WifiManager
import android.os.Build
import com.calverex.smart.android.common.connecthelper.WifiConnectHelper
import com.calverex.smart.android.common.scanhelper.SmartWifiScanManager
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.callback.INetWorkCallback
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WifiConnector2 {
    private var timeoutJob: Job? = null
    private val TAG: String = "earphone_enhance_" + javaClass.simpleName
    /**
     * Every callback path reads these lateinit fields, so any callback that runs before start
     * assigns them throws UninitializedPropertyAccessException.
     */
    private lateinit var ssid: String
    private lateinit var pwd: String
    private lateinit var resultCallback: IThingResultCallback<String>
    private val context: Application by lazy {
        MicroContext.getApplication()
    }


    /**
     * start registers this listener and releaseScan removes it. A scan error is passed on
     * unchanged and does not release scanning.
     */
    private val callback : IThingDataCallback<List<WifiScanBean>>  = object : IThingDataCallback<List<WifiScanBean>> {
        override fun onSuccess(result: List<WifiScanBean>?) {
            L.i(TAG, "Scan result : ${result?.size}")
            handleScanResult(result)
        }

        override fun onError(errorCode: String?, errorMessage: String?) {
            resultCallback.onError(errorCode, errorMessage)
        }
    }

    private fun handleScanResult(scanResults: List<WifiScanBean>?) {
        if (!scanResults.isNullOrEmpty()) {
            // Only the first bean whose ssid exactly equals the target is used, and any duplicates
            // later in the list are ignored.
            val scanInfo = scanResults.firstOrNull { it.ssid == ssid }

            if (scanInfo == null) {
                errorInput(errorMsg = "handleScanResult no match scanInfo, ssid:${ssid}")
                releaseScan()
                return
            }
            WifiConnectHelper.getInstance().startConnectWifi(
                context,
                ssid,
                pwd,
                object : INetWorkCallback {
                    override fun onAvailable(network: Network?) {
                        L.d(TAG, "startConnectWifi onAvailable")
                        // The success value is the gateway IP from WifiUtils, not anything read
                        // from the Network argument.
                        resultCallback.onSuccess(WifiUtils.getGatewayIpAddress(context))
                        releaseScan()
                    }

                    override fun onUnavailable() {
                        errorInput(errorMsg = "startConnectWifi onUnavailable, ssid:${ssid}")
                        releaseScan()
                    }
                })
        } else {
            errorInput(errorMsg = "handleScanResult empty")
            releaseScan()
        }
    }

    fun start(
        ssid: String,
        pwd: String,
        resultCallback: IThingResultCallback<String>
    ) {
        // The fields are assigned before the listener is added because an early scan result reads
        // ssid and resultCallback.
        this.ssid = ssid
        this.pwd = pwd
        this.resultCallback = resultCallback
        SmartWifiScanManager.addWifiScanListener(callback)
        SmartWifiScanManager.startScan(context)
        // 配网55秒超时
        startConnectTimeoutJob()
    }

    fun releaseScan(){
        timeoutJob?.cancel()
        SmartWifiScanManager.removeWifiScanListener(callback)
        SmartWifiScanManager.stopScan()
        SmartWifiScanManager.clearWifiCache()

    }

    fun releaseWifi(){
        WifiConnectHelper.getInstance().releaseWifi()
        // From Android Q onward only WifiConnectHelper releases the connection, while older
        // versions also call WifiManager.disconnect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // 断开连接
            val connectivityManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            connectivityManager.disconnect()
        }
    }

    private fun startConnectTimeoutJob(){
        // The timer runs in its own CoroutineScope on Dispatchers.Default, so a timeout error
        // reaches the callback off the main thread.
        timeoutJob = CoroutineScope(Dispatchers.Default).launch {
            delay(55_000)
            releaseWifi()
            errorInput(errorMsg = "startConnectTimeout , ssid:${ssid}")
        }
    }

    /**
     * Each internal failure reports code 101 unless the caller passes a different code.
     */
    private fun errorInput(errorCode: String = "101", errorMsg:String){
        L.i(TAG, errorMsg)
        resultCallback.onError(errorCode, errorMsg)
    }

}
