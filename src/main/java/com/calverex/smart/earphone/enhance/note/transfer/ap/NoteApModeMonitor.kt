/*
 * Watches Wi-Fi network-state broadcasts while joined to a given SSID and runs the supplied
 * callback when the current SSID differs while the network is available. start records the SSID
 * and registers the receiver. end unregisters it and clears the SSID, and the receiver calls end
 * itself after firing. An AtomicBoolean makes repeated start or end calls register or unregister
 * at most once.
 */
package com.calverex.smart.earphone.enhance.note.transfer.ap

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.text.TextUtils
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.base.utils.ThingNetworkUtils
import java.util.concurrent.atomic.AtomicBoolean

internal class NoteApModeMonitor(apDisconnectBlock: () -> Unit) {
    private var noteSsid: String? = null

    //解注册标识
    private val hasUnregister = AtomicBoolean(true)
    private val wifiStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION == intent.action) {
                // Exceptions from the SSID lookup, the availability check or the callback are
                // swallowed inside onReceive.
                runCatching {
                    val currSSID = ThingNetworkUtils.getSSID()
                    //当前 WiFi 已不是耳机热点且网络可用时，视为热点断开
                    if (!TextUtils.equals(
                            currSSID,
                            noteSsid
                        ) && ThingNetworkUtils.isAvailable()
                    ) {
                        apDisconnectBlock.invoke()
                        L.i(
                            "earphone_enhance_AIFileDownloadServiceImpl__NoteApModeMonitor",
                            "currSSID: $currSSID noteSsid:$noteSsid"
                        )
                        // Runs after the log line, which still prints the old noteSsid.
                        // Unregistering here makes the callback fire at most once per
                        // registration.
                        this@NoteApModeMonitor.end()
                    }
                }
            }
        }
    }

    /*
        开始监听与耳机热点的连接状态
    */
    fun start(noteSsid: String) {
        // Set even when already registered, so a second start changes the watched SSID without
        // registering again.
        this.noteSsid = noteSsid
        //注册监听
        if (hasUnregister.compareAndSet(true, false)) {
            val wifiStateReceiverIntentFilter =
                IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            val application = MicroContext.getApplication()
            application.registerReceiver(
                wifiStateReceiver,
                wifiStateReceiverIntentFilter
            )
        }
    }

    fun end() {
        if (hasUnregister.compareAndSet(false, true)) {
            kotlin.runCatching {
                MicroContext.getApplication().unregisterReceiver(wifiStateReceiver)
            }
        }
        // Cleared on every end call, even when nothing was registered.
        noteSsid = null
    }
}
