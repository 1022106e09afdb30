/*
 * Reads and writes one push type's reminder switch and its non-repeat reminder minutes. The switch
 * is mirrored into local SwitchUtils storage, and getRemindListByLocal renders that storage as
 * menu rows. Server reads and writes go through pushCore or the push instance, and their answers
 * come back as LiveData posts: remindUpdateLiveData for a refresh or a refused toggle,
 * noRepeatRemindLiveData for minutes, and errorTipLiveData for errors. For phone and SMS, turning
 * the switch on is gated by checkPackage, which asks for the package status before anything is
 * stored or saved. pushCore.onDestroy is called when the ViewModel is cleared.
 */
package com.calverex.smart.message.base.activity.remind.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.message.R
import com.calverex.smart.message.base.activity.remind.usecase.ServerStatus
import com.calverex.smart.message.base.activity.remind.usecase.ServerType
import com.calverex.smart.message.base.utils.MenuUtils
import com.calverex.smart.message.utils.SwitchUtils
import com.calverex.smart.personal.message.core.api.IThingSmartMessagePushCore
import com.calverex.smart.personal.message.core.api.PersonalMessageCore
import com.calverex.smart.personal.message.core.bean.AlarmTimesCount
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.push.AlarmRemindBean
import com.calverex.smart.sdk.bean.push.PushType
import com.calverex.stencil.bean.IMenuBean
import com.calverex.stencil.bean.MenuBean

/**
 * The reminder switch and its repeat minutes of one push type (system notification, phone call,
 * SMS). Phone and SMS stay off unless their paid package is in force.
 */
class RepeatRemindViewModel(private val pushCore: IThingSmartMessagePushCore) : ViewModel() {

    /**
     * Error code and message pair; either part may be null when the response carries none.
     */
    val errorTipLiveData = MutableLiveData<Pair<String?, String?>>()
    /**
     * true after a switch was read or saved and the rows should be rebuilt from local state; false
     * when a turn-on was refused for lack of a package in force or the save failed, and local
     * state is left unchanged then.
     */
    val remindUpdateLiveData = MutableLiveData<Boolean>()
    /**
     * Minutes of the non-repeat reminder, posted from the server value or after a successful set.
     */
    val noRepeatRemindLiveData = MutableLiveData<Int>()

    companion object {
        // The constructor needs a push core argument, which the default factory cannot supply, so
        // this factory builds the ViewModel with a new core from PersonalMessageCore.
        @JvmStatic
        val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // The cast holds only when modelClass is RepeatRemindViewModel.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                RepeatRemindViewModel(PersonalMessageCore.newThingSmartMessagePushCore()) as T
        }

        // Reads the locally stored switch; any type other than system, phone or SMS falls back to
        // the general alarm switch.
        fun isSwitchOn(pushType: PushType): Boolean = when (pushType) {
            PushType.PUSH_ALARM_SYSTEM -> SwitchUtils.isAlarmSystemSwitch()
            PushType.PUSH_ALARM_PHONE -> SwitchUtils.isAlarmPhoneSwitch()
            PushType.PUSH_ALARM_SMS -> SwitchUtils.isAlarmSMSSwitch()
            else -> SwitchUtils.isAlarmSwitch()
        }

        // Uses the same type mapping as isSwitchOn, so a value set here is what isSwitchOn returns
        // for that type.
        fun setSwitch(pushType: PushType, on: Boolean) {
            when (pushType) {
                PushType.PUSH_ALARM_SYSTEM -> SwitchUtils.setAlarmSystemSwitch(on)
                PushType.PUSH_ALARM_PHONE -> SwitchUtils.setAlarmPhoneSwitch(on)
                PushType.PUSH_ALARM_SMS -> SwitchUtils.setAlarmSMSSwitch(on)
                else -> SwitchUtils.setAlarmSwitch(on)
            }
        }
    }

    /** The switch row and, while it is on, the repeat-minutes row. */
    fun getRemindListByLocal(minute: Int, pushType: PushType): List<MenuBean> {
        val context = MicroContext.getApplication()
        val on = isSwitchOn(pushType)
        val rows = ArrayList<IMenuBean>()
        rows.add(IMenuBean().apply {
            tag = "TAG_OPEN_REMIND"
            title = context.getString(R.string.thing_open_remind)
            // The row follows the locally stored switch, not the server, so it is current only
            // after getRemindSwitchByServer or a save has updated local state.
            switchMode = if (on) 1 else 2
            target = ""
        })
        // The repeat row exists only while the switch is on, so an off switch gives a one-row
        // list.
        if (on) {
            rows.add(IMenuBean().apply {
                tag = "TAG_REPEAT_REMIND"
                title = context.getString(R.string.thing_repeat_remind)
                // minute fills the format argument of the string resource.
                subTitle = context.getString(R.string.thing_remind_minute, minute)
                click = "1"
                target = ""
            })
        }
        // All rows form one section: the outer list holds a single inner list.
        return MenuUtils.IMenuBeansChangeToMenuBeans(listOf<List<IMenuBean>>(rows))
    }

    /**
     * Reads the switch from the server and stores it locally, then posts remindUpdateLiveData true
     * on every success path.
     */
    fun getRemindSwitchByServer(pushType: PushType) {
        ThingHomeSdk.getPushInstance().getPushStatusByType(pushType, object : IThingDataCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                // A null result counts as off.
                val on = result == true
                if (on && isPaid(pushType)) {
                    // A server "on" for phone or SMS is stored as the package check's answer, so
                    // an on switch without a package in force is stored off.
                    checkPackage(pushType) { inForce ->
                        setSwitch(pushType, inForce)
                        remindUpdateLiveData.postValue(true)
                    }
                } else {
                    setSwitch(pushType, on)
                    remindUpdateLiveData.postValue(true)
                }
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                errorTipLiveData.postValue(errorCode to errorMsg)
            }
        })
    }

    /**
     * Turning phone or SMS on needs a package in force first, while turning a switch off, or
     * changing any other type, is saved directly. For example, checking SMS with an expired
     * package posts false and makes no save call.
     */
    fun updateRemindSwitch(pushType: PushType, isChecked: Boolean) {
        if (isChecked && isPaid(pushType)) {
            checkPackage(pushType) { inForce ->
                if (inForce) {
                    saveSwitch(pushType, true)
                } else {
                    remindUpdateLiveData.postValue(false)
                }
            }
        } else {
            saveSwitch(pushType, isChecked)
        }
    }

    /**
     * The local switch changes only after the server accepts, so a failure leaves isSwitchOn
     * unchanged and posts both the error and false.
     */
    private fun saveSwitch(pushType: PushType, isChecked: Boolean) {
        pushCore.setSwitchStateByServer(pushType, isChecked, object : IThingDataCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                setSwitch(pushType, isChecked)
                remindUpdateLiveData.postValue(true)
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                errorTipLiveData.postValue(errorCode to errorMsg)
                remindUpdateLiveData.postValue(false)
            }
        })
    }

    fun getNonRepeatRemindMinute(pushType: PushType) {
        pushCore.getNonRepeatRemindMinute(pushType, object : IThingDataCallback<AlarmRemindBean> {
            override fun onSuccess(result: AlarmRemindBean?) {
                // A null result posts nothing, so observers keep their last value.
                result?.let { noRepeatRemindLiveData.postValue(it.noRepeatRemindDuration) }
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                errorTipLiveData.postValue(errorCode to errorMsg)
            }
        })
    }

    fun setNonRepeatRemindMinute(pushType: PushType, minute: Int) {
        pushCore.setNonRepeatRemindByType(pushType, minute, object : IThingDataCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                // Posts the requested minute, since the call returns only a Boolean and no minute
                // value.
                noRepeatRemindLiveData.postValue(minute)
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                errorTipLiveData.postValue(errorCode to errorMsg)
            }
        })
    }

    /**
     * Phone and SMS are the types that need a paid package.
     */
    private fun isPaid(pushType: PushType) =
        pushType == PushType.PUSH_ALARM_PHONE || pushType == PushType.PUSH_ALARM_SMS

    /** Tells whether the phone/SMS package is in force: not unpaid, expired or used up. */
    private fun checkPackage(pushType: PushType, result: (Boolean) -> Unit) {
        // On failure the error is posted and the caller gets false, so a failed check counts as no
        // package in force.
        val listener = object : Business.ResultListener<AlarmTimesCount> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: AlarmTimesCount?, apiName: String?) {
                errorTipLiveData.postValue(bizResponse?.errorCode to bizResponse?.errorMsg)
                result(false)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: AlarmTimesCount?, apiName: String?) {
                // A missing packageStatus is looked up with ServerStatus.NONE's value; every
                // status other than NOT_PURCHASED, EXPIRED and USED_UP gives true.
                val status = ServerStatus.getValue(bizResult?.packageStatus ?: ServerStatus.NONE.value)
                result(status != ServerStatus.NOT_PURCHASED && status != ServerStatus.EXPIRED && status != ServerStatus.USED_UP)
            }
        }
        // checkPackage is called only after isPaid, so the else branch serves SMS, asking with
        // ServerType.SMS.
        if (pushType == PushType.PUSH_ALARM_PHONE) {
            pushCore.getAlarmPhoneTimesCount(listener)
        } else {
            pushCore.getAlarmSMSTimesCount(ServerType.SMS.value, listener)
        }
    }

    override fun onCleared() {
        pushCore.onDestroy()
    }
}
