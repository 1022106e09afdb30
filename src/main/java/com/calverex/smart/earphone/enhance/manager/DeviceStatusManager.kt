/*
 * Keeps an online/offline record per device and passes device callbacks on to the registered
 * status listeners. startService looks up BlueCommonService and registers a combine-device
 * listener. Its add and family-list callbacks go through registerTransferListener into
 * tieDeviceStatus, which creates one device instance per id and binds the shared deviceListener to
 * it. That listener writes deviceStatusMap on status changes, drops entries on removal and
 * forwards each event to every listener in the set. stopService detaches from the service, then
 * unbinds and discards all stored device instances.
 */
package com.calverex.smart.earphone.enhance.manager

import android.content.Context
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.bluet.api.BlueCommonService
import com.calverex.smart.bluet.api.ThingCombineDeviceUpdateListener
import com.calverex.smart.earphone.enhance.IAIRecordManager
import com.calverex.smart.earphone.enhance.listener.IDeviceStatusListener
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.sdk.api.IDeviceListener
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.bean.DeviceBean
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

object DeviceStatusManager : IAIRecordManager {
    const val TAG = "earphone_enhance_DeviceStatusManager"

    /**
     * Maps a device id to 1 for online or 2 for offline. Only onStatusChanged writes it and only
     * onRemoved deletes from it.
     */
    private val deviceStatusMap: MutableMap<String, Int> by lazy {
        ConcurrentHashMap()
    }

    /**
     * Holds each listener passed to addDeviceStatusListener once; every forwarded device event
     * goes to all of them.
     */
    private val deviceStatusListenerMap: MutableSet<IDeviceStatusListener> by lazy {
        HashSet()
    }

    private val deviceListener = object : IDeviceListener {
        override fun onDpUpdate(devId: String?, dpStr: MutableMap<String, Any>?) {
            // Events without an id or with a null or empty dp map are dropped before any listener
            // is called.
            if (devId == null || dpStr.isNullOrEmpty()) {
                return
            }

            deviceStatusListenerMap.forEach {

                it.onDpUpdate(devId, dpStr)
            }
        }

        override fun onRemoved(devId: String?) {
            if (null == devId) {
                return
            }
            // After this removal, getDeviceStatus falls back to 3 for this id.
            deviceStatusMap.remove(devId)
            deviceStatusListenerMap.forEach {

                it.onRemoved(devId)
            }
        }

        override fun onStatusChanged(devId: String?, online: Boolean) {
            Logger.i(TAG, "onStatusChanged devId:$devId online:$online")
            if (null == devId) {
                return
            }
            // For example, online true stores 1 and online false stores 2, the codes
            // getDeviceStatus returns.
            deviceStatusMap[devId] = if (online) 1 else 2
            deviceStatusListenerMap.forEach {

                it.onStatusChanged(devId, online)
            }
        }

        override fun onNetworkStatusChanged(devId: String?, status: Boolean) {}

        override fun onDevInfoUpdate(devId: String?) {}

    };

    private var mBlueServiceImpl: BlueCommonService? = null

    /**
     * Holds one device instance per id. tieDeviceStatus binds the instances, and clearItemDevice
     * and unregisterTransferListener unbind them.
     */
    private val listenerMap: MutableMap<String, IThingDevice> =
        ConcurrentHashMap<String, IThingDevice>()

    private val blueServiceListener = object : ThingCombineDeviceUpdateListener {
        override fun onDeviceAdd(deviceBean: DeviceBean?) {
            registerTransferListener(deviceBean)
        }

        override fun onDeviceDelete(devId: String?) {
            clearItemDevice(devId)
        }

        // 家庭信息更新回调，用于通知和刷新设备列表
        override fun onFamilyDeviceListUpdate(homeId: Long, beanList: MutableList<DeviceBean>?) {
            // 在计算线程中为列表中的设备注册状态监听
            ThreadEnv.computation().execute {
                // A null list registers nothing, and ids already in listenerMap are skipped by
                // registerTransferListener.
                beanList?.forEach { it ->
                    registerTransferListener(it)
                }
            }
        }
    }

    private val bleManager: IThingBleManager?
        get() {
            val service = PluginManager.service<IThingBlePlugin?>(IThingBlePlugin::class.java)
            return service?.getThingBleManager();
        }

    /**
     *  设备状态监听
     * @param deviceId
     */
    fun tieDeviceStatus(deviceId: String) {
        // A device instance is created, the listener bound and the instance stored only while no
        // instance is stored for this id. The "PHONE" id is never bound.
        if (null == listenerMap[deviceId]) {
            if (deviceId == "PHONE") {
                return
            }

            val device = ThingOSDevice.newDeviceInstance(deviceId)
            device.registerDeviceListener(deviceListener)
            listenerMap[deviceId] = device
        }
    }

    fun addDeviceStatusListener(listener: IDeviceStatusListener) {
        if (deviceStatusListenerMap.contains(listener)) {
            return
        }
        deviceStatusListenerMap.add(listener)
    }

    /**
     *
     * @param deviceId
     * @return 1在线 2离线 3无状态记录
     */
    fun getDeviceStatus(deviceId: String): Int {
        // An id that was never reported or has been removed returns 3.
        return deviceStatusMap[deviceId] ?: 3
    }



    override fun startService(context: Context) {
        Logger.i(TAG, "mBlueServiceImpl start add Listener")
        val findServiceByInterface = MicroServiceManager.getInstance()
            .findServiceByInterface<BlueCommonService?>(BlueCommonService::class.java.getName())
        // Without the service, nothing is registered and mBlueServiceImpl stays null, so a later
        // stopService only unbinds stored instances.
        findServiceByInterface ?: return
        mBlueServiceImpl = findServiceByInterface
        findServiceByInterface.registerCombineDeviceListener(blueServiceListener)
    }

    override fun stopService(context: Context) {
        Logger.i(TAG, "stopService")
        mBlueServiceImpl?.unregisterCombineDeviceListener(blueServiceListener)
        unregisterTransferListener()
    }


    private fun registerTransferListener(deviceBean: DeviceBean?) {
        deviceBean ?: return
        // tieDeviceStatus repeats this check, so a second add for the same id changes nothing.
        if (listenerMap[deviceBean.devId] == null) {
            tieDeviceStatus(deviceBean.devId)
        }
    }

    private fun unregisterTransferListener() {
        for ((_, value) in listenerMap) {
            // Each stored instance is unbound before the map is emptied, so a later add for the
            // same id creates a fresh instance.
            value.unRegisterDevListener()
        }
        listenerMap.clear()
    }

    private fun clearItemDevice(deviceId: String?) {
        // A null or unknown id leaves the map unchanged. deviceStatusMap is not touched here, so
        // getDeviceStatus keeps returning the last recorded value.
        if (listenerMap[deviceId] != null) {
            listenerMap[deviceId]?.unRegisterDevListener()
            listenerMap.remove(deviceId)
        }
    }
}
