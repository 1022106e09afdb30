/*
 * Handles the network response of a remote-control Zigbee group update. Both outcomes record a
 * statistics event: success builds a ZigbeeGroupResult for the optional callback, and failure
 * forwards the server's error fields.
 */
package com.calverex.smart.group.usecase.groupmodel.model

import com.calverex.group_usecase_api.core.result.IGroupResult
import com.calverex.group_usecase_api.core.result.ZigbeeGroupResult
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.group.usecase.utils.statEvent
import com.calverex.smart.sdk.api.IThingDataCallback

class RemoteControlZigBeeModelUpdateGroupResultCallback(
    private val addFailList: List<String>,
    private val delFailList: List<String>,
    private val model: RemoteControlZigBeeModel,
    private val callback: IThingDataCallback<IGroupResult>?,
    private val errorCodes: MutableMap<String, Int>,
) : Business.ResultListener<Boolean>{
    override fun onFailure(
        response: BusinessResponse?,
        result: Boolean?,
        apiName: String?
    ) {
        // Unlike the common-model callbacks, a failure is also recorded, always as false; a null
        // response gives the callback a null code and message.
        statEvent(model.builder, false)
        callback?.onError(response?.errorCode, response?.errorMsg)
    }

    override fun onSuccess(
        response: BusinessResponse?,
        result: Boolean?,
        apiName: String?
    ) {
        if(addFailList.isEmpty() && delFailList.isEmpty()){
            statEvent(model.builder, true)
        }else{
            statEvent(model.builder, false)
        }
        // The group is identified here by the builder's localId rather than its groupId.
        callback?.onSuccess(ZigbeeGroupResult(
            addFailList = addFailList,
            delFailList = delFailList,
            errorCodes = errorCodes,
            groupId = model.builder.localId
        ))
    }

}
