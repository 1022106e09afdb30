/*
 * Declares the message-center calls, each reporting asynchronously through an IThingDataCallback,
 * IBooleanCallback or Business.ResultListener, most of them nullable. Message lists are paged by
 * offset and limit and filtered by message type. They can also be filtered by source id and take
 * encrypted-image flags. The read, delete, push-device and push-switch calls change state on the
 * server rather than only reading it.
 */
package com.calverex.smart.personal.message.core.api

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.user.api.IBooleanCallback
import com.calverex.smart.home.sdk.bean.MessageHasNew
import com.calverex.smart.personal.message.core.bean.FamilyGroupBean
import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.message.MessageEncryptImageKeyBean
import com.calverex.smart.sdk.bean.message.MessageEncryptImageKeyRequest
import com.calverex.smart.sdk.bean.message.MessageListBean
import com.calverex.smart.sdk.bean.message.MessageType

/**
 * Message center calls: message lists, read/delete, LINE push devices and encrypted image keys.
 */
interface IThingSmartMessageCore {

    fun requestMessageListByType(offset: Int, limit: Int, msgType: MessageType, callback: IThingDataCallback<MessageListBean>?)

    /**
     * The overloads add encryptImage and then splitImageKey to the same paged query; the shorter
     * forms leave those choices to the implementation.
     */
    fun getMessageListByMsgSrcId(offset: Int, limit: Int, msgType: Int, msgSrcId: String?, callback: IThingDataCallback<MessageListBean>?)

    fun getMessageListByMsgSrcId(offset: Int, limit: Int, msgType: Int, msgSrcId: String?, encryptImage: Boolean, callback: IThingDataCallback<MessageListBean>?)

    fun getMsgListBySrcIdSplitEncryptImageKey(offset: Int, limit: Int, msgType: Int, msgSrcId: String?, encryptImage: Boolean, splitImageKey: Boolean, callback: IThingDataCallback<MessageListBean>?)

    fun requestMessageNew(callback: IThingDataCallback<MessageHasNew>?)

    /**
     * Marks messages read by type and source id; the result type Boolean? allows a null success
     * value.
     */
    fun readMessageByIds(msgType: Int, msgSrcId: String?, callback: IThingDataCallback<Boolean?>?)

    /**
     * Deletes by message ids and by source ids; both lists and their items are nullable.
     */
    fun deleteMessageByIds(msgType: Int, idList: MutableList<String?>?, msgSrcIdList: MutableList<String?>?, callback: IBooleanCallback?)

    fun getLineUUid(uid: String?, nativeUrl: String?, appId: Int, listener: Business.ResultListener<String?>?)

    fun onDestroy()

    fun getFamilyByDevice(devId: String?, listener: Business.ResultListener<FamilyGroupBean>?)

    fun getFamilyByScene(sceneId: String?, listener: Business.ResultListener<FamilyGroupBean>?)

    /**
     * Source ids travel as one String here, not a list as in deleteMessageByIds.
     */
    fun readMessageList(msgType: Int, msgSrcIds: String?, listener: Business.ResultListener<Boolean?>?)

    fun readAllMessage(msgType: Int, listener: Business.ResultListener<Boolean?>?)

    fun getSupportPushDeviceList(homeId: Long, listener: Business.ResultListener<List<LinePushDeviceBean?>?>?)

    /**
     * savePushDeviceList and saveFinalPushDeviceList take the same device id list; the ids
     * themselves may be null.
     */
    fun savePushDeviceList(devIds: List<String?>, listener: Business.ResultListener<Boolean?>?)

    fun getCheckedPushDeviceList(listener: Business.ResultListener<List<LinePushDeviceBean?>?>?)

    fun saveFinalPushDeviceList(devIds: List<String?>, listener: Business.ResultListener<Boolean?>?)

    fun getPushSwitchStatusByType(type: Int, listener: Business.ResultListener<Boolean?>?)

    /**
     * The flag is isClose, so passing true asks for the switch of this type to be closed.
     */
    fun setPushSwitchStatusByType(type: Int, isClose: Boolean, listener: Business.ResultListener<Boolean?>?)

    /**
     * Unlike most calls here, this callback is not nullable, and each request or result in the
     * lists may be null.
     */
    fun getMessageEncryptImageKeyList(requestList: List<MessageEncryptImageKeyRequest?>, callback: IThingDataCallback<List<MessageEncryptImageKeyBean?>?>)
}
