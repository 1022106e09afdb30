/*
 * Pulls the cloud sync event out of an MQTT message and flattens it into one CloudSyncEventData
 * value. The message's data object holds a nested data object with eventType, bizType and an
 * eventData object, whose fields are copied out one by one. Absent strings become empty text, so
 * callers handle only a null result for a failed parse and a possibly null eventStatus.
 */
package com.calverex.smart.earphone.enhance.utils

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.mqtt.MqttMessageBean

/**
 * Utility to parse cloud_sync_event payloads from MQTT messages.
 */
object CloudSyncEventParser {

    private const val TAG = "CloudSyncEventParser"

    // Field keys inside JSON
    private const val FIELD_EVENT_TYPE = "eventType"
    private const val FIELD_BIZ_TYPE = "bizType"
    private const val FIELD_EVENT_DATA = "eventData"
    private const val FIELD_DATA = "data"

    // Common fields in eventData
    private const val FIELD_KEY = "key"
    private const val FIELD_OPERATE_TYPE = "operateType"
    private const val FIELD_SYNC_TYPE = "syncType"
    private const val FIELD_EVENT_STATUS = "eventStatus"
    private const val FIELD_HOME_ID = "homeId"
    private const val FIELD_MODIFY_TIME = "modifyTime"

    /**
     * Basic holder for parsed MQTT cloud sync event payloads.
     */
    data class CloudSyncEventData(
        val eventType: String,
        val bizType: String,
        val operateType: String,
        val syncType: String,
        val modifyTime: String,
        val recordId: String,
        val eventStatus: Int?,
        val homeId: String,
        val key: String
    )

    /**
     * Parse MQTT message containing cloud_sync_event; returns null if parsing fails.
     */
    fun parseCloudSyncEvent(messageBean: MqttMessageBean): CloudSyncEventData? {
        try {
            val dataObj = messageBean.data.getJSONObject(FIELD_DATA)
            // Serialising and parsing again gives a separate JSONObject to read from.
            val data = JSONObject.parseObject(dataObj.toJSONString())

            val eventType = data.getString(FIELD_EVENT_TYPE) ?: ""
            val bizType = data.getString(FIELD_BIZ_TYPE) ?: ""
            // eventData may be absent; every read below uses a safe call, so that case yields
            // empty fields rather than a failure.
            val eventData = data.getJSONObject(FIELD_EVENT_DATA)

            Logger.d(
                TAG,
                "parseCloudSyncEvent: eventType=$eventType, bizType=$bizType, eventData=$eventData"
            )

            val bean = CloudSyncEventData(
                eventType = eventType,
                bizType = bizType,
                operateType = eventData?.getString(FIELD_OPERATE_TYPE) ?: "",
                syncType = eventData?.getString(FIELD_SYNC_TYPE) ?: "",
                modifyTime = eventData?.getLong(FIELD_MODIFY_TIME)?.toString() ?: "",
                recordId = eventData?.getString(FIELD_KEY) ?: "",
                eventStatus = eventData?.getInteger(FIELD_EVENT_STATUS),
                homeId = eventData?.getString(FIELD_HOME_ID) ?: "",
                key = eventData?.getString(FIELD_KEY) ?: ""
            )
            return bean
        } catch (t: Throwable) {
            Logger.e(TAG, "parse MQTT message failed: ${t.message}")
            return null
        }
    }
}
