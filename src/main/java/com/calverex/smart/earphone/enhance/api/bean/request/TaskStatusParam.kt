/*
 * Holds a device id, file ids and optional task type; keys is assigned after construction.
 */
package com.calverex.smart.earphone.enhance.api.bean.request

data class TaskStatusParam(
    val taskType: Int?,
    val deviceId: String,
    val fileIds: MutableList<String>,
) {
    var keys: String? = null
}
