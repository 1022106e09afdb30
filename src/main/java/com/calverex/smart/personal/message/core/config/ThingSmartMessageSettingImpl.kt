/*
 * Exposes message-setting calls behind IThingSmartMessageSettingCore. Most of them forward
 * do-not-disturb requests to the home SDK's message instance with the caller's callback untouched.
 * Two business objects, created together with this instance, serve the rest.
 * ThingSmartMessageBusiness handles privacy authorization reads and writes, and
 * LinePushDeviceManagerBusiness loads a home's push device list. onDestroy releases only the
 * line-push business.
 */
package com.calverex.smart.personal.message.core.config

import com.calverex.sdk.personal.bean.UserExtraPropertyBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.personal.message.core.api.IThingSmartMessageSettingCore
import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean
import com.calverex.smart.personal.message.core.business.LinePushDeviceManagerBusiness
import com.calverex.smart.personal.message.core.business.ThingSmartMessageBusiness
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO
import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean
import com.calverex.smart.sdk.bean.privacy.AuthorizationType

import java.util.ArrayList

class ThingSmartMessageSettingImpl : IThingSmartMessageSettingCore {

    /**
     * Created eagerly with the instance and used only by the two privacy authorization methods.
     */
    private val thingSmartMessageBusiness: ThingSmartMessageBusiness = ThingSmartMessageBusiness()

    private val linePushBusiness: LinePushDeviceManagerBusiness = LinePushDeviceManagerBusiness()

    override fun onDestroy() {
        linePushBusiness.onDestroy()
    }

    override fun nodisturbSetting(open: Boolean, callback: IThingDataCallback<Boolean>?) {
        ThingHomeSdk.getMessageInstance().setDeviceDNDSetting(open, callback)
    }

    override fun getNoDisturbStatus(callback: IThingDataCallback<Boolean>?) {
        ThingHomeSdk.getMessageInstance().getDeviceDNDSetting(callback)
    }

    override fun getNodisturbList(callback: IThingDataCallback<ArrayList<DeviceAlarmNotDisturbVO>>) {
        ThingHomeSdk.getMessageInstance().getAllDNDList(callback)
    }

    override fun getHomeDeviceListByIds(
        homeId: Long,
        listener: Business.ResultListener<List<LinePushDeviceBean>>?
    ) {
        // Only homeId is sent. The anonymous listener exists to present the business layer's
        // ArrayList result as the List type the interface declares.
        linePushBusiness.getPushDeviceList(homeId,object :Business.ResultListener<ArrayList<LinePushDeviceBean>>{
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<LinePushDeviceBean>?, apiName: String?) {
               // The cast widens ArrayList to List, so it cannot fail and a null result stays
               // null. Both outcomes are forwarded even when bizResponse is null, and a null
               // listener ignores them.
               listener?.onFailure(bizResponse, bizResult as List<LinePushDeviceBean>?, apiName)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<LinePushDeviceBean>?, apiName: String?) {
                listener?.onSuccess(bizResponse, bizResult as List<LinePushDeviceBean>?, apiName)
            }
        })
    }

    override fun noDisturbAddAlarm(
        startTime: String?,
        endTime: String?,
        devIds: String?,
        loops: String?,
        callback: IThingDataCallback<Long>?
    ) {
        // This uses the same SDK method as noDisturbAddOnceAlarm, but the overload that also takes
        // loops. The callback receives a Long on success.
        ThingHomeSdk.getMessageInstance()
            .addOnceDNDWithStartTime(startTime, endTime, devIds, loops, callback)
    }

    override fun noDisturbAddOnceAlarm(
        startTime: String?,
        endTime: String?,
        devIds: String?,
        callback: IThingDataCallback<Long>?
    ) {
        // Omits loops and calls the four-argument overload of addOnceDNDWithStartTime.
        ThingHomeSdk.getMessageInstance().addOnceDNDWithStartTime(startTime, endTime, devIds, callback)
    }

    override fun editNodisturbAlarm(
        nodisturbAlarmId: Long,
        mStartTime: String?,
        mEndTime: String?,
        devIds: String?,
        loops: String?,
        callback: IThingDataCallback<Boolean>?
    ) {
        // The entry is identified by nodisturbAlarmId. The start, end, device and loop strings are
        // passed through without any parsing or checks here.
        ThingHomeSdk.getMessageInstance()
            .modifyDNDWithTimerId(nodisturbAlarmId, mStartTime, mEndTime, devIds, loops, callback)
    }

    override fun removeNodisturb(id: Long, callback: IThingDataCallback<Boolean>?) {
        ThingHomeSdk.getMessageInstance().removeDNDWithTimerId(id, callback)
    }

    override fun getPrivacyAuthorizationSwitch(
        type: AuthorizationType,
        listener: Business.ResultListener<ArrayList<UserExtraPropertyBean>>
    ) {
        // The enum is sent as its value field, and the listener is handed straight to the business
        // layer.
        thingSmartMessageBusiness.requestPrivacyAuthorizationStatus(type.value, listener)
    }

    override fun setPrivacyAuthorizationSwitch(
        params: String?,
        listener: Business.ResultListener<Boolean>?
    ) {
        // params is forwarded exactly as given, with no encoding or validation in this class.
        thingSmartMessageBusiness.updatePrivacyAuthorizationStatus(params, listener)
    }

    override fun getNoDisturbDeviceList(callback: IThingDataCallback<ArrayList<NodisturbDevicesBean>>?) {
        ThingHomeSdk.getMessageInstance().getDNDDeviceList(callback)
    }
}
