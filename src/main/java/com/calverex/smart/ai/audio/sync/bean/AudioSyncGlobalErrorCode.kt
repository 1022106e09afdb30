/*
 * Run-wide failure codes for network loss, Wi-Fi-only loss, timeout and limits, kept apart from
 * the 102xx per-step codes.
 */
package com.calverex.smart.ai.audio.sync.bean

enum class AudioSyncGlobalErrorCode(val code: Int, val msg: String) {
    NETWORK_ERROR(10001, "Network error"),
    CLOUD_SYNC_TYPE_ONLY_WIFI_NO_WIFI(10002, "When only Wi-Fi was available, the Wi-Fi was disconnected"),
    SYNC_TIMEOUT(10003, "Timeout"),
    BEYOND_LIMIT(20001, "Beyond limit");
}
