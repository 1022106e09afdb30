/*
 * Routes message-center and Line push requests either straight to the SDK message instance or to
 * one of three business objects held per instance. Calls whose interface type is
 * IThingDataCallback get an anonymous Business.ResultListener that turns failures into
 * onError(code, message) and successes into onSuccess(result). Calls typed with
 * Business.ResultListener are handed through as they are, except where the business list type
 * differs and an adapter forwards all three arguments. The message-list overloads chain into each
 * other, with splitImageKey checked before encryptImage. onDestroy releases two of the three
 * business objects.
 */
package com.calverex.smart.personal.message.core.config

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.android.user.api.IBooleanCallback
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.MessageHasNew
import com.calverex.smart.personal.message.core.api.IThingSmartMessageCore
import com.calverex.smart.personal.message.core.bean.FamilyGroupBean
import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean
import com.calverex.smart.personal.message.core.business.LinePushDeviceManagerBusiness
import com.calverex.smart.personal.message.core.business.MessageBusiness
import com.calverex.smart.personal.message.core.business.ThingSmartMessageBusiness
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.message.MessageEncryptImageKeyBean
import com.calverex.smart.sdk.bean.message.MessageEncryptImageKeyRequest
import com.calverex.smart.sdk.bean.message.MessageListBean
import com.calverex.smart.sdk.bean.message.MessageType

class ThingSmartMessageImpl : IThingSmartMessageCore {

    /**
     * Serves the source-id message-list queries, both encrypted and split-key, and the encrypted
     * image key lookup; onDestroy does not touch it.
     */
    private val thingSmartMessageBusiness = ThingSmartMessageBusiness()
    /**
     * Handles read state and family lookups by device or scene; released in onDestroy.
     */
    private val messageBusiness = MessageBusiness()
    /**
     * Handles the Line UUID, push device lists and push switch status; released in onDestroy.
     */
    private val linePushBusiness = LinePushDeviceManagerBusiness()

    /**
     * 根据消息类型查询消息列表
     *
     * @param offset 开始
     * @param limit  数量
     */
    override fun requestMessageListByType(offset: Int, limit: Int, msgType: MessageType, callback: IThingDataCallback<MessageListBean>?) {
        // No adapter is needed here because the SDK instance accepts the IThingDataCallback
        // directly.
        ThingHomeSdk.getMessageInstance().getMessageListByMsgType(offset, limit, msgType, callback)
    }

    /**
     * 根据消息类型和消息源Id查询消息列表
     */
    override fun getMessageListByMsgSrcId(offset: Int, limit: Int, msgType: Int, msgSrcId: String?, callback: IThingDataCallback<MessageListBean>?) {
        // This five-argument overload always queries through getMsgListBySrcIdByEncrypt, so it is
        // also where the six-argument overload ends up when encryptImage is false.
        thingSmartMessageBusiness.getMsgListBySrcIdByEncrypt(offset, limit, msgType, msgSrcId, object : Business.ResultListener<MessageListBean?> {
            override fun onFailure(businessResponse: BusinessResponse, messageListBean: MessageListBean?, s: String?) {
                // Only the error code and message reach the caller; the partial result and api
                // name are dropped, and a null callback silently discards the outcome.
                callback?.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg())
            }

            override fun onSuccess(businessResponse: BusinessResponse?, messageListBean: MessageListBean?, s: String?) {
                // The list bean is passed on as received and may be null.
                callback?.onSuccess(messageListBean)
            }
        })
    }

    override fun getMessageListByMsgSrcId(offset: Int,
                                          limit: Int,
                                          msgType: Int,
                                          msgSrcId: String?,
                                          encryptImage: Boolean,
                                          callback: IThingDataCallback<MessageListBean>?) {
        // With encryptImage true the encrypted query runs inline; with false control goes to the
        // five-argument overload.
        if (encryptImage) {
            thingSmartMessageBusiness.getMsgListBySrcIdByEncrypt(offset,
                    limit,
                    msgType,
                    msgSrcId,
                    object : Business.ResultListener<MessageListBean?> {
                        override fun onFailure(businessResponse: BusinessResponse,
                                               messageListBean: MessageListBean?,
                                               s: String?) {
                            callback?.onError(businessResponse.getErrorCode(),
                                    businessResponse.getErrorMsg())
                        }

                        override fun onSuccess(businessResponse: BusinessResponse?,
                                               messageListBean: MessageListBean?,
                                               s: String?) {
                            callback?.onSuccess(messageListBean)
                        }
                    })
        } else {
            // Resolves to the five-argument overload because this call has no Boolean argument, so
            // there is no recursion into this method.
            getMessageListByMsgSrcId(offset, limit, msgType, msgSrcId, callback)
        }
    }

    override fun getMsgListBySrcIdSplitEncryptImageKey(offset: Int,
                                                       limit: Int,
                                                       msgType: Int,
                                                       msgSrcId: String?,
                                                       encryptImage: Boolean,
                                                       splitImageKey: Boolean,
                                                       callback: IThingDataCallback<MessageListBean>?) {
        // splitImageKey wins over encryptImage: for example, splitImageKey=true with
        // encryptImage=false still uses the split-key endpoint, and encryptImage is read only when
        // splitImageKey is false.
        if (splitImageKey) {
            thingSmartMessageBusiness.getMsgListBySrcIdSplitEncryptImageKey(offset,
                    limit,
                    msgType,
                    msgSrcId,
                    object : Business.ResultListener<MessageListBean?> {
                        override fun onFailure(bizResponse: BusinessResponse,
                                               bizResult: MessageListBean?,
                                               apiName: String?) {
                            callback?.onError(bizResponse.getErrorCode(),
                                    bizResponse.getErrorMsg())
                        }

                        override fun onSuccess(bizResponse: BusinessResponse?,
                                               bizResult: MessageListBean?,
                                               apiName: String?) {
                            callback?.onSuccess(bizResult)
                        }

                    })
        } else {
            // Falls back to the six-argument overload, which then decides by encryptImage.
            getMessageListByMsgSrcId(offset, limit, msgType, msgSrcId, encryptImage, callback)
        }
    }

    /**
     * 请求消息中心新消息状态
     */
    override fun requestMessageNew(callback: IThingDataCallback<MessageHasNew>?) {
        // Passed straight to the SDK message instance with the caller's callback.
        ThingHomeSdk.getMessageInstance().requestMessageNew(callback)
    }

    /**
     * 阅读消息
     */
    override fun readMessageByIds(msgType: Int, msgSrcId: String?, callback: IThingDataCallback<Boolean?>?) {
        // Same business call as readMessageList below, but its listener result is adapted into an
        // IThingDataCallback.
        messageBusiness.readMessageList(msgType, msgSrcId, object : Business.ResultListener<Boolean?> {
            override fun onFailure(businessResponse: BusinessResponse, bizResult: Boolean?, apiName: String?) {
                // Failure reports only the error code and message from the BusinessResponse.
                callback?.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg())
            }

            override fun onSuccess(businessResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                callback?.onSuccess(bizResult)
            }
        })
    }

    /**
     * 删除消息中心信息
     *
     * @param msgType    消息类型
     * @param callback    回调
     */
    override fun deleteMessageByIds(msgType: Int, idList: MutableList<String?>?, msgSrcIdList: MutableList<String?>?, callback: IBooleanCallback?) {
        // Deletion goes through the SDK and reports through IBooleanCallback; both id lists are
        // passed unchanged, nulls included.
        ThingHomeSdk.getMessageInstance().deleteMessageWithType(msgType, idList, msgSrcIdList, callback)
    }

    /**
     * 获取Line UUID
     */
    override fun getLineUUid(uid: String?, nativeUrl: String?, appId: Int, listener: Business.ResultListener<String?>?) {
        // Pass-through; the caller's listener receives the UUID result directly.
        linePushBusiness.getLineUUid(uid, nativeUrl, appId, listener)
    }

    /**
     * Releases only messageBusiness and linePushBusiness; thingSmartMessageBusiness and the
     * SDK-routed calls are not affected here.
     */
    override fun onDestroy() {
        messageBusiness.onDestroy()
        linePushBusiness.onDestroy()
    }

    /**
     * Pass-through; the listener receives the FamilyGroupBean for the device.
     */
    override fun getFamilyByDevice(devId: String?, listener: Business.ResultListener<FamilyGroupBean>?) {
        messageBusiness.getFamilyByDevice(devId, listener)
    }

    /**
     * Pass-through; the listener receives the FamilyGroupBean for the scene.
     */
    override fun getFamilyByScene(sceneId: String?, listener: Business.ResultListener<FamilyGroupBean>?) {
        messageBusiness.getFamilyByScene(sceneId, listener)
    }

    /**
     * 阅读消息
     */
    override fun readMessageList(msgType: Int, msgSrcIds: String?, listener: Business.ResultListener<Boolean?>?) {
        // Raw-listener form of readMessageByIds: the caller gets the BusinessResponse and api name
        // as well as the Boolean.
        messageBusiness.readMessageList(msgType, msgSrcIds, listener)
    }

    /**
     * 批量阅读所有消息
     */
    override fun readAllMessage(msgType: Int, listener: Business.ResultListener<Boolean?>?) {
        // Pass-through to the business object, scoped by msgType only.
        messageBusiness.readAllMessage(msgType, listener)
    }

    /**
     * 获取line推送的设备列表
     */
    override fun getSupportPushDeviceList(homeId: Long, listener: Business.ResultListener<List<LinePushDeviceBean?>?>?) {
        // The business reports ArrayList<LinePushDeviceBean> while the caller's listener is typed
        // List<LinePushDeviceBean?>?, so this adapter bridges the two listener types and forwards
        // all three arguments unchanged.
        linePushBusiness.getPushDeviceList(homeId, object : Business.ResultListener<ArrayList<LinePushDeviceBean>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<LinePushDeviceBean>?, apiName: String?) {
                // Failure is forwarded with the full BusinessResponse and result, unlike the
                // IThingDataCallback adapters, which pass on only the code and message.
                listener?.onFailure(bizResponse, bizResult, apiName)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<LinePushDeviceBean>?, apiName: String?) {
                listener?.onSuccess(bizResponse, bizResult, apiName)
            }
        })
    }

    /**
     * 保存line push的设备列表
     */
    override fun savePushDeviceList(devIds: List<String?>, listener: Business.ResultListener<Boolean?>?) {
        // Device ids go to the business object as given; nothing is filtered or deduplicated here.
        linePushBusiness.savePushDeviceList(devIds, listener)
    }

    /**
     * 获取已经设置过的push设备列表
     */
    override fun getCheckedPushDeviceList(listener: Business.ResultListener<List<LinePushDeviceBean?>?>?) {
        // Same adapter pattern as getSupportPushDeviceList, here with nullable list elements on
        // the business side.
        linePushBusiness.getCheckedPushDeviceList(object : Business.ResultListener<ArrayList<LinePushDeviceBean?>?> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<LinePushDeviceBean?>?, apiName: String?) {
                listener?.onFailure(bizResponse, bizResult, apiName)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<LinePushDeviceBean?>?, apiName: String?) {
                listener?.onSuccess(bizResponse, bizResult, apiName)
            }
        })
    }

    /**
     * 保存最新的push设备列表
     */
    override fun saveFinalPushDeviceList(devIds: List<String?>, listener: Business.ResultListener<Boolean?>?) {
        // Pass-through with the same argument shape as savePushDeviceList, but it calls a separate
        // business method.
        linePushBusiness.saveFinalPushDeviceList(devIds, listener)
    }

    /**
     * 根据type获取推送的设备的 全局开关状态
     */
    override fun getPushSwitchStatusByType(type: Int, listener: Business.ResultListener<Boolean?>?) {
        // Pass-through; the listener receives the switch state for the given type.
        linePushBusiness.getPushSwitchStatusByType(type, listener)
    }

    /**
     * 根据type设置对应的开关状态
     */
    override fun setPushSwitchStatusByType(type: Int, isClose: Boolean, listener: Business.ResultListener<Boolean?>?) {
        // isClose is passed unchanged to setPushSwitchByType.
        linePushBusiness.setPushSwitchByType(type, isClose, listener)
    }

    /**
     * 获取加密消息图片密钥列表
     */
    override fun getMessageEncryptImageKeyList(requestList: List<MessageEncryptImageKeyRequest?>,
                                               callback: IThingDataCallback<List<MessageEncryptImageKeyBean?>?>) {
        // The callback parameter is non-null here, so the adapter calls it without safe calls.
        thingSmartMessageBusiness.getMsgEncryptImageKeyList(requestList,
                object : Business.ResultListener<ArrayList<MessageEncryptImageKeyBean?>?> {
                    override fun onFailure(bizResponse: BusinessResponse?,
                                           bizResult: ArrayList<MessageEncryptImageKeyBean?>?, apiName: String?) {

                        // onError is called only when bizResponse is non-null; with a null
                        // response the callback receives neither error nor success.
                        bizResponse?.let { callback.onError(bizResponse.errorCode, bizResponse.errorMsg) }
                    }

                    override fun onSuccess(bizResponse: BusinessResponse?,
                                           bizResult: ArrayList<MessageEncryptImageKeyBean?>?,
                                           apiName: String?) {
                        // The ArrayList is delivered as a List and may be null.
                        callback.onSuccess(bizResult)
                    }
                })
    }
}
