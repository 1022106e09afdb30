/*
 * Top-level helpers for the audio module, each independent of the others. They cover resource
 * strings, random 3-byte hex dp values tagged with a mode, and lookup of a dp id from its code in
 * a device's product schema. They also parse a single-pair dps string and hex switch dp payloads.
 * Device-related helpers read data from ThingOSDevice or from the relation cache of the current
 * group.
 */
package com.calverex.smart.ai.audio.utils

import androidx.annotation.StringRes
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.api.MicroContext
import com.calverex.smart.businessinject.BusinessInjectManager
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.earphone.enhance.bean.AudioDeviceCategory
import kotlin.random.Random

/**
 * Get string resources
 * @param resId resources id
 * @return String
 */
internal fun string(@StringRes resId: Int) = MicroContext.getApplication().resources.getString(resId)

/**
 * Each buffer byte becomes two lowercase hex digits, so a 3-byte buffer holding mode 1 and token
 * 0xab, 0x0c yields "01ab0c".
 */
fun generateDpValue(mode: Int): String {
    if (mode !in 0..3) {
        throw IllegalArgumentException("Mode must be 0 (TWS) or 1 (1v1) or 2(phone and device)  or 3(Call Translation)")
    }

    // Generate a random 2-byte token
    val token = Random.nextBytes(2)

    // Assemble the final 3-byte value
    val byteArray = ByteArrayPool.getInstance().obtainBuffer(3)
    byteArray[0] = mode.toByte()
    byteArray[1] = token[0]
    byteArray[2] = token[1]

    // Convert the 3-byte value to a hexadecimal string
    val dpValue = byteArray.joinToString("") {
        "%02x".format(it)
    }
    // The buffer goes back to the pool only after dpValue, a separate String, has been built from
    // it.
    ByteArrayPool.getInstance().returnBuf(byteArray)
    return dpValue
}

fun getDpId(deviceId: String, dpCodes: String): String {
    // Returns "" when no device bean exists for the id.
    val deviceBean = ThingOSDevice.getDeviceBean(deviceId) ?: return ""
    val schemaMap: Map<String, SchemaBean> = deviceBean.productBean.schemaInfo.schemaMap
    return convertCodeToIdMap(dpCodes, schemaMap)
}

/**
 * Scans the schema entries in turn and returns the id of the first whose code equals dpCodes,
 * treating a null code as empty text; returns "" if none match.
 */
fun convertCodeToIdMap(dpCodes: String, schemaMap: Map<String, SchemaBean>): String {
    for ((_, value) in schemaMap) {
        if (dpCodes == (value.code ?: "")) {
            return value.id
        }
    }
    return ""
}

/**
 * Handles only one pair: {"101":"ab"} gives ("101", "ab"). Only the first colon splits, so any
 * later pairs stay inside the value. Input without a colon gives (null, null).
 */
fun parseDps(dps: String?): Pair<String?, String?> {
    if (dps.isNullOrEmpty()) {
        return Pair(null, null)
    }

    val trimmed = dps.trim().removePrefix("{").removeSuffix("}")
    val parts = trimmed.split(":", limit = 2)

    return if (parts.size == 2) {
        val key = parts[0].trim().removePrefix("\"").removeSuffix("\"")
        val value = parts[1].trim().removePrefix("\"").removeSuffix("\"")
        Pair(key, value)
    } else {
        Pair(null, null)
    }
}

/**
 * Layout in hex: chars 4–5 give byte count L, followed by 2L chars starting with an on/off byte,
 * then a length byte C and 2C chars starting with a command code. For "00000200aa0201bb" this
 * returns ("aa", "bb"); input that is too short or not hex throws.
 */
fun parseSwitchDpValue(dpValue: String): Pair<String, String> {
    // 提取字段lengt
    val length: Int = dpValue.substring(4, 6).toInt(16)
    val deviceListStr: String = dpValue.substring(6, 6 + length * 2)
    val onoff: String = deviceListStr.substring(0, 2)
    val deviceList: String = deviceListStr.substring(2)

    val commandLength: Int = dpValue.substring(6 + length * 2, 8 + length * 2).toInt(16)
    val commandStr: String = dpValue.substring(8 + length * 2, 8 + length * 2 + commandLength * 2)
    val commandCode: String = commandStr.substring(0, 2)
    val commandList: String = commandStr.substring(2)

    return Pair(
        if (onoff == "00") deviceList else commandList,
        if (commandCode == "01") commandList else deviceList
    )
}

/**
 * Reads the same length field as parseSwitchDpValue and drops the first byte of that section;
 * "00000200aa0201bb" yields "aa".
 */
fun getMasterDeviceFromDp(dpValue: String): String {
    // 提取字段lengt
    val length: Int = dpValue.substring(4, 6).toInt(16)
    val deviceListStr: String = dpValue.substring(6, 6 + length * 2)
    return deviceListStr.substring(2)
}

/**
 * Determines whether the device belongs to the card category.
 *
 * @receiver The device ID to check.
 * @return `true` if the device is a card device, `false` otherwise.
 */
fun String.isNote(): Boolean {
    // Returns false when no relation service is found.
    val service = MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
        ?: return false

    // Searches only the device list of the current gid; a device outside it returns false.
    val bean = BusinessInjectManager.getInstance().getRelationCacheByGid()
        ?.getDeviceListByGid(service.currentGid)
        ?.firstOrNull { it.devId == this }
        ?: return false
    // Any parse or cast failure becomes null through runCatching, so unreadable config metadata
    // makes the result false.
    val category = runCatching {
        bean.productRefBean?.configMetas?.get("tyabiw4jrd")?.let {
            (JSON.parse(it.toString()) as? JSONObject)?.get("product_type").toString().let(AudioDeviceCategory::parse)
        }
    }.getOrNull()
    return category == AudioDeviceCategory.CATEGORY_CARD
}
