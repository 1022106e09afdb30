/*
 * Sends group outcome events to StatService when one is available, tagged with ids from the
 * GroupBuilder.
 */
package com.calverex.smart.group.usecase.utils

import com.calverex.group_usecase_api.builder.GroupBuilder
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.statapi.StatService

/**
 * Event of a finished group operation.
 */
const val GROUP_OPERATE_EVENT = "group_operate_result"

/**
 * Records the outcome of a group operation with the group it was made for.
 */
fun statEvent(builder: GroupBuilder, success: Boolean) {
    val attributes = mutableMapOf<String, Any>("success" to success)
    // Only ids that are set are added, so the map always has success plus zero to four more keys.
    builder.groupId?.let { attributes["groupId"] = it }
    builder.devId?.let { attributes["devId"] = it }
    builder.productId?.let { attributes["productId"] = it }
    builder.categoryCode?.let { attributes["categoryCode"] = it }
    serviceOf<StatService>()?.eventObjectMap(GROUP_OPERATE_EVENT, attributes)
}
