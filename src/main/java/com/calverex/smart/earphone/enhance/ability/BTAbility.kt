/*
 * Tracks which Bluetooth audio devices are connected on the A2DP or headset profile and reports
 * those connections per app device id. A registered broadcast receiver adds and removes normalized
 * MACs in currConnectBtMac and notifies NativeAbilityManager for each device id mapped to that
 * MAC. initBTMac fills that id-to-MAC map, either directly or from an asynchronous bond-state
 * query. getBTConnectedStatus registers the receiver, picks the device's MAC by product type, asks
 * the system profile proxies for already-connected devices, and then answers through the callback.
 */
package com.calverex.smart.earphone.enhance.ability

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.android.ble.api.BluetoothBondStateBean
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.api.bean.ttt.BTConnectedParams
import com.calverex.smart.earphone.enhance.api.bean.ttt.BTConnectedStatus
import com.calverex.smart.earphone.enhance.api.listener.IBTAbility
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.bean.AudioDeviceCategory
import com.calverex.smart.earphone.enhance.utils.getProductType
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.utilscore.thingpermission.ThingPermission

/**
 * 蓝牙相关的能力
 */
class BTAbility : IBTAbility {

    /**
     * Non-null only between register and unregister; the null check in register keeps repeated
     * calls from registering a second receiver.
     */
    private var a2dpStateReceiver: BroadcastReceiver? = null

    /**
     * Device id to normalized MAC (colons removed, uppercase), written only by initBTMac and read
     * by check2notify for reverse lookup; several ids may share one MAC.
     */
    private val dev2btMacMap by lazy {
        HashMap<String, String>()
    }


    /**
     * Normalized MACs seen as connected, filled from broadcasts and from profile proxy queries;
     * entries leave only on a DISCONNECTED broadcast or clear.
     */
    val currConnectBtMac = HashSet<String>()

    companion object {
        const val TAG = "BTAbility"
        // Platform connection-state broadcasts for the A2DP and headset profiles; the receiver
        // treats both the same way.
        const val ACTION_A2DP = "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED"
        const val ACTION_HSP = "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED"
    }

    override fun register() {
        if (a2dpStateReceiver == null) {
            a2dpStateReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    intent?.action?.let { action ->
                        if (action != ACTION_A2DP && action != ACTION_HSP) return
                        // From API 31, reading the device needs BLUETOOTH_CONNECT, so without it
                        // the event is dropped and the set is not updated.
                        if (Build.VERSION.SDK_INT >= 31 && !ThingPermission.hasPermissions(MicroContext.getApplication(), Manifest.permission.BLUETOOTH_CONNECT)) {
                            L.d(TAG, "onReceive ignored: no BLUETOOTH_CONNECT permission, action=$action")
                            return@let
                        }
                        // A missing extra defaults to 0, which equals STATE_DISCONNECTED, so it is
                        // handled as a disconnect.
                        val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0)
                        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                        // A null or blank address ends handling here; normalizing makes
                        // "aa:bb:cc:dd:ee:ff" and "AABBCCDDEEFF" compare equal.
                        val normalizedMac = normalizeMacAddress(device?.address) ?: return@let
                        when (state) {
                            BluetoothProfile.STATE_CONNECTED -> {
                                L.d(TAG, "BT connected: action=$action, mac=$normalizedMac")
                                // Being a set, a connect reported by both profiles keeps one
                                // entry, though check2notify runs for each broadcast.
                                currConnectBtMac.add(normalizedMac)
                                check2notify(normalizedMac, true)
                            }

                            BluetoothProfile.STATE_DISCONNECTED -> {
                                L.d(TAG, "BT disconnected: action=$action, mac=$normalizedMac")
                                currConnectBtMac.remove(normalizedMac)
                                check2notify(normalizedMac, false)
                            }

                            // Transitional states are only logged; the set changes only on
                            // CONNECTED or DISCONNECTED.
                            BluetoothProfile.STATE_CONNECTING -> {
                                L.d(TAG, "BT connecting: action=$action, mac=$normalizedMac")
                            }

                            BluetoothProfile.STATE_DISCONNECTING -> {
                                L.d(TAG, "BT disconnecting: action=$action, mac=$normalizedMac")
                            }
                        }
                    }
                }
            }
            val filter = android.content.IntentFilter().apply {
                addAction(ACTION_A2DP)
                addAction(ACTION_HSP)
            }
            // Registration failures are printed and not rethrown, and the receiver field stays
            // set.
            try {
                MicroContext.getApplication().registerReceiver(a2dpStateReceiver, filter)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Scans the whole map for ids whose MAC matches and sends each a status of 1 for connected or
     * 0 for disconnected. For example, with d1 and d2 both mapped to AABBCCDDEEFF, one connect
     * sends two notifications. Ids not yet mapped, because initBTMac was not called or its query
     * has not finished, get nothing.
     */
    private fun check2notify(deviceMac: String, isConnected: Boolean) {
        val devIds = dev2btMacMap.filter {
            it.value.equals(deviceMac, ignoreCase = true)
        }

        devIds.forEach { (devId, _) ->
            val deviceId = BTConnectedStatus(devId, if (isConnected) 1 else 0)
            NativeAbilityManager.getInstance().notifyBTConnectChange(deviceId)
        }
    }


    /**
     * The field is cleared even if unregisterReceiver throws, so the next register builds and
     * registers a fresh receiver.
     */
    override fun unregister() {
        if (a2dpStateReceiver != null) {
            try {
                MicroContext.getApplication().unregisterReceiver(a2dpStateReceiver)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        a2dpStateReceiver = null
    }

    /**
     * A given MAC is stored at once. A null or empty one triggers a bond-state query, and the
     * entry appears only when that succeeds with a non-blank MAC. On error, nothing is stored and
     * any earlier entry for the id stays.
     */
    override fun initBTMac(deviceId: String, btMac: String?) {
        if (btMac.isNullOrEmpty()) {
            val manager = PluginManager.service(IThingBlePlugin::class.java).thingBleManager
            manager.getBluetoothState(deviceId, object : IThingResultCallback<BluetoothBondStateBean> {
                override fun onSuccess(result: BluetoothBondStateBean?) {
                    L.d(TAG, "getBluetoothState: $result")
                    val normalizedMac = normalizeMacAddress(result?.mac)
                    if (normalizedMac != null) {
                        dev2btMacMap[deviceId] = normalizedMac
                    }
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    L.d(TAG, "getBluetoothState onError: code: $errorCode, msg: $errorMessage")
                }
            })
        } else {
            val normalizedMac = normalizeMacAddress(btMac)
            if (normalizedMac != null) {
                dev2btMacMap[deviceId] = normalizedMac
            }
        }
    }


    /**
     * Unknown devices and unsupported product types return without calling the callback; register
     * runs first so later changes are tracked.
     */
    override fun getBTConnectedStatus(params: BTConnectedParams, callBack: IRecordCallBack<BTConnectedStatus>?) {
        register()
        val dev = ThingOSDevice.getDeviceBean(params.devId) ?: return
        val productType = dev.getProductType()
        // The product type picks the MAC source: the bond-state query for pro earphones, or the
        // device bean's own mac for basic ones.
        if (productType == AudioDeviceCategory.CATEGORY_PRO_EARPHONE) {
            // 如果是pro系列
            val manager = PluginManager.service(IThingBlePlugin::class.java).thingBleManager
            manager.getBluetoothState(params.devId, object : IThingResultCallback<BluetoothBondStateBean> {
                override fun onSuccess(result: BluetoothBondStateBean?) {
                    L.d(TAG, "pro getBluetoothState: $result")
                    // A null result leaves the callback uncalled.
                    result?.let {
                        getBtMacAddressAndNotify(it.mac, params, callBack)
                    }
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    L.d(TAG, "getBluetoothState onError: code: $errorCode, msg: $errorMessage")
                    // 获取信息失败，就默认未连接
                    callBack?.onSuccess(BTConnectedStatus(params.devId, 0))
                }
            })
        } else if (productType == AudioDeviceCategory.CATEGORY_BASIC_EARPHONE) {
            // 如果是普通耳机
            getBtMacAddressAndNotify(dev.mac, params, callBack)
        } else {
            L.e(TAG, "not support dev. id: ${dev.devId}, name: ${dev.name}")
        }
    }

    /**
     * Refreshes the set from the system before checking membership. endBlock runs once per profile
     * callback, so callBack can get two results, and the later one reflects both profiles.
     */
    private fun getBtMacAddressAndNotify(btMac: String, params: BTConnectedParams, callBack: IRecordCallBack<BTConnectedStatus>?) {
        getBluetoothMacAddress {
            val normalizedMac = normalizeMacAddress(btMac)
            val isConnected = if (normalizedMac != null) {
                currConnectBtMac.any { it.equals(normalizedMac, ignoreCase = true) }
            } else {
                false
            }
            L.d(TAG, "getBtMacAddressAndNotify: devId:${params.devId},  isConnected:${isConnected}")
            callBack?.onSuccess(BTConnectedStatus(params.devId, if (isConnected) 1 else 0))
        }
    }

    /**
     * Only adds MACs and never removes stale ones. With no permission or no adapter, endBlock runs
     * at once and the set is unchanged.
     */
    fun getBluetoothMacAddress(endBlock: () -> Unit) {
        if (Build.VERSION.SDK_INT >= 31 && !ThingPermission.hasPermissions(MicroContext.getApplication(), Manifest.permission.BLUETOOTH_CONNECT)) {
            L.d(TAG, "getBluetoothMacAddress: no permission")
            endBlock()
            return
        }
        // The adapter can be null on hardware without Bluetooth, which the next check handles.
        val bluetoothManager = MicroContext.getApplication().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        if (bluetoothAdapter == null) {
            L.d(TAG, "getBluetoothMacAddress: bluetoothAdapter is null")
            endBlock()
            return
        }

        val serviceListener = object : BluetoothProfile.ServiceListener {
            override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
                try {
                    // Other profiles skip the scan but still reach endBlock.
                    if (profile == BluetoothProfile.A2DP || profile == BluetoothProfile.HEADSET) {
                        // This return leaves onServiceConnected itself, so a null proxy skips
                        // endBlock for that profile.
                        val connectedDevices = proxy?.connectedDevices ?: return
                        for (device in connectedDevices) {
                            L.d(TAG, "getBluetoothMacAddress: ${device.address}")
                            val normalized = normalizeMacAddress(device.address)
                            if (normalized != null) {
                                currConnectBtMac.add(normalized)
                            }
                        }
                        // Each proxy is closed after being read, matching the profile it was
                        // opened for.
                        if (profile == BluetoothProfile.HEADSET) {
                            bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, proxy)
                        } else {
                            bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, proxy)
                        }
                    }
                } catch (e: Throwable) {
                    // failures are ignored; endBlock still runs
                }
                endBlock()
            }

            // A service disconnect also ends the wait, so the caller still gets an answer.
            override fun onServiceDisconnected(profile: Int) {
                endBlock()
            }
        }

        // 获取已连接的蓝牙设备
        bluetoothAdapter.getProfileProxy(MicroContext.getApplication(), serviceListener, BluetoothProfile.A2DP)
        // The two requests are independent, and each triggers its own onServiceConnected.
        bluetoothAdapter.getProfileProxy(MicroContext.getApplication(), serviceListener, BluetoothProfile.HEADSET)
    }

    /**
     * The receiver stays registered, but ids must be mapped again through initBTMac before
     * notifications resume.
     */
    override fun clear() {
        L.i(TAG, "clear: currConnectBtMac: $currConnectBtMac, dev2btMacMap: $dev2btMacMap")
        dev2btMacMap.clear()
        currConnectBtMac.clear()
    }

    /**
     * 去除蓝牙地址中的 ":" 并转大写
     */
    internal fun normalizeMacAddress(address: String?): String? {
        // For example, " aa:bb:cc:dd:ee:ff " becomes "AABBCCDDEEFF", while null or whitespace-only
        // input gives null; other separators such as "-" are kept.
        val cleaned = address?.trim().orEmpty()
        if (cleaned.isEmpty()) return null
        return cleaned.replace(":", "").uppercase()
    }
}
