package com.calverex.smart.group.manager

import com.calverex.group_usecase_api.bean.GroupDeviceBean
import com.calverex.group_usecase_api.core.result.IGroupResult
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback

/**
 * One group operation: the group's name and devices, and where its answer goes.
 */
class GroupOperateBuilder(
    var name: String? = null,
    var devIds: List<String> = emptyList(),
    var resultCallback: IThingDataCallback<IGroupResult>? = null,
    var deviceListCallback: IThingDataCallback<List<GroupDeviceBean>>? = null,
    var dismissCallback: IResultCallback? = null,
)
