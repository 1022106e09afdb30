/*
 * Keeps a Zigbee remote's device list through one cloud call, SAVE_API. Create and update both
 * save the accepted devices, and dismiss saves an empty list. A device is accepted only when it
 * shares the remote's meshId, which is looked up again from the remote's device bean on every
 * check. Unlike CommonModel, it records no statEvent outcomes.
 */
package com.calverex.smart.group.usecase.groupmodel.model

import com.calverex.group_usecase_api.bean.GroupDeviceBean
import com.calverex.group_usecase_api.builder.GroupBuilder
import com.calverex.group_usecase_api.core.model.IGroupModel
import com.calverex.group_usecase_api.core.result.IGroupResult
import com.calverex.group_usecase_api.relation.ThingGroupCoreKit
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback

/**
 * The group that a Zigbee remote control drives: the devices of its gateway that it switches,
 * kept by the cloud under the remote's local group id.
 */
class RemoteControlZigBeeModel(
    val builder: GroupBuilder,
) : IGroupModel {
    private val business = Business()

    /**
     * Null when builder.devId is null or its device bean is not found.
     */
    private fun remoteMeshId(): String? = builder.devId?.let { ThingGroupCoreKit.getDeviceBean(it)?.meshId }

    /**
     * The devices under the remote's gateway (same meshId), the remote itself left out.
     */
    private fun candidates(homeId: Long) =
        ThingHomeSdk.getDataInstance().getHomeDeviceList(homeId)
            .filter { it.devId != builder.devId && it.meshId != null && it.meshId == remoteMeshId() }

    private fun save(devIds: List<String>, listener: Business.ResultListener<Boolean>) {
        val params = ThingApiParams(SAVE_API, "1.0")
        params.putPostData("devId", builder.devId)
        params.putPostData("localId", builder.localId)
        params.putPostData("categoryCode", builder.categoryCode)
        params.putPostData("codes", builder.codeList)
        params.putPostData("devIds", devIds)
        business.asyncRequestBoolean(params, listener)
    }

    override fun createGroup(
        homeId: Long,
        name: String,
        devIds: List<String>,
        callback: IThingDataCallback<IGroupResult>?,
    ) {
        // homeId and name are not sent, so creating is the same save as updating.
        updateGroup(devIds, callback)
    }

    /**
     * Devices that are not under the remote's gateway cannot join.
     */
    override fun updateGroup(devIds: List<String>, callback: IThingDataCallback<IGroupResult>?) {
        val errorCodes = mutableMapOf<String, Int>()
        // Example: remote in mesh m1 and devIds [x, y, z], with y in m2 and z unknown, gives codes
        // {y: 3, z: 2} and saves [x]. If the remote has no meshId, every known device fails with
        // 3.
        val addFailList = devIds.filter { devId ->
            val device = ThingGroupCoreKit.getDeviceBean(devId)
            val code = when {
                device == null -> CommonModel.ERROR_UNKNOWN_DEVICE
                device.meshId == null || device.meshId != remoteMeshId() -> ERROR_OTHER_GATEWAY
                else -> null
            }
            code?.also { errorCodes[devId] = it } != null
        }
        // The save still runs when every device failed, with an empty list.
        save(devIds - addFailList.toSet(),
            RemoteControlZigBeeModelUpdateGroupResultCallback(addFailList, emptyList(), this, callback, errorCodes))
    }

    override fun dismissGroup(callback: IResultCallback?) {
        save(emptyList(), object : Business.ResultListener<Boolean> {
            override fun onFailure(response: BusinessResponse?, result: Boolean?, apiName: String?) {
                // Missing response fields are passed on as null.
                callback?.onError(response?.errorCode, response?.errorMsg)
            }

            override fun onSuccess(response: BusinessResponse?, result: Boolean?, apiName: String?) {
                callback?.onSuccess()
            }
        })
    }

    override fun fetchDeviceList(homeId: Long, callback: IThingDataCallback<List<GroupDeviceBean>>?) {
        // No saved list is read, so every candidate comes unchecked, even one already saved for
        // the remote.
        callback?.onSuccess(candidates(homeId).map { GroupDeviceBean(it, false) })
    }

    companion object {
        const val SAVE_API = "thing.m.device.rc.group.save"
        const val ERROR_OTHER_GATEWAY = 3
    }
}
