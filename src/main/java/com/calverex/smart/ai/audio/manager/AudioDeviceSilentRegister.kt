/*
 * Tracks which home devices are audio devices of the two supported categories, and relays their
 * recording-control data points to the registered listeners. register() hooks the device service
 * for devices added later and the homepage trigger for the current home's device list. Both paths
 * run silentRegisterDevices on an IO coroutine, which reads each product's config metadata,
 * records the category in deviceCategory and attaches deviceStatusListener through
 * DeviceStatusManager. Status callbacks then forward offline events and pass data-point updates to
 * dealRecordControlDp. deviceCategory is shared by registration, removal and data-point parsing,
 * and onDestroy clears it along with the listeners.
 */
package com.calverex.smart.ai.audio.manager

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.device.utils.DevUtil
import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.ai.audio.utils.DeviceStatusManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.commonbiz.api.OnDeviceServiceListener
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.earphone.enhance.api.IDeviceStatusListener
import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.smart.earphone.enhance.bean.AudioDeviceCategory
import com.calverex.smart.earphone.enhance.bean.RecordMode
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.homepage.trigger.api.AbsHomepageTriggerService
import com.calverex.smart.homepage.trigger.api.listener.DevicesListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AudioDeviceSilentRegister {
    val TAG = "SilentRegister"
    /**
     * Callbacks run in insertion order, and addListener skips duplicates, so each listener is
     * called once per event.
     */
    private val listeners = arrayListOf<IAudioChannelRecordListener>()
    /**
     * Maps a device id to its category. Being in this map is the gate for record-control handling,
     * and the `!!` lookups in dealRecordControlDp depend on it.
     */
    private val deviceCategory = hashMapOf<String, AudioDeviceCategory>()

    private val deviceChangeObserver = object : OnDeviceServiceListener {
        override fun onDevicesAdd(devicesIds: MutableList<String>?, roomRelationChanged: Boolean) {
            L.i(TAG, "onDevicesAdd devicesIds: $devicesIds")
            val list = mutableListOf<DeviceBean>()
            // Ids that getDeviceBean cannot resolve are dropped. A null id list gives an empty
            // list and returns early.
            devicesIds?.map {
                ThingOSDevice.getDeviceBean(it)
            }?.forEach {
                it?.let { list.add(it) }
            }
            if (list.isNullOrEmpty()) {
                return
            }
            // Each call starts a new scope on Dispatchers.IO that no lifecycle owns, so
            // registration runs off the calling thread.
            CoroutineScope(Dispatchers.IO).launch {
                silentRegisterDevices(list)
            }
        }

        override fun onDeviceRemoved(devId: String?) {
            // Only forgets the category, so later data points for this id are ignored. The status
            // listener attached at registration is not removed here.
            deviceCategory.remove(devId)
        }

        override fun onGroupAdd(groupId: Long) {
        }

        override fun onDeviceNameChanged(devId: String?, newName: String?) {
        }

        override fun onGroupDissolved(groupId: Long) {
        }

        override fun onGroupNameChanged(groupId: Long, newName: String?) {
        }

        override fun onShareGroupChanged(groupBeans: MutableList<GroupBean>) {
        }

        override fun onShareDeviceChanged(beans: MutableList<DeviceBean>?) {
        }

        override fun onShareFamilyRemoved() {
        }
    }

    private var deviceStatusListener: IDeviceStatusListener = object : IDeviceStatusListener {
        override fun onStatusChanged(devId: String, online: Boolean) {
            // Only transitions to offline are forwarded; online events are dropped.
            if (!online) {
                listeners.forEach {
                    it.onDeviceOffline(devId)
                }
            }
        }

        override fun onDpUpdate(devId: String, dpStr: MutableMap<String, Any>) {
            dealRecordControlDp(devId, dpStr)
        }

        override fun onRemoved(devId: String) {
        }
    }

    // "record_control" values: '5' + codec digit + mode digit starts recording, '6' stops it
    private fun dealRecordControlDp(devId: String, dpStr: Map<String, Any>) {
        // Both conditions must hold: the device was registered by silentRegisterDevices, and this
        // update carries the record_control key. Any other data point is ignored.
        if (deviceCategory.containsKey(devId) && dpStr.keys.contains("record_control")) {
            // Updates are dropped whenever DevUtil.isLocalDirectOnline reports false for the
            // device.
            if (!DevUtil.isLocalDirectOnline(devId)) {
                return
            }
            L.i(
                TAG, "dealRecordControlDp devId: $devId, dpPair: "
                        + if (dpStr.isEmpty()) "empty" else JSON.toJSONString(dpStr)
            )
            val dpValue = dpStr["record_control"] as String?
            L.i(TAG, "dealRecordControlDp devId: $devId, dpValue: $dpValue")
            if (dpValue.isNullOrEmpty()) {
                return
            }
            // The first character picks the action. For example, "512" starts recording with
            // AudioCodec.parse(1) and RecordMode.parse(2), while "6" stops recording.
            when (dpValue.substring(0, 1)) {
                "5" -> {
                    // A start command must be exactly three characters, so "51" and "5123" are
                    // ignored.
                    if (dpValue.length != 3) {
                        return
                    }
                    val audioCodec = AudioCodec.parse(dpValue.substring(1, 2).toInt())
                    val recordMode = RecordMode.parse(dpValue.substring(2, 3).toInt())
                    listeners.forEach {
                        // The category lookup relies on the containsKey check at the top of this
                        // method.
                        it.startByDevice(
                            devId,
                            deviceCategory[devId]!!,
                            audioCodec,
                            recordMode
                        )
                    }
                }

                "6" -> {
                    // Any value whose first character is "6" stops recording, whatever its length.
                    listeners.forEach {
                        it.stopByDevice(devId, deviceCategory[devId]!!)
                    }
                }
            }
        }
    }

    fun addListener(listener: IAudioChannelRecordListener) {
        // Adding the same listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: IAudioChannelRecordListener) {
        listeners.remove(listener)
    }

    fun register() {
        // Without the relation service, register returns before anything is hooked, including the
        // device-change observer. The service is needed later for currentGid.
        val relationService =
            MicroServiceManager.getInstance().findServiceByInterface<AbsRelationService>(
                AbsRelationService::class.java.name
            ) ?: return
        // The declared non-null type means this lookup is expected to find the device service.
        val deviceService: AbsDeviceService =
            MicroServiceManager.getInstance().findServiceByInterface(
                AbsDeviceService::class.java.name
            )
        deviceService.registerDeviceServiceListener(deviceChangeObserver)

        (MicroServiceManager.getInstance().findServiceByInterface(
            AbsHomepageTriggerService::class.java.name
        ) as AbsHomepageTriggerService?)?.registerDevicesListener(object : DevicesListener() {
            override fun onDevicesReady(activity: Activity) {
                // Reads the home id at the moment devices become ready, so it picks up whichever
                // home is current then. A null or empty list launches nothing.
                ThingHomeSdk.getDataInstance()
                    .getHomeDeviceList(relationService.currentGid).takeIf {
                        !it.isNullOrEmpty()
                    }?.let {
                        CoroutineScope(Dispatchers.IO).launch {
                            silentRegisterDevices(it)
                        }
                    }
            }
        })
    }

    /**
     * Idempotent per device: ids already in deviceCategory are skipped. Repeated calls from both
     * entry paths therefore attach the status listener only once per device.
     */
    private fun silentRegisterDevices(homeDeviceList: MutableList<DeviceBean>) {
        L.i(TAG, "silentRegisterDevices devices count : ${homeDeviceList.size}")
        if (homeDeviceList.isNullOrEmpty()) {
            return
        }
        for (device in homeDeviceList) {
            // Devices without product metadata or config metas cannot be classified and are
            // skipped.
            device?.productRefBean ?: continue
            if (device.productRefBean.configMetas == null) {
                continue
            }
            // Exceptions are caught per device, so one malformed config entry does not stop the
            // rest of the loop.
            try {
                val subDeviceServiceConfigMetaBeanObject =
                    device.productRefBean.configMetas.get("tyabiw4jrd")
                if (subDeviceServiceConfigMetaBeanObject != null) {
                    // The meta value is re-parsed from its string form into a JSON object. Its
                    // product_type field decides the category.
                    val configMetaBeanJSON =
                        JSON.parse(subDeviceServiceConfigMetaBeanObject.toString()) as JSONObject
                    val deviceType =
                        AudioDeviceCategory.parse(configMetaBeanJSON.get("product_type").toString())
                    // Only the professional-earphone and card categories are registered; every
                    // other category is ignored.
                    when (deviceType) {
                        AudioDeviceCategory.CATEGORY_PRO_EARPHONE, AudioDeviceCategory.CATEGORY_CARD -> {
                            if (deviceCategory.containsKey(device.devId)) {
                                continue
                            }
                            deviceCategory.put(device.devId, deviceType)
                            DeviceStatusManager.addDeviceStatusListener(
                                device.devId,
                                deviceStatusListener
                            )
                            continue
                        }

                        else -> {}
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Clears listeners and categories and detaches the status listener. deviceChangeObserver stays
     * registered, so later device additions fill deviceCategory again.
     */
    fun onDestroy() {
        listeners.clear()
        deviceCategory.clear()
        DeviceStatusManager.removeDeviceStatusListener(deviceStatusListener)
    }

    /**
     * Start and stop calls carry the category stored for the device. onDeviceOffline is sent for
     * any device whose status listener reports offline.
     */
    interface IAudioChannelRecordListener {
        fun startByDevice(
            devId: String,
            deviceCategory: AudioDeviceCategory,
            audioCodec: AudioCodec,
            mode: RecordMode
        )

        fun stopByDevice(devId: String, deviceCategory: AudioDeviceCategory)

        fun onDeviceOffline(devId: String)
    }
}
