/*
 * Forwards each operation in a GroupOperateBuilder to one IGroupModel, adding this manager's
 * homeId where the model takes it. The model is chosen once, on first use, from the
 * GroupInitBuilder's fields. If none fits, every operation reports ERROR_NO_MODEL instead.
 */
package com.calverex.smart.group.manager

import com.calverex.group_usecase_api.core.model.IGroupModel

/**
 * The group operations of one home, through the model that GroupModelFactory picks for what the
 * manager was started from.
 */
class ThingGroupBizManager(
    private val homeId: Long,
    private val initBuilder: GroupInitBuilder,
) : IThingGroupManager {

    private val model: IGroupModel? by lazy {
        val localId = initBuilder.localId
        val groupId = initBuilder.groupId
        val devId = initBuilder.devId
        when {
            // Order matters: localId 5 with meshType set picks the mesh remote model, and localId
            // 5 alone picks the Zigbee remote model even when groupId is also set. devId counts
            // only when both ids are null.
            localId != null && initBuilder.meshType != null -> GroupModelFactory.createMeshRCGroupModel(initBuilder)
            localId != null -> GroupModelFactory.createZigbeeRCModel(initBuilder)
            groupId != null -> GroupModelFactory.createGroupModel(groupId)
            devId != null -> GroupModelFactory.createGroupModel(devId)
            else -> null
        }?.first
    }

    override fun createGroup(operateBuilder: GroupOperateBuilder) {
        val model = model ?: return noModel(operateBuilder)
        // A null name is sent as an empty string.
        model.createGroup(homeId, operateBuilder.name.orEmpty(), operateBuilder.devIds, operateBuilder.resultCallback)
    }

    override fun dismissGroup(operateBuilder: GroupOperateBuilder) {
        val model = model ?: return noModel(operateBuilder)
        model.dismissGroup(operateBuilder.dismissCallback)
    }

    override fun fetchDeviceList(operateBuilder: GroupOperateBuilder) {
        val model = model ?: return noModel(operateBuilder)
        model.fetchDeviceList(homeId, operateBuilder.deviceListCallback)
    }

    override fun updateGroup(operateBuilder: GroupOperateBuilder) {
        val model = model ?: return noModel(operateBuilder)
        model.updateGroup(operateBuilder.devIds, operateBuilder.resultCallback)
    }

    /**
     * The error goes to every callback the builder carries, not only the one this operation would
     * use.
     */
    private fun noModel(operateBuilder: GroupOperateBuilder) {
        val message = "no device or group to start from"
        operateBuilder.resultCallback?.onError(ERROR_NO_MODEL, message)
        operateBuilder.deviceListCallback?.onError(ERROR_NO_MODEL, message)
        operateBuilder.dismissCallback?.onError(ERROR_NO_MODEL, message)
    }

    companion object {
        const val ERROR_NO_MODEL = "GROUP_MODEL_NULL"
    }
}
