/*
 * Keeps one shared instance that fans out record-quality, phone-battery and Bluetooth-connection
 * events to registered listeners, and tracks whether the current group holds a pro earphone or a
 * note card. On creation it computes those flags from the group's device list and registers for
 * device-list and online-status changes. Device additions and removals recompute the flags, while
 * a device coming online only re-runs Bluetooth MAC setup. MAC setup goes through the Bluetooth
 * ability of the record native-ability service, which clear() also resets along with the listener
 * set.
 */
package com.calverex.smart.earphone.enhance.ability

import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.businessinject.BusinessInjectManager
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.commonbiz.api.OnDeviceServiceListener
import com.calverex.smart.commonbiz.api.OnDeviceStatusListener
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.earphone.enhance.api.AbsAiRecordNativeAbilityService
import com.calverex.smart.earphone.enhance.api.bean.ttt.BTConnectedStatus
import com.calverex.smart.earphone.enhance.api.bean.ttt.PhoneBatteryInfo
import com.calverex.smart.earphone.enhance.api.bean.ttt.RecordQualityInfo
import com.calverex.smart.earphone.enhance.api.listener.INativeAbilityListener
import com.calverex.smart.earphone.enhance.bean.AudioDeviceCategory
import com.calverex.smart.earphone.enhance.utils.getProductType
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

class NativeAbilityManager {

    companion object {
        /**
         * Created lazily by getInstance; construction runs init, which registers the device
         * listeners.
         */
        private var instance: NativeAbilityManager? = null

        /**
         * Locking on the companion makes concurrent first calls share one instance.
         */
        fun getInstance(): NativeAbilityManager {
            synchronized(this) {
                return instance ?: NativeAbilityManager().also { instance = it }
            }
        }
    }

    /**
     * A set, so adding the same listener twice still delivers each event once.
     */
    private val listenerMap: HashSet<INativeAbilityListener> by lazy { HashSet() }

    /**
     * Recomputed by refreshState; RecordQualityAbility reads both flags to decide whether to
     * detect.
     */
    var hasProEarphone: Boolean = false
    var hasNoteCard: Boolean = false

    fun addListener(listener: INativeAbilityListener) {
        listenerMap.add(listener)
    }

    fun removeListener(listener: INativeAbilityListener) {
        listenerMap.remove(listener)
    }

    fun notifyRecordQuality(info: RecordQualityInfo) {
        listenerMap.forEach {
            it.onRecordQualityChange(info)
        }
    }

    fun notifyPhoneBattery(info: PhoneBatteryInfo) {
        listenerMap.forEach {
            it.onPhoneBatteryChange(info)
        }
    }

    fun notifyBTConnectChange(info: BTConnectedStatus) {
        listenerMap.forEach {
            it.onBTConnectChange(info)
        }
    }

    /**
     * Both flags are reset first, so if the relation service, the relation cache or the device
     * list is missing, they stay false.
     */
    private fun refreshState() {
        hasProEarphone = false
        hasNoteCard = false
        val service =
            MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
                ?: return
        val relationCache =
            BusinessInjectManager.getInstance().getRelationCacheByGid() ?: return
        // Device list of whichever gid the relation service currently reports.
        val ddtoList = relationCache.getDeviceListByGid(service.currentGid)

        ddtoList?.let {
            hasProEarphone = it.any {
                it.getProductType() == AudioDeviceCategory.CATEGORY_PRO_EARPHONE
            }
            hasNoteCard = it.any {
                it.getProductType() == AudioDeviceCategory.CATEGORY_CARD
            }

            // 初始化所有设备的蓝牙MAC
            it.forEach { dev ->
                initDevBtMac(dev)
            }
        }
    }

    // 初始化设备蓝牙MAC
    private fun initDevBtMac(dev: DeviceBean) {
        // Pro earphones are set up by device id only, and basic earphones also pass the device's
        // own mac; other categories are skipped.
        when (dev.getProductType()) {
            AudioDeviceCategory.CATEGORY_PRO_EARPHONE -> {
                serviceOf(AbsAiRecordNativeAbilityService::class)?.getBTAbility()?.initBTMac(dev.devId)
            }

            AudioDeviceCategory.CATEGORY_BASIC_EARPHONE -> {
                serviceOf(AbsAiRecordNativeAbilityService::class)?.getBTAbility()?.initBTMac(dev.devId, dev.mac)
            }

            else -> {}
        }
    }

    // 设备列表变化监听
    private val deviceUpdateListener = object : OnDeviceServiceListener {
        // Only additions and removals recompute state; name, group and share changes are ignored.
        override fun onDevicesAdd(devicesIds: List<String?>?, roomRelationChanged: Boolean) {
            refreshState()
        }

        override fun onDeviceRemoved(devId: String?) {
            refreshState()
        }

        override fun onDeviceNameChanged(devId: String?, newName: String?) {
        }

        override fun onGroupAdd(groupId: Long) {
        }

        override fun onGroupDissolved(groupId: Long) {
        }

        override fun onGroupNameChanged(groupId: Long, newName: String?) {
        }

        override fun onShareDeviceChanged(deviceBeans: List<DeviceBean?>?) {
        }

        override fun onShareFamilyRemoved() {
        }

        override fun onShareGroupChanged(groupBeans: List<GroupBean?>?) {
        }
    }

    // 设备状态监听
    private val deviceStatusListener = object : OnDeviceStatusListener {

        override fun onDevInfoUpdate(devId: String?) {
        }

        override fun onDpUpdate(devId: String?, dps: String?) {
        }

        // Going offline does nothing, and the flags are not recomputed here.
        override fun onStatusChanged(devId: String?, online: Boolean) {
            if (devId.isNullOrEmpty()) {
                return
            }
            if (online) {
                val dev = ThingOSDevice.getDeviceBean(devId) ?: return
                initDevBtMac(dev)
            }
        }

    }

    /**
     * Property initializers run in declaration order, so both listener objects above already exist
     * when init registers them.
     */
    init {
        refreshState()
        // If AbsDeviceService is not found, nothing is registered and the flags keep the values
        // computed just above.
        MicroServiceManager.getInstance()
            .findServiceByInterface<AbsDeviceService>(AbsDeviceService::class.java.name)
            ?.registerDeviceServiceListener(deviceUpdateListener)

        MicroServiceManager.getInstance()
            .findServiceByInterface<AbsDeviceService>(AbsDeviceService::class.java.name)
            ?.registerClientStatusListener(deviceStatusListener, null)
    }

    /**
     * Empties the listener set and clears Bluetooth ability state; the device listeners registered
     * in init stay registered and the instance is kept.
     */
    fun clear() {
        listenerMap.clear()
        serviceOf(AbsAiRecordNativeAbilityService::class)?.getBTAbility()?.clear()
    }
}
