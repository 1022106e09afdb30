/*
 * Holds the reminder service state of the current home for its screen and fills it from the push
 * core. Every result is posted to LiveData, so the callbacks may run on any thread.
 * requestDeviceList starts over: it refreshes the package status and loads page 1.
 * loadMoreDeviceList loads the next page of the same type. Errors from every call go to
 * errorTipLiveData as a code and message pair. The push core comes in through factory and is
 * released in onCleared.
 */
package com.calverex.smart.message.base.activity.remind.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.message.base.activity.remind.usecase.ServerStatus
import com.calverex.smart.message.base.activity.remind.usecase.ServerType
import com.calverex.smart.personal.message.core.api.IThingSmartMessagePushCore
import com.calverex.smart.personal.message.core.api.PersonalMessageCore
import com.calverex.smart.personal.message.core.bean.AlarmTimesCount
import com.calverex.smart.personal.message.core.bean.WarnDeviceBean

/**
 * The phone-call / SMS reminder service of the current home: package status, the devices that
 * remind (paged), the way to pay for the service and the phone audition call.
 */
class AlarmRemindViewModel(private val pushCore: IThingSmartMessagePushCore) : ViewModel() {

    val serverStatus = MutableLiveData<ServerStatus>()
    /**
     * Carries only the page that arrived last, not all pages loaded so far.
     */
    val deviceList = MutableLiveData<List<WarnDeviceBean.WarnDevice>>()
    val hasMore = MutableLiveData<Boolean>()
    val errorTipLiveData = MutableLiveData<Pair<String?, String?>>()
    val phoneAuditionSuccess = MutableLiveData<Boolean>()
    val bindMobile = MutableLiveData<Boolean>()
    val miniAppCategoryCode = MutableLiveData<String>()
    val chargeUrl = MutableLiveData<String>()

    /**
     * The 1-based page of the latest device request. requestDeviceList resets it,
     * loadMoreDeviceList raises it, and a failed later page lowers it again.
     */
    private var pageNo = 1
    /**
     * The last package count result; isNeedBindPhone reads its bindPhone flag.
     */
    private var timesCount: AlarmTimesCount? = null

    companion object {
        private const val TAG = "AlarmRemindViewModel"
        private const val PAGE_SIZE = 20

        /** Error code the cloud gives when the account has no phone number to call or text. */
        const val ERROR_PHONE_NOT_BOUND = "USER_PHONE_NOT_BIND"

        /**
         * Lets ViewModelProvider build the view model with its push core argument; it returns an
         * AlarmRemindViewModel whatever class is asked for.
         */
        @JvmStatic
        val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                AlarmRemindViewModel(PersonalMessageCore.newThingSmartMessagePushCore()) as T
        }
    }

    private fun gid(): String {
        val familyService = MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
        // The home id as text, or "0" without a family service.
        return (familyService?.currentHomeId ?: 0L).toString()
    }

    fun requestDeviceList(serverType: ServerType) {
        pageNo = 1
        getAlarmTimesCount(serverType)
        loadDevices(serverType)
    }

    fun loadMoreDeviceList(serverType: ServerType) {
        pageNo++
        loadDevices(serverType)
    }

    private fun loadDevices(serverType: ServerType) {
        // The page is captured so the callback can tell whether pageNo has moved on since the
        // request went out.
        val requestedPage = pageNo
        pushCore.getWarnDeviceList(gid(), serverType.value, requestedPage, PAGE_SIZE, object : Business.ResultListener<WarnDeviceBean> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: WarnDeviceBean?, apiName: String?) {
                // Rolls back a failed later page so the next loadMore asks for it again: if page 3
                // fails, pageNo returns to 2. A failed first page is not rolled back. Neither is a
                // page whose pageNo has since been reset or raised by another call.
                if (requestedPage > 1 && pageNo == requestedPage) {
                    pageNo--
                }
                errorTipLiveData.postValue(bizResponse?.errorCode to bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: WarnDeviceBean?, apiName: String?) {
                deviceList.postValue(bizResult?.list ?: emptyList())
                // A null result reports no more pages.
                hasMore.postValue(bizResult?.hasMore == true)
            }
        })
    }

    fun getAlarmTimesCount(serverType: ServerType) {
        val listener = object : Business.ResultListener<AlarmTimesCount> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: AlarmTimesCount?, apiName: String?) {
                errorTipLiveData.postValue(bizResponse?.errorCode to bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: AlarmTimesCount?, apiName: String?) {
                timesCount = bizResult
                // A null result or an unknown status number gives NONE.
                serverStatus.postValue(ServerStatus.getValue(bizResult?.packageStatus ?: ServerStatus.NONE.value))
            }
        }
        // Phone counts take no type argument; SMS counts get the type's value.
        if (serverType == ServerType.PHONE) {
            pushCore.getAlarmPhoneTimesCount(listener)
        } else {
            pushCore.getAlarmSMSTimesCount(serverType.value, listener)
        }
    }

    /** A phone number is needed once the cloud has said that none is bound. */
    fun isNeedBindPhone(): Boolean = timesCount?.let { !it.bindPhone } ?: false

    /**
     * Asks the cloud where the service is paid: a web page (its URL) or a mini app (its code).
     */
    fun getChargeURL(serverType: ServerType, duration: Long) {
        // The duration is only logged.
        L.i(TAG, "open service $serverType after ${duration}s")
        pushCore.getAlarmMiniAppCode(gid(), serverType.value, object : Business.ResultListener<String> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) {
                errorTipLiveData.postValue(bizResponse?.errorCode to bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) {
                // An empty answer posts nothing, so neither payment path opens.
                if (bizResult.isNullOrEmpty()) {
                    return
                }
                // A value starting with http is treated as a web page URL; anything else is
                // treated as a mini app category code.
                if (bizResult.startsWith("http")) {
                    chargeUrl.postValue(bizResult)
                } else {
                    miniAppCategoryCode.postValue(bizResult)
                }
            }
        })
    }

    fun sendAlarmPhoneAudition(serverType: ServerType) {
        pushCore.sendAlarmPhoneAudition(gid(), object : Business.ResultListener<Int> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Int?, apiName: String?) {
                // A missing phone number posts bindMobile as well as the error tip, so both
                // observers fire.
                if (bizResponse?.errorCode == ERROR_PHONE_NOT_BOUND) {
                    bindMobile.postValue(true)
                }
                errorTipLiveData.postValue(bizResponse?.errorCode to bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Int?, apiName: String?) {
                phoneAuditionSuccess.postValue(true)
            }
        })
    }

    override fun onCleared() {
        // Releases the push core once the owner of this view model is gone.
        pushCore.onDestroy()
    }
}
