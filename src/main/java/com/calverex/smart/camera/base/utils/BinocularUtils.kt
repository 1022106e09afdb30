/*
 * Reads binocular camera facts from device meta. isBinocular tests one flag. getSubDevList
 * resolves the meta's sub-device ids to device beans, stores them in one list shared by the whole
 * process and hands a copy to the callback.
 */
package com.calverex.smart.camera.base.utils

import android.content.Context
import com.alibaba.fastjson.JSON
import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * A binocular camera (two lenses, each a sub-device) says so in its device meta "binocular"; its
 * meta "subDevIds" names the sub-devices (a JSON array of device ids, or a list).
 */
val DeviceBean?.isBinocular: Boolean
    get() {
        val value = this?.meta?.get("binocular") ?: return false
        // Boolean true and the strings "true" and "1" count. A number 1 also passes through
        // toString, but "yes" does not.
        return value == true || value.toString() == "true" || value.toString() == "1"
    }

object BinocularUtils {
    private val subDevList = ArrayList<DeviceBean>()

    /** The sub-devices of the last getSubDevList. */
    @JvmStatic
    fun subDevList(): List<DeviceBean> = ArrayList(subDevList)

    @JvmStatic
    fun clearSubDevList() {
        subDevList.clear()
    }

    /** Reads the sub-devices of a binocular camera and hands them over (an empty list if it has none). */
    @JvmStatic
    fun getSubDevList(context: Context?, devId: String, callback: (List<DeviceBean>) -> Unit) {
        val ids: List<String> = when (val raw = ThingOSDevice.getDeviceBean(devId)?.meta?.get("subDevIds")) {
            null -> emptyList()
            is Collection<*> -> raw.mapNotNull { it?.toString() }
            else -> try {
                // Any other value is read as JSON array text, and a parse failure gives no ids.
                JSON.parseArray(raw.toString(), String::class.java) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        }
        subDevList.clear()
        // Ids with no known device are skipped, so the list can be shorter than the ids.
        ids.mapNotNullTo(subDevList) { ThingOSDevice.getDeviceBean(it) }
        // The callback runs before this method returns.
        callback(subDevList())
    }
}
