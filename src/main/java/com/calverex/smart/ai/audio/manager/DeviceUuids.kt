/*
 * Pairs a master device id with a pair of strings, stored per device by DeviceUuidsMapper.
 */
package com.calverex.smart.ai.audio.manager

import kotlin.Pair

data class DeviceUuids(
    val masterDevId: String,
    val pair: Pair<String, String>
) {

}
