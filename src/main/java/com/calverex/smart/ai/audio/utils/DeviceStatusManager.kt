/*
 * Tracks whether devices are online and passes each device callback on to every registered
 * IDeviceStatusListener. tieDeviceStatus creates one device instance per id and registers the
 * shared deviceListener on it. That listener stores 1 (online) or 2 (offline) in deviceStatusMap
 * and forwards dp updates, removals and status changes to all listeners. startService subscribes
 * to the Bluetooth combine-device service, so listed and added devices get tied and deleted ones
 * untied. stopService drops that subscription and unties every tracked device.
 */
package com.calverex.smart.ai.audio.utils

import android.content.Context
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.bluet.api.BlueCommonService
import com.calverex.smart.bluet.api.ThingCombineDeviceUpdateListener
import com.calverex.smart.earphone.enhance.api.IAIRecordManager
import com.calverex.smart.earphone.enhance.api.IDeviceStatusListener
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.sdk.api.IDeviceListener
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.bean.DeviceBean
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Helper class for managing network status of devices
 *
 */
object DeviceStatusManager : IAIRecordManager {

    /**
     * Ids already registered with deviceListener. An id is removed when its listener is
     * unregistered, so each id is registered at most once at a time.
     */
    private val tied: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())

    /**
     * Copy-on-write lets callbacks iterate over the set while other threads add or remove
     * listeners, without a ConcurrentModificationException.
     */
    private val deviceStatusListenerMap: CopyOnWriteArraySet<IDeviceStatusListener> by lazy { CopyOnWriteArraySet() }

    /**
     * Holds the last reported status per id, 1 for online and 2 for offline; onRemoved deletes the
     * entry, so getDeviceStatus falls back to 3.
     */
    private val deviceStatusMap: ConcurrentHashMap<String, Int> by lazy { ConcurrentHashMap() }

    /**
     * Assigned only when startService's lookup succeeds; a failed lookup returns before the
     * assignment and keeps the previous value.
     */
    private var mBlueServiceImpl: BlueCommonService? = null

    /**
     * Keeps each tied device instance so unRegisterDevListener can later be called on it; its keys
     * are added and removed together with the tied set.
     */
    private val listenerMap = ConcurrentHashMap<String, IThingDevice>()

    private val deviceListener = object : IDeviceListener {
        override fun onDpUpdate(devId: String?, dpStr: MutableMap<String, Any>?) {
            L.i(TAG, "onDpUpdate devId:$devId  dpStr:$dpStr")
            // Null or empty dp maps are dropped, which also guarantees the !! below cannot fail.
            if (devId != null && dpStr.isNullOrEmpty().not()) {
                deviceStatusListenerMap.forEach {
                    it.onDpUpdate(devId, dpStr!!)
                }
            }
        }

        override fun onDevInfoUpdate(devId: String?) {}

        override fun onRemoved(devId: String?) {
            L.i(TAG, "onRemoved devId:$devId")
            if (devId != null) {
                deviceStatusMap.remove(devId)
                deviceStatusListenerMap.forEach {
                    it.onRemoved(devId)
                }
            }
        }

        override fun onStatusChanged(devId: String?, online: Boolean) {
            L.i(TAG, "onStatusChanged devId:$devId online:$online")
            if (devId != null) {
                // For example, onStatusChanged("d1", false) stores 2, so getDeviceStatus("d1")
                // returns 2 until the next change or removal.
                deviceStatusMap[devId] = if (online) {
                    1
                } else {
                    2
                }
                deviceStatusListenerMap.forEach {
                    it.onStatusChanged(devId, online)
                }
            }
        }

        override fun onNetworkStatusChanged(devId: String?, status: Boolean) {}
    }

    fun tieDeviceStatus(deviceId: String) {
        // add returns false for an id that is already tied, so repeated or concurrent calls
        // register deviceListener only once per id.
        if (tied.add(deviceId)) {
            L.i(TAG, "tieDeviceStatus deviceId:$deviceId")
            val deviceBean = ThingOSDevice.newDeviceInstance(deviceId)
            deviceBean.registerDeviceListener(deviceListener)
            listenerMap[deviceId] = deviceBean
        }
    }

    /**
     * The listener is added before the id is tied, and it receives callbacks for every tied
     * device, not only devId, because deviceListener fans out to all listeners.
     */
    fun addDeviceStatusListener(devId: String, listener: IDeviceStatusListener) {
        addDeviceStatusListener(listener)
        tieDeviceStatus(devId)
    }

    fun addDeviceStatusListener(listener: IDeviceStatusListener) {
        // The set would reject the duplicate anyway; this check only logs it and returns early.
        if(deviceStatusListenerMap.contains(listener)){
            L.i(TAG, "deviceStatusListenerMap contains:$listener")
            return
        }
        L.i(TAG, "addDeviceStatusListener listener:$listener")
        deviceStatusListenerMap.add(listener)
    }

    fun removeDeviceStatusListener(listener: IDeviceStatusListener) {
        L.i(TAG, "removeDeviceStatusListener listener:$listener")
        deviceStatusListenerMap.remove(listener)
    }

    fun getDeviceStatus(deviceId: String): Int {
        // Returns 3 for an id with no status reported yet, or whose device was removed.
        return deviceStatusMap[deviceId] ?: 3
    }

    override fun startService(context: Context) {
        L.i(TAG, "mBlueServiceImpl start add Listener")
        mBlueServiceImpl = MicroServiceManager.getInstance()
            .findServiceByInterface<BlueCommonService>(BlueCommonService::class.java.name)
            ?: return
        mBlueServiceImpl?.registerCombineDeviceListener(blueServiceListener)
    }

    override fun stopService(context: Context) {
        L.i(TAG, "stopService")
        // The combine-device listener goes first, so the service stops requesting new ties before
        // the tracked devices are unregistered.
        mBlueServiceImpl?.unregisterCombineDeviceListener(blueServiceListener)
        unregisterTransferListener()
    }

    private val blueServiceListener: ThingCombineDeviceUpdateListener =
        object : ThingCombineDeviceUpdateListener {
            override fun onFamilyDeviceListUpdate(
                homeId: Long,
                beanList: List<DeviceBean>?
            ) {
                // The whole list is processed on a computation thread; null beans are skipped
                // inside registerTransferListener.
                ThreadEnv.computation().execute {
                    beanList?.forEach(::registerTransferListener)
                }
            }

            override fun onDeviceAdd(deviceBean: DeviceBean?) {
                registerTransferListener(deviceBean)
            }

            override fun onDeviceDelete(devId: String) {
                clearItemDevice(devId)
            }
        }

    private fun registerTransferListener(deviceBean: DeviceBean?) {
        deviceBean ?: return
        // Ids already in listenerMap are skipped here, and tieDeviceStatus's own check on tied
        // also prevents double registration.
        if (listenerMap[deviceBean.devId] == null) {
            tieDeviceStatus(deviceBean.devId)
        }
    }

    private fun unregisterTransferListener() {
        // Unregisters every tracked device, then empties the map. Their ids leave the tied set.
        listenerMap.forEach {
            L.i(TAG, "unregisterTransferListener listener:" + it)
            it.value.unRegisterDevListener()
            tied.remove(it.key)
        }
        listenerMap.clear()
    }

    private fun getBleManager(): IThingBleManager? {
        val plugin = PluginManager
            .service<IThingBlePlugin>(IThingBlePlugin::class.java)
        // Null when no IThingBlePlugin service is registered.
        return plugin?.thingBleManager
    }

    private fun clearItemDevice(devId: String?) {
        // Ids that are not tracked are ignored; a tracked id is unregistered and removed from
        // tied, so it can be tied again later, while its entry in deviceStatusMap is kept.
        if (listenerMap[devId] != null) {
            listenerMap[devId]?.unRegisterDevListener()
            devId?.let { tied.remove(it) }
            L.i(TAG, "clearItemDevice devId:$devId")
            listenerMap.remove(devId)
        }
    }

    const val TAG = "earphone_enhance_DeviceStatusManager"
}
