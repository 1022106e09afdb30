/*
 * Checks each requested device with failCode, then creates, updates or dismisses the group through
 * the home SDK. Rejected devices are reported with their codes instead of failing the whole
 * change. The builder is shared state: createGroup writes the new group id into it, and
 * updateGroup and dismissGroup read it, so both fail with GROUP_NOT_FOUND while it is missing.
 * Create and dismiss record each outcome through statEvent.
 */
package com.calverex.smart.group.usecase.groupmodel.model

import com.calverex.group_usecase_api.bean.GroupDeviceBean
import com.calverex.group_usecase_api.builder.GroupBuilder
import com.calverex.group_usecase_api.core.GroupType
import com.calverex.group_usecase_api.core.model.IGroupModel
import com.calverex.group_usecase_api.core.result.IGroupResult
import com.calverex.group_usecase_api.core.result.ZigbeeGroupResult
import com.calverex.group_usecase_api.relation.ThingGroupCoreKit
import com.calverex.smart.group.usecase.utils.statEvent
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback

/**
 * A group of devices of one product (or one mesh). Wi-Fi and common groups live in the cloud; in
 * mesh, beacon and Thread groups each device keeps the group itself, so a device that is offline
 * can neither join nor leave.
 */
class CommonModel(
    val type: GroupType,
    val builder: GroupBuilder,
) : IGroupModel {

    /**
     * Every type other than these two is treated as kept on the devices, so failCode also demands
     * being online.
     */
    private val cloudGroup: Boolean
        get() = type == GroupType.COMMON || type == GroupType.STANDARD_WIFI

    /**
     * The code of a device that cannot take part in a change, or null when it can.
     */
    private fun failCode(devId: String): Int? {
        // An unknown device gives 2 for any type, and an isOnline of null counts as offline.
        val device = ThingGroupCoreKit.getDeviceBean(devId) ?: return ERROR_UNKNOWN_DEVICE
        if (!cloudGroup && device.isOnline != true) {
            return ERROR_OFFLINE
        }
        return null
    }

    override fun createGroup(
        homeId: Long,
        name: String,
        devIds: List<String>,
        callback: IThingDataCallback<IGroupResult>?,
    ) {
        val errorCodes = mutableMapOf<String, Int>()
        // Example: [a, b, c] in a local group with b offline gives errorCodes {b: 1}, addFailList
        // [b] and members [a, c]. A cloud group would take b.
        val addFailList = devIds.filter { devId -> failCode(devId)?.also { errorCodes[devId] = it } != null }
        val members = devIds - addFailList.toSet()
        // When every device failed nothing is sent, but the failure is still recorded.
        if (members.isEmpty()) {
            statEvent(builder, false)
            callback?.onError(ERROR_NO_DEVICE, "no device can join the group")
            return
        }
        // The builder's product id wins over the first accepted device's.
        val productId = builder.productId ?: ThingGroupCoreKit.getDeviceBean(members[0])?.productId
        ThingHomeSdk.newHomeInstance(homeId).createGroup(productId, name, members,
            object : IThingResultCallback<Long> {
                override fun onSuccess(result: Long?) {
                    // Stored before reporting, so statEvent includes the id and later update or
                    // dismiss calls find the group.
                    builder.groupId = result
                    // This counts as success only when every requested device joined.
                    statEvent(builder, addFailList.isEmpty())
                    callback?.onSuccess(ZigbeeGroupResult(addFailList, emptyList(), errorCodes, result))
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    statEvent(builder, false)
                    callback?.onError(errorCode, errorMessage)
                }
            })
    }

    override fun updateGroup(devIds: List<String>, callback: IThingDataCallback<IGroupResult>?) {
        val groupId = builder.groupId
        // A group id that ThingGroupCoreKit has no bean for fails just like a missing id.
        val group = groupId?.let { ThingGroupCoreKit.getGroupBean(it) }
        if (groupId == null || group == null) {
            callback?.onError(ERROR_NO_GROUP, "no group $groupId")
            return
        }
        val current = group.devIds ?: emptyList()
        val errorCodes = mutableMapOf<String, Int>()
        val addFailList = (devIds - current.toSet()).filter { devId ->
            failCode(devId)?.also { errorCodes[devId] = it } != null
        }
        // A device that is gone from the home leaves the group; an offline one cannot drop a local group.
        val delFailList = (current - devIds.toSet()).filter { devId ->
            (failCode(devId) == ERROR_OFFLINE).also { if (it) errorCodes[devId] = ERROR_OFFLINE }
        }
        // Example: current [a, b], requested [b, c], local group, a and c offline gives
        // addFailList [c], delFailList [a] and members [b, a]. Cloud groups never get code 1, so
        // their delFailList is empty.
        val members = (devIds - addFailList.toSet()) + delFailList
        val handle = ThingHomeSdk.newGroupInstance(groupId)
        // Either result callback receives both failure lists, this model and the codes.
        if (cloudGroup) {
            handle.updateDeviceList(members,
                CommonModelUpdateGroupSuccessCallback(addFailList, delFailList, this, callback, errorCodes))
        } else {
            handle.saveLocalDeviceList(members,
                CommonModelUpdateGroupResultCallback(addFailList, delFailList, this, callback, errorCodes))
        }
    }

    override fun dismissGroup(callback: IResultCallback?) {
        val groupId = builder.groupId
        if (groupId == null) {
            callback?.onError(ERROR_NO_GROUP, "no group")
            return
        }
        ThingHomeSdk.newGroupInstance(groupId).dismissGroup(object : IResultCallback {
            override fun onSuccess() {
                statEvent(builder, true)
                callback?.onSuccess()
            }

            override fun onError(code: String?, error: String?) {
                statEvent(builder, false)
                callback?.onError(code, error)
            }
        })
    }

    /**
     * The home's devices that can be in this group: those of its product, and of its mesh for a
     * mesh group; the group's devices are checked.
     */
    override fun fetchDeviceList(homeId: Long, callback: IThingDataCallback<List<GroupDeviceBean>>?) {
        // Answers at once. With no group id nothing comes checked, and a missing product id or
        // meshId skips that filter.
        val members = builder.groupId?.let { ThingGroupCoreKit.getGroupBean(it) }?.devIds ?: emptyList()
        val productId = builder.productId
            ?: builder.devId?.let { ThingGroupCoreKit.getDeviceBean(it)?.productId }
        val list = ThingHomeSdk.getDataInstance().getHomeDeviceList(homeId)
            .filter { productId == null || it.productId == productId }
            .filter { builder.meshId == null || it.meshId == builder.meshId }
            .map { GroupDeviceBean(it, members.contains(it.devId)) }
        callback?.onSuccess(list)
    }

    companion object {
        const val ERROR_OFFLINE = 1
        const val ERROR_UNKNOWN_DEVICE = 2
        const val ERROR_NO_GROUP = "GROUP_NOT_FOUND"
        const val ERROR_NO_DEVICE = "GROUP_NO_DEVICE"
    }
}
