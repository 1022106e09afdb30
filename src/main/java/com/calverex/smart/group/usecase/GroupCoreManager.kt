/*
 * Only REMOTE_CONTROL_ZIGBEE gets RemoteControlZigBeeModel; every other type gets a CommonModel
 * carrying that type. The result is cast to T unchecked, so asking for the wrong model class fails
 * later with ClassCastException where it is used.
 */
package com.calverex.smart.group.usecase

import com.calverex.group_usecase_api.builder.GroupBuilder
import com.calverex.group_usecase_api.core.GroupType
import com.calverex.group_usecase_api.core.model.IGroupModel
import com.calverex.smart.group.usecase.groupmodel.model.CommonModel
import com.calverex.smart.group.usecase.groupmodel.model.RemoteControlZigBeeModel

/**
 * Makes the group model for a group type.
 */
object GroupCoreManager {
    @Suppress("UNCHECKED_CAST")
    fun <T : IGroupModel> newGroupInstance(type: GroupType, builder: GroupBuilder): T =
        when (type) {
            GroupType.REMOTE_CONTROL_ZIGBEE -> RemoteControlZigBeeModel(builder)
            else -> CommonModel(type, builder)
        } as T
}
