/*
 * Keeps the do-not-disturb settings for alarm pushes: it reads and edits scheduled quiet periods
 * through the message setting core and the SDK push and message instances. Each callback reports
 * back through the base model's resultSuccess or resultError, using one of the WHAT codes below.
 * getNodisturbList is the main refresh path. It checks the alarm push switch, then fetches the
 * alarms and splits them into repeating ones and at most one still-running one-time alarm. It then
 * writes the derived state to user preferences and to two LiveData streams. Callers read the
 * one-time alarm's selected duration slot and the summary text from those streams.
 */
package com.calverex.smart.message.base.model.nodisturb;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.sec.storage.ThingSecurityUserSharePreferenceUtil;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.message.R;
import com.calverex.smart.message.utils.NotificationSettingUtil;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.personal.message.core.api.IThingSmartMessageSettingCore;
import com.calverex.smart.personal.message.core.api.PersonalMessageCore;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean;
import com.calverex.smart.sdk.bean.push.PushType;
import com.calverex.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Objects;

public class NodisturbModel extends BaseModel implements INoDisturbModel {

    public static final String TAG = "NodisturbModel";

    /**
     * All list, add, edit, remove and switch calls below go through this one core instance.
     */
    private final IThingSmartMessageSettingCore mMessageCore = PersonalMessageCore.newThingSmartMessageSettingCore();

    /**
     * The mutable holder stays private and is exposed only as the read-only LiveData below, so
     * outside code can observe but not post.
     */
    private final MutableLiveData<String> _alarmLiveData = new MutableLiveData<>();
    private final LiveData<String> alarmLiveData = _alarmLiveData;

    private final MutableLiveData<Integer> _alarmOnceLiveData = new MutableLiveData<>();
    private final LiveData<Integer> alarmOnceLiveData = _alarmOnceLiveData;

    @Override
    public LiveData<String> getAlarmLiveData() {
        return alarmLiveData;
    }

    /**
     * Saves the summary text under "nodisturb_item_text" and posts it to observers. postValue may
     * be called from any thread; if several posts arrive before delivery, only the last is seen.
     */
    public void setAlarmItemContent(String message) {
        ThingSecurityUserSharePreferenceUtil.set("nodisturb_item_text", message);
        _alarmLiveData.postValue(message);
    }

    @Override
    public LiveData<Integer> getAlarmOnceLiveData() {
        return alarmOnceLiveData;
    }

    public void setAlarmOnceLiveData(Integer model) {
        _alarmOnceLiveData.postValue(model);
    }

    /**
     * When true, each callback also shows a short debug toast; it is false here, so none are
     * shown.
     */
    private boolean TOAST_DEBUG = false;

    private Context context;

    public static final int WHAT_GET_NODISTURB_STATUS_OK = 101;
    public static final int WHAT_GET_NODISTURB_DEVICES_OK = 201;

    //未定时,循环设置
    public static final int WHAT_ADD_NODISTURB_ALARM_OK = 301;
    public static final int WHAT_ADD_NODISTURB_ALARM_FAIL = 302;

    //设置单次定时
    public static final int WHAT_ADD_ONCE_NODISTURB_ALARM_OK = 303;
    public static final int WHAT_ADD_ONCE_NODISTURB_ALARM_FAIL = 304;

    public static final int WHAT_REMOVE_NODISTURB_OK = 501;

    public static final int WHAT_UPDATE_NODISTURB_OK = 601;
    public static final int WHAT_UPDATE_NODISTURB_FAIL = 602;

    public static final int WHAT_SET_NODISTURB_STATUS_OK = 701;

    public static final int WHAT_GET_NODISTURB_LIST_OK = 401;

    public static final int WHAT_NODISTURB_LIST_REFRESH = 801;

    /**
     * A loops value equal to this string marks a one-time alarm; any other value, including null,
     * marks a repeating alarm.
     */
    public static final String ONCE_LOOPS = "0000000";

    public NodisturbModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Alarm push status is fetched first because the alarm list is only requested when pushes are
     * on.
     */
    @Override
    public void getNodisturbList() {
        // 记录开始时间
        long startOverallTime = System.currentTimeMillis();
        L.d(TAG, "Overall request started at: " + startOverallTime);

        ThingHomeSdk.getPushInstance().getPushStatusByType(PushType.PUSH_ALARM, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean status) {
                long endForPushTime = System.currentTimeMillis();
                L.d(TAG, "Elapsed time for getPushStatusByType: " + (endForPushTime - startOverallTime) + "ms");
                // With pushes off, the switch is stored as false and an empty refresh text is
                // reported; no alarm list is fetched and the LiveData streams are left unchanged.
                if (status) {
                    ThingSecurityUserSharePreferenceUtil.set("nodisturb_switch_main_alarm", true);
                    mMessageCore.getNodisturbList(new IThingDataCallback<ArrayList<DeviceAlarmNotDisturbVO>>() {
                        @Override
                        public void onSuccess(ArrayList<DeviceAlarmNotDisturbVO> deviceAlarmNotDisturbVOS) {
                            long endForAlarmTime = System.currentTimeMillis();
                            L.d(TAG, "Elapsed time for getNodisturbList: " + (endForAlarmTime - startOverallTime) + "ms");

                            // !=0000000，循环定时
                            ArrayList<DeviceAlarmNotDisturbVO> loopList = filterLoopAlarms(deviceAlarmNotDisturbVOS);
                            // ==0000000，单次定时
                            DeviceAlarmNotDisturbVO onceAlarm = findOnceAlarm(deviceAlarmNotDisturbVOS);

                            // With an empty loop list, the refresh messages are sent right away,
                            // before LIST_OK below. With a non-empty list, they come after a
                            // further async call, so they arrive after LIST_OK.
                            handleLoopAlarmState(loopList, onceAlarm);
                            resultSuccess(WHAT_GET_NODISTURB_LIST_OK, loopList);

                            if (TOAST_DEBUG) {
                                ToastUtil.shortToast(context, "refreshList onSuccess:");
                            }
                        }

                        @Override
                        public void onError(String code, String error) {
                            if (TOAST_DEBUG) {
                                ToastUtil.shortToast(context, "refreshList onFailure");
                            }
                            // A list failure is reported with the update-failure code, so the
                            // caller handles it as it handles a failed edit.
                            resultError(WHAT_UPDATE_NODISTURB_FAIL, code, error);
                        }
                    });

                } else {
                    ThingSecurityUserSharePreferenceUtil.set("nodisturb_switch_main_alarm", false);
                    resultSuccess(WHAT_NODISTURB_LIST_REFRESH, "");
                }
            }

            @Override
            public void onError(String code, String error) {
                // A status failure only shows a network error tip; the caller gets no result or
                // error code.
                NetworkErrorHandler.showErrorTip(context, code, error);
            }
        });
    }

    /**
     * Chooses the schedule summary and the stored slot. With no repeating alarm, the schedule is
     * reported as off and "is_no_setting" is true. Otherwise the device DND switch decides between
     * the period text and the off text, and "is_no_setting" becomes false. Slot 4 is stored when
     * there is no live one-time alarm.
     */
    private void handleLoopAlarmState(ArrayList<DeviceAlarmNotDisturbVO> loopList, DeviceAlarmNotDisturbVO onceAlarm) {
        if (loopList.isEmpty()) {
            setNoDisturbMessage(R.string.thing_message_alarm_dnd_schedule_off, true);
            setAlarmItemContent(context.getString(R.string.thing_message_alarm_dnd_schedule_off));
            if (onceAlarm != null) {
                handleOnceAlarm(onceAlarm);
            } else {
                ThingSecurityUserSharePreferenceUtil.set("nodisturb_position", 4);
            }
        } else {
            // If this lookup fails, nothing is stored or reported, and a pending one-time alarm is
            // not handled either.
            ThingHomeSdk.getMessageInstance().getDeviceDNDSetting(new IThingDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean isOpen) {
                    setAlarmItemContent(context.getString(isOpen ? R.string.thing_message_alarm_dnd_schedule_on
                            : R.string.thing_message_alarm_dnd_schedule_off));
                    setNoDisturbMessage(isOpen ? R.string.message_dnd_period
                            : R.string.thing_message_alarm_dnd_schedule_off, false);
                    if (onceAlarm != null) {
                        handleOnceAlarm(onceAlarm);
                    } else {
                        ThingSecurityUserSharePreferenceUtil.set("nodisturb_position", 4);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                }
            });
        }
    }

    /**
     * Keeps the input order. TextUtils.equals treats a null loops value as unequal to "0000000",
     * so such entries count as repeating.
     */
    private ArrayList<DeviceAlarmNotDisturbVO> filterLoopAlarms(ArrayList<DeviceAlarmNotDisturbVO> alarms) {
        ArrayList<DeviceAlarmNotDisturbVO> loopList = new ArrayList<>();
        for (DeviceAlarmNotDisturbVO alarm : alarms) {
            if (!TextUtils.equals(alarm.getLoops(), ONCE_LOOPS)) {
                loopList.add(alarm);
            }
        }
        return loopList;
    }

    /**
     * Returns only the first matching one-time alarm, in list order, whose end timestamp is still
     * in the future; later matches are ignored. Returns null when none match.
     */
    private DeviceAlarmNotDisturbVO findOnceAlarm(ArrayList<DeviceAlarmNotDisturbVO> alarms) {
        for (DeviceAlarmNotDisturbVO alarm : alarms) {
            if (Objects.equals(alarm.getLoops(), ONCE_LOOPS) && NotificationSettingUtil.isAfterCurrentTime(alarm.getEndTimeStamp())) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Stores the alarm id so the one-time alarm can later be removed, and reports an "until" text
     * built from its end time. This refresh comes after the schedule refresh sent just before it,
     * so a receiver that keeps the last text shows the one-time text.
     */
    private void handleOnceAlarm(DeviceAlarmNotDisturbVO onceAlarm) {
        String endTimestamp = onceAlarm.getEndTimeStamp();
        ThingSecurityUserSharePreferenceUtil.set("once_nodisturb_id", onceAlarm.getId());
        String time = String.format(
                context.getString(R.string.message_dnd_once_time_to),
                NotificationSettingUtil.convertTimestampToTime(context, endTimestamp));
        resultSuccess(WHAT_NODISTURB_LIST_REFRESH, time);

        // The slot stored here is the same one that is posted, so the preference and the LiveData
        // stay in step.
        int modelTime = checkTimeDifference(onceAlarm.getStartTimeStamp(), endTimestamp);
        ThingSecurityUserSharePreferenceUtil.set("nodisturb_position", modelTime);
        setAlarmOnceLiveData(modelTime);
    }

    /**
     * Stores whether no active schedule exists and reports the chosen text under the refresh code.
     */
    private void setNoDisturbMessage(int messageResId, boolean isNoDisturb) {
        ThingSecurityUserSharePreferenceUtil.set("is_no_setting", isNoDisturb);
        resultSuccess(WHAT_NODISTURB_LIST_REFRESH, context.getString(messageResId));
    }


    @Override
    public void removeNodisturb(long id) {
        // Only success is reported, carrying the removed id; a failure produces no result for the
        // caller.
        mMessageCore.removeNodisturb(id, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "removeNodisturbList onSuccess:");
                }
                resultSuccess(WHAT_REMOVE_NODISTURB_OK, id);
            }

            @Override
            public void onError(String code, String error) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "removeNodisturbList onFailure:");
                }
            }
        });
    }

    @Override
    public void removeOnceNodisturb(long id, IBooleanCallback callback) {
        mMessageCore.removeNodisturb(id, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "removeOnceNodisturb onSuccess:");
                }
                callback.onSuccess();
                resultSuccess(WHAT_REMOVE_NODISTURB_OK, id);
            }

            @Override
            public void onError(String code, String error) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "removeOnceNodisturb onFailure:");
                }
                callback.onError(code, error);
            }
        });
    }

    @Override
    public void editNodisturbAlarm(long id, String startDate, String endDate,
                                   String loops, String enable) {
        // Reports the boolean from the core under UPDATE_OK, or the error under UPDATE_FAIL.
        mMessageCore.editNodisturbAlarm(id, startDate, endDate, loops, enable, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean sucess) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "editNodisturbAlarm onSuccess:");
                }

                resultSuccess(WHAT_UPDATE_NODISTURB_OK, sucess);
            }

            @Override
            public void onError(String code, String error) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "editNodisturbAlarm onFailure:");
                }
                resultError(WHAT_UPDATE_NODISTURB_FAIL, code, error);
            }
        });
    }

    @Override
    public void nodisturbSetting(final boolean enable) {
        mMessageCore.nodisturbSetting(enable, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean sucess) {
                if (TOAST_DEBUG)
                    ToastUtil.shortToast(context, "noDisturbSetting onSuccess:" + sucess);
                // Reports the requested enable value, not a value read back, and only when the
                // core returns true. A false result or an error reports nothing.
                if (sucess) resultSuccess(WHAT_SET_NODISTURB_STATUS_OK, enable);
            }

            @Override
            public void onError(String code, String error) {
                if (TOAST_DEBUG) ToastUtil.shortToast(context, "noDisturbSetting onFailure");
            }
        });
    }

    @Override
    public void getNoDisturbStatus() {
        // Errors are only toasted in debug mode, so a caller waiting for STATUS_OK gets nothing on
        // failure.
        mMessageCore.getNoDisturbStatus(new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (TOAST_DEBUG)
                    ToastUtil.shortToast(context, "noDisturbSetting onSuccess:" + result);
                resultSuccess(WHAT_GET_NODISTURB_STATUS_OK, result);
            }

            @Override
            public void onError(String code, String error) {
                if (TOAST_DEBUG) ToastUtil.shortToast(context, "noDisturbStatus onFailure");
            }
        });
    }

    @Override
    public void getNoDisturbDeviceList() {
        // Reports the device list under DEVICES_OK; failures produce no result.
        mMessageCore.getNoDisturbDeviceList(new IThingDataCallback<ArrayList<NodisturbDevicesBean>>() {
            @Override
            public void onSuccess(ArrayList<NodisturbDevicesBean> devicesBeans) {
                if (TOAST_DEBUG) ToastUtil.shortToast(context, "noDisturbDeviceList onSuccess");
                resultSuccess(WHAT_GET_NODISTURB_DEVICES_OK, devicesBeans);
            }

            @Override
            public void onError(String code, String error) {
                if (TOAST_DEBUG) ToastUtil.shortToast(context, "noDisturbDeviceList onFailure");
            }
        });
    }

    @Override
    public void noDisturbAddAlarm(String startDate, String endDate, String loops, String enable) {
        // On success, the Long from the core is reported under ADD_NODISTURB_ALARM_OK; failures go
        // out under ADD_NODISTURB_ALARM_FAIL.
        mMessageCore.noDisturbAddAlarm(startDate, endDate, loops, enable, new IThingDataCallback<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                if (TOAST_DEBUG) ToastUtil.shortToast(context, "noDisturbAddAlarm onSuccess");
                resultSuccess(WHAT_ADD_NODISTURB_ALARM_OK, aLong);
            }

            @Override
            public void onError(String code, String error) {
                if (TOAST_DEBUG) ToastUtil.shortToast(context, "noDisturbAddAlarm onFailure");
                resultError(WHAT_ADD_NODISTURB_ALARM_FAIL, code, error);
            }
        });
    }

    @Override
    public void noDisturbAddOnceAlarm(String startDate, String endDate, String enable, IBooleanCallback callback) {
        // There is no loops parameter here, unlike noDisturbAddAlarm. Both outcomes reach the
        // caller twice: first through callback, then through the ADD_ONCE result or error code.
        mMessageCore.noDisturbAddOnceAlarm(startDate, endDate, enable, new IThingDataCallback<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                if (TOAST_DEBUG) ToastUtil.shortToast(context, "noDisturbAddOnceAlarm onSuccess");
                callback.onSuccess();
                resultSuccess(WHAT_ADD_ONCE_NODISTURB_ALARM_OK, aLong);
            }

            @Override
            public void onError(String code, String error) {
                if (TOAST_DEBUG) ToastUtil.shortToast(context, "noDisturbAddOnceAlarm onFailure");
                callback.onError(code, error);
                resultError(WHAT_ADD_ONCE_NODISTURB_ALARM_FAIL, code, error);
            }
        });
    }

    /**
     * Maps a one-time alarm's length to a slot: 1, 3, 12 or 24 whole hours give 0, 1, 2 or 3, and
     * anything else gives 4. Timestamps are decimal seconds; a non-numeric string throws
     * NumberFormatException.
     */
    public static int checkTimeDifference(String startTimestamp, String endTimestamp) {
        long startMillis = Long.parseLong(startTimestamp) * 1000;
        long endMillis = Long.parseLong(endTimestamp) * 1000;
        long differenceMillis = endMillis - startMillis;
        // Integer division truncates to whole hours. For example, start "1000" and end "4600" give
        // 3,600,000 ms, which is 1 hour and slot 0. A 90-minute span also truncates to 1 and gives
        // slot 0. A 2-hour span gives slot 4.
        long hoursDifference = differenceMillis / (1000 * 60 * 60);
        if (hoursDifference == 1) {
            return 0;
        } else if (hoursDifference == 3) {
            return 1;
        } else if (hoursDifference == 12) {
            return 2;
        } else if (hoursDifference == 24) {
            return 3;
        } else {
            // Slot 4 also covers zero or negative spans and matches the value stored when there is
            // no one-time alarm.
            return 4;
        }
    }

}
