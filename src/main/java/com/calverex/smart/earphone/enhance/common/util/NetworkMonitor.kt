/*
 * Tracks connectivity and Wi-Fi state in two separate ways. Each instance registers a connectivity
 * broadcast receiver between start and end; on a disconnect it calls its optional listener and
 * unregisters itself. The companion holds process-wide state. initialize stores an
 * internet-capability snapshot in hasNetwork, then registers either a NetworkCallback (API 21+) or
 * a broadcast receiver, plus a Wi-Fi state receiver. These update hasNetwork and pass events to
 * the listener sets. clear undoes all registration, resets the flag and empties the sets, so
 * listeners must be added again after a later initialize.
 */
package com.calverex.smart.earphone.enhance.common.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Build
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.common.api.NetworkListener
import com.calverex.smart.earphone.enhance.common.api.WifiListener
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

class NetworkMonitor(private val legacyListener: NetworkDisconnectListener? = null) {

    /**
     * True means not registered. start and end flip it with compare-and-set, so repeated or
     * concurrent calls register or unregister at most once per cycle.
     */
    private var hasUnregister: AtomicBoolean = AtomicBoolean(true)

    private val legacyReceiver = object : BroadcastReceiver() {
        // A disconnect is reported when there is no active network info or it is not connected.
        // end() then unregisters the receiver, so the listener fires at most once per start; a
        // later reconnect is not reported.
        override fun onReceive(ctx: Context?, intent: Intent?) {
            if (intent?.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                val networkInfo = (ctx?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo
                if (networkInfo == null || !networkInfo.isConnected) {
                    legacyListener?.onDisconnect()
                    end()
                }
            }
        }
    }

    fun start() {
        // Registration failures are swallowed, but the flag stays false, so end still tries to
        // unregister and swallows that failure too.
        if (hasUnregister.compareAndSet(true, false)) {
            runCatching {
                MicroContext.getApplication().registerReceiver(
                    legacyReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                )
            }
        }
    }

    fun end() {
        // Calling end before start, or twice, fails the compare-and-set and does nothing.
        if (hasUnregister.compareAndSet(false, true)) {
            runCatching {
                MicroContext.getApplication().unregisterReceiver(legacyReceiver)
            }
        }
    }

    companion object {
        private const val TAG = "NetworkMonitor"

        // 网络状态
        private val hasNetwork = AtomicBoolean(false)

        // 网络状态监听器, 使用线程安全的 CopyOnWriteArraySet
        private val networkListeners = CopyOnWriteArraySet<NetworkListener>()

        // Wi-Fi 状态监听器, 使用线程安全的 CopyOnWriteArraySet
        private val wifiListeners = CopyOnWriteArraySet<WifiListener>()

        // 网络状态回调
        private var networkCallback: ConnectivityManager.NetworkCallback? = null

        // 网络广播接收器 (API < 21)
        private var networkReceiver: BroadcastReceiver? = null

        // Wi-Fi 状态广播接收器
        private var wifiReceiver: BroadcastReceiver? = null

        // ===== 统一初始化/清理 =====

        /**
         * 初始化网络监听
         */
        fun initialize() {
            // The status check runs first so isNetworkAvailable has a value before any callback
            // arrives. The register helpers return early when already registered, so a repeated
            // initialize only refreshes the flag.
            checkNetworkStatus()
            registerNetworkCallback()
            registerWifiReceiver()
        }

        /**
         * 清理网络监听资源
         */
        fun clear() {
            unregisterNetworkCallback()
            unregisterWifiReceiver()
            // The flag is reset only after the callbacks are unregistered. Listeners added before
            // clear are dropped and are not restored by initialize.
            hasNetwork.set(false)
            networkListeners.clear()
            wifiListeners.clear()
        }

        // ===== 网络状态检测 =====

        /**
         * 检查当前网络状态
         */
        @Suppress("DEPRECATION")
        fun checkNetworkStatus(): Boolean {
            val cm = MicroContext.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // This returns true only when an active network exists and declares
            // NET_CAPABILITY_INTERNET. A missing service or any throwable yields false. The result
            // is always written into hasNetwork, so each call also updates the shared state.
            return runCatching {
                val network = cm?.activeNetwork
                val caps = network?.let { cm.getNetworkCapabilities(it) }
                caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
            }.getOrElse { false }.also { hasNetwork.set(it) }
        }

        /**
         * 获取当前是否有网络
         */
        fun isNetworkAvailable(): Boolean = hasNetwork.get()

        // ===== 网络监听器管理 =====

        fun addNetworkListener(listener: NetworkListener) = networkListeners.add(listener)

        /**
         * The add and remove calls return the set's result: adding a listener already present
         * returns false and does not duplicate it, and removing an absent one returns false.
         */
        fun removeNetworkListener(listener: NetworkListener) = networkListeners.remove(listener)

        fun addWifiListener(listener: WifiListener) = wifiListeners.add(listener)

        fun removeWifiListener(listener: WifiListener) = wifiListeners.remove(listener)

        // ===== 内部方法: 网络回调注册 =====

        private fun registerNetworkCallback() {
            // On pre-21 devices both the callback object and the legacy receiver get assigned, so
            // either field being set means registration already happened.
            if (networkCallback != null || networkReceiver != null) return
            val cm = MicroContext.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // The callback object is built on every API level but is handed to ConnectivityManager
            // only on 21+.
            networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    // There is no transition check, so every network that becomes available
                    // triggers onNetworkAvailable again, even when the flag is already true.
                    hasNetwork.set(true)
                    for (listener in networkListeners) {
                        listener.onNetworkAvailable()
                    }
                }

                override fun onLost(network: Network) {
                    // Another connected network keeps the state available and stays silent.
                    if (checkNetworkStatus()) return
                    hasNetwork.set(false)
                    for (listener in networkListeners) {
                        listener.onNetworkLost()
                    }
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                runCatching {
                    val request = NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .build()
                    // The request filters for internet-capable networks. With a null manager or a
                    // swallowed failure nothing is registered, but networkCallback stays set, so
                    // initialize will not retry until clear runs.
                    cm?.registerNetworkCallback(request, networkCallback!!)
                }
            } else {
                @Suppress("DEPRECATION")
                val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                networkReceiver = NetworkConnectivityReceiver()
                runCatching { MicroContext.getApplication().registerReceiver(networkReceiver, filter) }
            }
        }

        private fun unregisterNetworkCallback() {
            networkCallback?.let { callback ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    runCatching {
                        val cm = MicroContext.getApplication()
                            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        cm.unregisterNetworkCallback(callback)
                    }
                }
                networkCallback = null
            }
            networkReceiver?.let { r ->
                runCatching { MicroContext.getApplication().unregisterReceiver(r) }
                networkReceiver = null
            }
        }

        private fun registerWifiReceiver() {
            if (wifiReceiver != null) return
            @Suppress("DEPRECATION")
            wifiReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // A missing extra gives -1, which matches neither branch.
                    val state = intent?.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1)
                    // Only ENABLED and DISABLED notify. Intermediate states such as enabling,
                    // disabling or unknown are ignored.
                    when (state) {
                        WifiManager.WIFI_STATE_ENABLED -> {
                            for (listener in wifiListeners) {
                                listener.onWifiEnabled()
                            }
                        }
                        WifiManager.WIFI_STATE_DISABLED -> {
                            for (listener in wifiListeners) {
                                listener.onWifiDisabled()
                            }
                        }
                    }
                }
            }
            // If registration fails, wifiReceiver stays non-null, so a later registerWifiReceiver
            // returns early until clear resets it.
            runCatching {
                @Suppress("DEPRECATION")
                MicroContext.getApplication().registerReceiver(
                    wifiReceiver,
                    IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION)
                )
            }
        }

        private fun unregisterWifiReceiver() {
            wifiReceiver?.let { r ->
                runCatching { MicroContext.getApplication().unregisterReceiver(r) }
                wifiReceiver = null
            }
        }

        /**
         * Legacy 网络连接广播接收器（用于 API < 21）
         */
        @Suppress("DEPRECATION")
        class NetworkConnectivityReceiver : BroadcastReceiver() {
            override fun onReceive(ctx: Context?, intent: Intent?) {
                if (intent?.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                    val ni = (ctx?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
                        ?.activeNetworkInfo
                    val connected = ni?.isConnected == true
                    // Unlike the callback path, this notifies only on a change relative to
                    // hasNetwork. Example: a connected broadcast while the flag is already true
                    // does nothing.
                    when {
                        connected && !hasNetwork.get() -> {
                            hasNetwork.set(true)
                            for (listener in networkListeners) {
                                listener.onNetworkAvailable()
                            }
                        }
                        !connected && hasNetwork.get() -> {
                            hasNetwork.set(false)
                            for (listener in networkListeners) {
                                listener.onNetworkLost()
                            }
                        }
                    }
                }
            }
        }
    }
}
