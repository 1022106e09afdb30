/*
 * Keeps an in-memory map from device id to DeviceUuids so callers can look up the string pair or
 * master id. put replaces any earlier entry for the same id.
 */
package com.calverex.smart.ai.audio.manager

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import kotlin.Pair

object DeviceUuidsMapper {
    val TAG = "DeviceUuidsMapper"
    private val mapper: HashMap<String, DeviceUuids> = hashMapOf()

    fun put(devId: String, uuids: DeviceUuids) {
        // Logs the whole object as JSON before storing it.
        L.i(TAG, "put new uuids:" + JSON.toJSONString(uuids))
        mapper.put(devId, uuids)
    }

    fun remove(devId: String) {
        mapper.remove(devId)
    }

    operator fun get(devId: String): Pair<String, String>? {
        return mapper.get(devId)?.pair
    }

    fun getMasterDevId(devId: String): String {
        // An unknown id gives an empty string rather than null.
        return mapper.get(devId)?.masterDevId ?: ""
    }

    fun clear() {
        mapper.clear()
    }
}
