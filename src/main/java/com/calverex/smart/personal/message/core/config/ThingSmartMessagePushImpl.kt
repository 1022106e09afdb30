/*
 * Exposes alarm push settings behind IThingSmartMessagePushCore by handing each request to one
 * shared PushAlarmBusiness. The push-switch update is the exception: it goes straight to the home
 * SDK's push instance. Most calls pass the caller's Business.ResultListener through unchanged. The
 * two non-repeat-remind calls instead wrap an anonymous listener that turns server replies into
 * IThingDataCallback success or error calls. PushType arguments reach the business layer as their
 * value field.
 */
package com.calverex.smart.personal.message.core.config

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.personal.message.core.api.IThingSmartMessagePushCore
import com.calverex.smart.personal.message.core.bean.AlarmTimesCount
import com.calverex.smart.personal.message.core.bean.WarnDeviceBean
import com.calverex.smart.personal.message.core.bean.WarnDeviceConfig
import com.calverex.smart.personal.message.core.bean.WarnNoticeExpr
import com.calverex.smart.personal.message.core.business.PushAlarmBusiness
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.push.AlarmRemindBean
import com.calverex.smart.sdk.bean.push.PushType

import java.util.ArrayList

class ThingSmartMessagePushImpl : IThingSmartMessagePushCore {

    /**
     * The business object is built on first access and then shared by every forwarding method for
     * the lifetime of this object.
     */
    private val pushAlarmBusiness: PushAlarmBusiness by lazy {
        PushAlarmBusiness()
    }

    override fun onDestroy() {
        // Reading the lazy property creates the business object if no request has yet, so this
        // call always reaches a PushAlarmBusiness instance.
        pushAlarmBusiness.onDestroy()
    }

    override fun getWarnDeviceList(
        gid: String,
        serverType: String,
        pageNo: Int,
        pageSize: Int,
        listener: Business.ResultListener<WarnDeviceBean>
    ) {
        pushAlarmBusiness.getWarnDeviceList(gid, serverType, pageNo, pageSize, listener)
    }

    override fun getWarnDeviceConfig(
        gid: String,
        serverType: String,
        deviceId: String,
        listener: Business.ResultListener<ArrayList<WarnDeviceConfig>>
    ) {
        pushAlarmBusiness.getWarnDeviceConfig(gid, serverType, deviceId, listener)
    }

    override fun updateWarnDeviceConfig(
        warnNoticeExpr: WarnNoticeExpr,
        listener: Business.ResultListener<Boolean>
    ) {
        pushAlarmBusiness.updateWarnDeviceConfig(warnNoticeExpr, listener)
    }

    override fun getAlarmPhoneTimesCount(listener: Business.ResultListener<AlarmTimesCount>) {
        pushAlarmBusiness.getAlarmPhoneTimesCount(listener)
    }

    override fun getAlarmSMSTimesCount(
        notificationType: String,
        listener: Business.ResultListener<AlarmTimesCount>
    ) {
        pushAlarmBusiness.getAlarmSMSTimesCount(notificationType, listener)
    }

    override fun sendAlarmPhoneAudition(gid: String, listener: Business.ResultListener<Int>) {
        pushAlarmBusiness.sendAlarmPhoneAudition(gid, listener)
    }

    override fun getAlarmMiniAppCode(
        gid: String,
        serverType: String,
        listener: Business.ResultListener<String>
    ) {
        pushAlarmBusiness.getAlarmMiniAppCode(gid, serverType, listener)
    }

    override fun getNonRepeatRemindMinute(
        pushType: PushType,
        callback: IThingDataCallback<AlarmRemindBean>?
    ) {
        // Adapts the business listener to the nullable IThingDataCallback, and keys the remind
        // lookup by pushType.value rather than the enum.
        pushAlarmBusiness.getNonRepeatRemindByType(
            pushType.value,
            object : Business.ResultListener<AlarmRemindBean> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: AlarmRemindBean?,
                    apiName: String?
                ) {
                    // The error code and message come from the response. A failure with a null
                    // bizResponse therefore calls neither onError nor onSuccess, and a null
                    // callback drops the result entirely.
                    bizResponse?.let {
                        callback?.onError(
                            it.errorCode, it.errorMsg
                        )
                    }
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: AlarmRemindBean?,
                    apiName: String?
                ) {
                    // bizResult may be null and is passed on as is, while the response and apiName
                    // are discarded.
                    callback?.onSuccess(bizResult)
                }
            })
    }

    override fun setSwitchStateByServer(
        pushType: PushType,
        check: Boolean,
        callback: IThingDataCallback<Boolean>?
    ) {
        // Unlike the other calls, this one skips PushAlarmBusiness, takes the enum itself and
        // hands the caller's callback straight to the SDK push instance.
        ThingHomeSdk.getPushInstance().setPushStatusByType(pushType, check, callback)
    }

    override fun setNonRepeatRemindByType(
        pushType: PushType,
        noRepeatRemindDuration: Int,
        callback: IThingDataCallback<Boolean>?
    ) {
        // The duration is sent unchanged alongside pushType.value, and no range check on
        // noRepeatRemindDuration happens here.
        pushAlarmBusiness
            .setNonRepeatRemindByType(
                pushType.value,
                noRepeatRemindDuration,
                object : Business.ResultListener<Boolean> {
                    override fun onFailure(
                        bizResponse: BusinessResponse?,
                        bizResult: Boolean?,
                        apiName: String?
                    ) {
                        // The same rule as the lookup above applies: with no bizResponse there is
                        // no error code to report, so the caller hears nothing.
                        bizResponse?.let {
                            callback?.onError(
                                it.errorCode, it.errorMsg
                            )
                        }
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        bizResult: Boolean?,
                        apiName: String?
                    ) {
                        // The Boolean result is forwarded even when null, so callers must handle a
                        // null success value.
                        callback?.onSuccess(bizResult)
                    }

                })
    }
}
