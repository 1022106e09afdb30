/*
 * Wraps the cloud alarm-reminder APIs as asynchronous calls. Each method builds ApiParams with an
 * API name from the companion object and version 1.0, marks the request as needing a logged-in
 * session, and adds its arguments as post data under the same names. The Business base class sends
 * the request, parses the answer into the class passed in and reports it to the listener.
 * asyncArrayList is used when the answer is a list, and asyncRequestBoolean when it is only
 * success or failure. Nothing is cached, so every call goes to the cloud.
 */
package com.calverex.smart.personal.message.core.business

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.message.core.bean.AlarmTimesCount
import com.calverex.smart.personal.message.core.bean.WarnDeviceBean
import com.calverex.smart.personal.message.core.bean.WarnDeviceConfig
import com.calverex.smart.personal.message.core.bean.WarnNoticeExpr
import com.calverex.smart.sdk.bean.push.AlarmRemindBean
import java.util.ArrayList

/**
 * Cloud calls of the alarm reminders by phone call, SMS and system notification.
 */
class PushAlarmBusiness : Business() {

    /**
     * Asks for one page of devices. pageNo and pageSize are sent unchanged, and the caller reads
     * hasMore of the WarnDeviceBean to decide whether to ask for pageNo + 1.
     */
    fun getWarnDeviceList(gid: String, serverType: String, pageNo: Int, pageSize: Int, listener: ResultListener<WarnDeviceBean>) {
        val apiParams = ApiParams(WARN_DEVICE_LIST, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("gid", gid)
        apiParams.putPostData("serverType", serverType)
        apiParams.putPostData("pageNo", pageNo)
        apiParams.putPostData("pageSize", pageSize)
        asyncRequest(apiParams, WarnDeviceBean::class.java, listener)
    }

    /**
     * Lists the alarm kinds of one device; the answer is an array, so asyncArrayList parses each
     * element into a WarnDeviceConfig.
     */
    fun getWarnDeviceConfig(gid: String, serverType: String, deviceId: String, listener: ResultListener<ArrayList<WarnDeviceConfig>>) {
        val apiParams = ApiParams(WARN_DEVICE_CONFIG, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("gid", gid)
        apiParams.putPostData("serverType", serverType)
        apiParams.putPostData("deviceId", deviceId)
        asyncArrayList(apiParams, WarnDeviceConfig::class.java, listener)
    }

    /**
     * Saves the chosen alarm kinds of a device. codes is posted as a list, and the listener learns
     * only whether the cloud accepted it.
     */
    fun updateWarnDeviceConfig(warnNoticeExpr: WarnNoticeExpr, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams(WARN_DEVICE_CONFIG_UPDATE, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("gid", warnNoticeExpr.gid)
        apiParams.putPostData("serverType", warnNoticeExpr.serverType)
        apiParams.putPostData("deviceId", warnNoticeExpr.deviceId)
        apiParams.putPostData("codes", warnNoticeExpr.codes)
        asyncRequestBoolean(apiParams, listener)
    }

    /**
     * Sends no post data; the session alone identifies the request.
     */
    fun getAlarmPhoneTimesCount(listener: ResultListener<AlarmTimesCount>) {
        val apiParams = ApiParams(PHONE_TIMES_COUNT, "1.0")
        apiParams.setSessionRequire(true)
        asyncRequest(apiParams, AlarmTimesCount::class.java, listener)
    }

    /**
     * Unlike the phone count, the SMS count takes a notificationType, which is posted as is.
     */
    fun getAlarmSMSTimesCount(notificationType: String, listener: ResultListener<AlarmTimesCount>) {
        val apiParams = ApiParams(SMS_TIMES_COUNT, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("notificationType", notificationType)
        asyncRequest(apiParams, AlarmTimesCount::class.java, listener)
    }

    /**
     * Int::class.javaObjectType passes java.lang.Integer rather than the primitive int class, so
     * the parser can box the answer into the listener's Int.
     */
    fun sendAlarmPhoneAudition(gid: String, listener: ResultListener<Int>) {
        val apiParams = ApiParams(PHONE_AUDITION, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("gid", gid)
        asyncRequest(apiParams, Int::class.javaObjectType, listener)
    }

    /**
     * The whole answer is one string, so String::class.java is the target type.
     */
    fun getAlarmMiniAppCode(gid: String, serverType: String, listener: ResultListener<String>) {
        val apiParams = ApiParams(MINI_APP_CODE, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("gid", gid)
        apiParams.putPostData("serverType", serverType)
        asyncRequest(apiParams, String::class.java, listener)
    }

    /**
     * type picks which reminder setting is read; setNonRepeatRemindByType writes the setting for
     * the same type value.
     */
    fun getNonRepeatRemindByType(type: Int, listener: ResultListener<AlarmRemindBean>) {
        val apiParams = ApiParams(NON_REPEAT_REMIND_GET, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("type", type)
        asyncRequest(apiParams, AlarmRemindBean::class.java, listener)
    }

    /**
     * Writes noRepeatRemindDuration for that type; the listener learns only success or failure.
     */
    fun setNonRepeatRemindByType(type: Int, noRepeatRemindDuration: Int, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams(NON_REPEAT_REMIND_SET, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("type", type)
        apiParams.putPostData("noRepeatRemindDuration", noRepeatRemindDuration)
        asyncRequestBoolean(apiParams, listener)
    }

    /**
     * API names passed as the first ApiParams argument; every call site pairs them with version
     * 1.0.
     */
    companion object {
        const val WARN_DEVICE_LIST = "thing.m.msg.notice.device.list"
        const val WARN_DEVICE_CONFIG = "thing.m.msg.notice.device.config.list"
        const val WARN_DEVICE_CONFIG_UPDATE = "thing.m.msg.notice.device.config.update"
        const val PHONE_TIMES_COUNT = "thing.m.msg.notice.phone.count"
        const val SMS_TIMES_COUNT = "thing.m.msg.notice.sms.count"
        const val PHONE_AUDITION = "thing.m.msg.notice.phone.audition"
        const val MINI_APP_CODE = "thing.m.msg.notice.charge.code"
        const val NON_REPEAT_REMIND_GET = "thing.m.msg.notice.remind.duration.get"
        const val NON_REPEAT_REMIND_SET = "thing.m.msg.notice.remind.duration.set"
    }
}
