/*
 * Keeps the stored push-notification switches in step with the server and builds the settings menu
 * rows that show them. The constructor calls init, which resolves the overall push status, asks
 * the integration model which extra alarm channels exist, records phone and SMS availability,
 * queries each push type's status, and loads the do-not-disturb list to build a subtitle. Each
 * async result is written through SwitchUtils setters or the cached subtitle field and announced
 * with resultSuccess code 100. The menu builders only read those stored flags and the subtitle, so
 * they show whatever the callbacks have stored so far.
 */
package com.calverex.smart.message.base.model.nodisturb;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.activity.remind.usecase.ServerStatus;
import com.calverex.smart.message.base.activity.remind.usecase.ServerType;
import com.calverex.smart.message.base.utils.MenuUtils;
import com.calverex.smart.message.base.utils.PushStatusUtils;
import com.calverex.smart.message.utils.NotificationSettingUtil;
import com.calverex.smart.message.utils.SwitchUtils;
import com.calverex.smart.personal.message.core.api.PersonalMessageCore;
import com.calverex.smart.personal.message.core.bean.AlarmTimesCount;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.calverex.smart.sdk.bean.push.PushType;
import com.calverex.stencil.bean.IMenuBean;
import com.calverex.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NodisturbSwitchModel extends BaseModel implements INodisturbSwitchModel {
    /**
     * getAllDNDList treats an entry whose loops string equals this value as a one-time entry; it
     * compares against the same literal rather than this constant, so both must change together.
     */
    public static final String ONCE_LOOPS = "0000000";
    /**
     * Held alongside the base class's mContext; getAllDNDList formats the one-time subtitle
     * through this field and reads the other strings through mContext.
     */
    private Context context;
    private PushStatusModel pushStatusModel;
    private ThirdIntegrationModel integrationModel;
    /**
     * Subtitle for the do-not-disturb row, read by getAlarmSwitchList; a menu built before
     * getAllDNDList finishes shows the default set in the constructor.
     */
    private String deviceAlarmNotDisturbVOListStr;

    public NodisturbSwitchModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
        // Set before init so the alarm menu has a subtitle even when the do-not-disturb requests
        // fail, since their error callbacks leave this field untouched.
        this.deviceAlarmNotDisturbVOListStr = this.mContext.getString(R.string.thing_message_alarm_dnd_schedule_off);
        this.pushStatusModel = new PushStatusModel();
        this.integrationModel = new ThirdIntegrationModel();
        this.context = context;
        // Runs last because init and its callbacks use pushStatusModel and integrationModel, which
        // must already be assigned.
        init();
    }

    @Override
    public boolean getAlarm() {
        // Reads the locally stored flag, not the server, so it reflects the last value a callback
        // or toggle stored.
        return SwitchUtils.isAlarmSwitch().booleanValue();
    }

    @Override
    public void init() {
        // The isOpen result is ignored: the support query and everything after it run whether
        // overall push is on or off.
        this.pushStatusModel.dealPushStatus(isOpen -> requestSupportPhoneSMS());
    }

    private void requestSupportPhoneSMS() {
        // The four base types are always queried; the integration callback may add phone or SMS
        // types before the list is used.
        final ArrayList pushTypes = new ArrayList();
        pushTypes.add(PushType.PUSH_ALARM);
        pushTypes.add(PushType.PUSH_ALARM_SYSTEM);
        pushTypes.add(PushType.PUSH_FAMILY);
        pushTypes.add(PushType.PUSH_NOTIFY);
        this.integrationModel.getPushTypes(supportTypes -> {
            // Phone and SMS alarm types are only added when the third-party integration supports them
            pushTypes.addAll(supportTypes);
            // Availability flags are stored before the status queries so getSystemSwitchList can
            // show the phone and SMS rows. getAllDNDList starts right away rather than after the
            // status callbacks, so the 100 refreshes can arrive in any order.
            updateThirdIntegrationEnable(supportTypes);
            updatePushTypeSwitch(pushTypes);
            getAllDNDList();
        });
    }

    private void updateThirdIntegrationEnable(List<PushType> list) {
        // Availability depends only on whether the integration lists the type, not on whether its
        // switch is on; if neither type is listed, both flags are cleared and the rows are hidden.
        SwitchUtils.setAlarmPhoneEnable(list.contains(PushType.PUSH_ALARM_PHONE));
        SwitchUtils.setAlarmSMSEnable(list.contains(PushType.PUSH_ALARM_SMS));
    }

    private void updatePushTypeSwitch(List<PushType> list) {
        // One request per type; each success sends its own 100 refresh. Errors are dropped, so
        // that type's stored flag keeps its previous value.
        for (final PushType pushType : list) {
            ThingHomeSdk.getPushInstance().getPushStatusByType(pushType, new IThingDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean bool) {
                    // The server's on-state alone is not stored for phone and SMS:
                    // mergeServerStatus first checks the paid package.
                    if (pushType == PushType.PUSH_ALARM_PHONE || pushType == PushType.PUSH_ALARM_SMS) {
                        NodisturbSwitchModel.this.mergeServerStatus(pushType, bool.booleanValue());
                    } else {
                        NodisturbSwitchModel.this.setChecked(pushType, bool.booleanValue());
                        NodisturbSwitchModel.this.resultSuccess(100, null);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                }
            });
        }
    }

    /**
     * Handles only phone and SMS; any other type does nothing. A server value of true is stored as
     * false when the package status maps to NOT_PURCHASED, EXPIRED or USED_UP; any other status
     * keeps the server value. Example: checked true with an expired package stores false, then
     * refreshes with 100. On failure nothing is stored or reported.
     */
    private void mergeServerStatus(final PushType pushType, final boolean checked) {
        if (pushType == PushType.PUSH_ALARM_PHONE) {
            PersonalMessageCore.newThingSmartMessagePushCore().getAlarmPhoneTimesCount(new Business.ResultListener<AlarmTimesCount>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, AlarmTimesCount alarmTimesCount, String apiName) {
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, AlarmTimesCount alarmTimesCount, String apiName) {
                    ServerStatus value = ServerStatus.Companion.getValue(alarmTimesCount.getPackageStatus());
                    if (value == ServerStatus.NOT_PURCHASED || value == ServerStatus.EXPIRED || value == ServerStatus.USED_UP) {
                        NodisturbSwitchModel.this.setChecked(pushType, false);
                    } else {
                        NodisturbSwitchModel.this.setChecked(pushType, checked);
                    }
                    NodisturbSwitchModel.this.resultSuccess(100, null);
                }
            });
        } else if (pushType == PushType.PUSH_ALARM_SMS) {
            // Unlike the phone count request, the SMS request passes the SMS server-type value.
            PersonalMessageCore.newThingSmartMessagePushCore().getAlarmSMSTimesCount(ServerType.SMS.getValue(), new Business.ResultListener<AlarmTimesCount>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, AlarmTimesCount alarmTimesCount, String apiName) {
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, AlarmTimesCount alarmTimesCount, String apiName) {
                    ServerStatus value = ServerStatus.Companion.getValue(alarmTimesCount.getPackageStatus());
                    if (value == ServerStatus.NOT_PURCHASED || value == ServerStatus.EXPIRED || value == ServerStatus.USED_UP) {
                        NodisturbSwitchModel.this.setChecked(pushType, false);
                    } else {
                        NodisturbSwitchModel.this.setChecked(pushType, checked);
                    }
                    NodisturbSwitchModel.this.resultSuccess(100, null);
                }
            });
        }
    }

    /**
     * Splits entries into periodic (loops not equal to "0000000") and one-time, then picks the
     * subtitle. An unexpired one-time entry wins: "once until <time>". Otherwise the period text
     * appears only when periodic entries exist and the device setting is on, else schedule-off
     * text. Example: one periodic entry, setting on, one-time entry already ended, gives the
     * period text.
     */
    @Override
    public void getAllDNDList() {
        ThingHomeSdk.getMessageInstance().getAllDNDList(new IThingDataCallback<ArrayList<DeviceAlarmNotDisturbVO>>() {
            @Override
            public void onSuccess(ArrayList<DeviceAlarmNotDisturbVO> dndList) {
                ArrayList periodList = new ArrayList();
                ArrayList onceList = new ArrayList();
                Iterator<DeviceAlarmNotDisturbVO> it = dndList.iterator();
                while (it.hasNext()) {
                    DeviceAlarmNotDisturbVO next = it.next();
                    // TextUtils.equals accepts null, so an entry with null loops does not match
                    // and is counted as periodic.
                    if (!TextUtils.equals(next.getLoops(), "0000000")) {
                        periodList.add(next);
                    } else {
                        onceList.add(next);
                    }
                }
                boolean isEmpty = onceList.isEmpty();
                // Only the first one-time entry's end time is used; the empty string is never
                // read, because every use is guarded by the isEmpty check.
                String endTimeStamp = !isEmpty ? ((DeviceAlarmNotDisturbVO) onceList.get(0)).getEndTimeStamp() : "";
                // With no periodic entries the device setting is not requested; the subtitle
                // depends only on the one-time entry.
                if (periodList.isEmpty()) {
                    NodisturbSwitchModel.this.deviceAlarmNotDisturbVOListStr = NodisturbSwitchModel.this.mContext.getString(R.string.thing_message_alarm_dnd_schedule_off);
                    if (!isEmpty && NotificationSettingUtil.isAfterCurrentTime(endTimeStamp)) {
                        NodisturbSwitchModel.this.deviceAlarmNotDisturbVOListStr = String.format(NodisturbSwitchModel.this.context.getString(R.string.message_dnd_once_time_to), NotificationSettingUtil.convertTimestampToTime(NodisturbSwitchModel.this.context, endTimeStamp));
                    }
                    NodisturbSwitchModel.this.resultSuccess(100, null);
                    return;
                }
                final boolean onceEmpty = isEmpty;
                final String onceEndTimeStamp = endTimeStamp;
                // The device-level setting decides whether existing periodic entries count as
                // active.
                ThingHomeSdk.getMessageInstance().getDeviceDNDSetting(new IThingDataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean bool) {
                        if (bool.booleanValue()) {
                            NodisturbSwitchModel.this.deviceAlarmNotDisturbVOListStr = NodisturbSwitchModel.this.mContext.getString(R.string.message_dnd_period);
                            // An unexpired one-time entry replaces the period text, so it takes
                            // priority over the schedule.
                            if (!onceEmpty && NotificationSettingUtil.isAfterCurrentTime(onceEndTimeStamp)) {
                                NodisturbSwitchModel.this.deviceAlarmNotDisturbVOListStr = String.format(NodisturbSwitchModel.this.context.getString(R.string.message_dnd_once_time_to), NotificationSettingUtil.convertTimestampToTime(NodisturbSwitchModel.this.context, onceEndTimeStamp));
                            }
                            NodisturbSwitchModel.this.resultSuccess(100, null);
                            return;
                        }
                        // Setting off gives the same result as having no periodic entries.
                        NodisturbSwitchModel.this.deviceAlarmNotDisturbVOListStr = NodisturbSwitchModel.this.mContext.getString(R.string.thing_message_alarm_dnd_schedule_off);
                        if (!onceEmpty && NotificationSettingUtil.isAfterCurrentTime(onceEndTimeStamp)) {
                            NodisturbSwitchModel.this.deviceAlarmNotDisturbVOListStr = String.format(NodisturbSwitchModel.this.context.getString(R.string.message_dnd_once_time_to), NotificationSettingUtil.convertTimestampToTime(NodisturbSwitchModel.this.context, onceEndTimeStamp));
                        }
                        NodisturbSwitchModel.this.resultSuccess(100, null);
                    }

                    // On error the subtitle keeps its previous value and no refresh is sent.
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Sets the overall push status; on success stores it locally and reports 909 with the new
     * value, on failure reports -100 with the server's code and message.
     */
    @Deprecated
    public void switchPushStatus(final boolean open) {
        ThingHomeSdk.getPushInstance().setPushStatus(open, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean bool) {
                NodisturbSwitchModel.this.updatePushStatus(open);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                NodisturbSwitchModel.this.resultError(-100, errorCode, errorMsg);
            }
        });
    }

    @Deprecated
    private void updatePushStatus(boolean open) {
        // Stored as 1 for on and 0 for off.
        PushStatusUtils.updateLocalPushStatus(open ? 1 : 0);
        resultSuccess(909, Boolean.valueOf(open));
    }

    @Override
    public void onDestroy() {
        // Cancels pending message requests and releases the push instance when the owner is
        // destroyed.
        ThingHomeSdk.getMessageInstance().cancelAll();
        ThingHomeSdk.getPushInstance().onDestroy();
    }

    /**
     * Each clause is false only when the type matches and the requested value equals the stored
     * one, so an unchanged switch sends no request and gets no callback. Example: PUSH_ALARM
     * stored true, checked true, nothing happens. Marketing compares against the
     * "nodisturb_switch_other" preference, which defaults to true. Types not listed always send.
     */
    @Override
    public void switchPushStatusByType(final PushType pushType, final boolean checked) {
        // Skip the request when the switch already has the requested state
        if ((pushType != PushType.PUSH_ALARM || checked != SwitchUtils.isAlarmSwitch().booleanValue()) && ((pushType != PushType.PUSH_ALARM_SYSTEM || checked != SwitchUtils.isAlarmSystemSwitch().booleanValue()) && ((pushType != PushType.PUSH_ALARM_PHONE || checked != SwitchUtils.isAlarmPhoneSwitch().booleanValue()) && ((pushType != PushType.PUSH_ALARM_SMS || checked != SwitchUtils.isAlarmSMSSwitch().booleanValue()) && ((pushType != PushType.PUSH_FAMILY || checked != SwitchUtils.isFamilySwitch().booleanValue()) && ((pushType != PushType.PUSH_NOTIFY || checked != SwitchUtils.isNotifySwitch().booleanValue()) && (pushType != PushType.PUSH_MARKETING || checked != PreferencesUtil.getBoolean("nodisturb_switch_other", true).booleanValue()))))))) {
            ThingHomeSdk.getPushInstance().setPushStatusByType(pushType, checked, new IThingDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean bool) {
                    // The flag is stored only after the server confirms, so a failed request
                    // leaves it unchanged; 102 carries the server's Boolean.
                    NodisturbSwitchModel.this.setChecked(pushType, checked);
                    NodisturbSwitchModel.this.resultSuccess(102, bool);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    NodisturbSwitchModel.this.resultError(-100, errorCode, errorMsg);
                }
            });
        }
    }

    /**
     * Maps each type to its SwitchUtils setter; a type with no branch here, such as
     * PUSH_MARKETING, stores nothing.
     */
    private void setChecked(PushType pushType, boolean checked) {
        if (pushType == PushType.PUSH_ALARM) {
            SwitchUtils.setAlarmSwitch(checked);
            return;
        }
        if (pushType == PushType.PUSH_ALARM_SYSTEM) {
            SwitchUtils.setAlarmSystemSwitch(checked);
            return;
        }
        if (pushType == PushType.PUSH_ALARM_PHONE) {
            SwitchUtils.setAlarmPhoneSwitch(checked);
            return;
        }
        if (pushType == PushType.PUSH_ALARM_SMS) {
            SwitchUtils.setAlarmSMSSwitch(checked);
        } else if (pushType == PushType.PUSH_FAMILY) {
            SwitchUtils.setFamilySwitch(checked);
        } else if (pushType == PushType.PUSH_NOTIFY) {
            SwitchUtils.setNotifySwitch(checked);
        }
    }

    /**
     * Returns one section: the alarm toggle row, switch mode 1 when on and 2 when off, followed by
     * the do-not-disturb row only while alarms are on.
     */
    @Override
    public List<MenuBean> getAlarmSwitchList() {
        ArrayList sections = new ArrayList();
        boolean alarmOn = SwitchUtils.isAlarmSwitch().booleanValue();
        ArrayList rows = new ArrayList();
        IMenuBean alarmItem = new IMenuBean();
        alarmItem.setTag("TAG_ALARM");
        alarmItem.setTitle(MicroContext.getApplication().getString(R.string.thing_system_warin));
        if (alarmOn) {
            alarmItem.setSwitchMode(1);
        } else {
            alarmItem.setSwitchMode(2);
        }
        alarmItem.setTarget("");
        rows.add(alarmItem);
        if (alarmOn) {
            IMenuBean dndItem = new IMenuBean();
            dndItem.setTag("TAG_ALARM_DND");
            dndItem.setTitle(MicroContext.getApplication().getString(R.string.message_dnd_title));
            dndItem.setClick("1");
            // Uses the cached subtitle, so this row reflects the last completed getAllDNDList.
            dndItem.setSubTitle(this.deviceAlarmNotDisturbVOListStr);
            dndItem.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_message_no_disturbing));
            dndItem.setTarget("");
            rows.add(dndItem);
        }
        sections.add(rows);
        return MenuUtils.IMenuBeansChangeToMenuBeans(sections);
    }

    /**
     * All rows require the alarm switch to be on. The phone and SMS rows also need the
     * availability flags from updateThirdIntegrationEnable. Each row's subtitle reuses the
     * schedule on/off strings to show its switch state.
     */
    @Override
    public List<MenuBean> getSystemSwitchList() {
        ArrayList sections = new ArrayList();
        ArrayList rows = new ArrayList();
        if (SwitchUtils.isAlarmSwitch().booleanValue()) {
            IMenuBean systemItem = new IMenuBean();
            systemItem.setTag("TAG_ALARM_SYSTEM");
            systemItem.setTitle(MicroContext.getApplication().getString(R.string.thing_system_notice));
            if (SwitchUtils.isAlarmSystemSwitch().booleanValue()) {
                systemItem.setSubTitle(this.mContext.getString(R.string.thing_message_alarm_dnd_schedule_on));
            } else {
                systemItem.setSubTitle(this.mContext.getString(R.string.thing_message_alarm_dnd_schedule_off));
            }
            systemItem.setTitleDesc(MicroContext.getApplication().getString(R.string.thing_mobile_push));
            systemItem.setTarget("");
            systemItem.setClick("1");
            rows.add(systemItem);
            if (SwitchUtils.isAlarmPhoneEnable()) {
                IMenuBean phoneItem = new IMenuBean();
                phoneItem.setTag("TAG_ALARM_PHONE");
                phoneItem.setTitle(MicroContext.getApplication().getString(R.string.thing_phone_notice));
                if (SwitchUtils.isAlarmPhoneSwitch().booleanValue()) {
                    phoneItem.setSubTitle(this.mContext.getString(R.string.thing_message_alarm_dnd_schedule_on));
                } else {
                    phoneItem.setSubTitle(this.mContext.getString(R.string.thing_message_alarm_dnd_schedule_off));
                }
                phoneItem.setTarget("");
                phoneItem.setClick("1");
                rows.add(phoneItem);
            }
            if (SwitchUtils.isAlarmSMSEnable()) {
                IMenuBean smsItem = new IMenuBean();
                smsItem.setTag("TAG_ALARM_MESSAGE");
                smsItem.setTitle(MicroContext.getApplication().getString(R.string.thing_short_note_notice));
                if (SwitchUtils.isAlarmSMSSwitch().booleanValue()) {
                    smsItem.setSubTitle(this.mContext.getString(R.string.thing_message_alarm_dnd_schedule_on));
                } else {
                    smsItem.setSubTitle(this.mContext.getString(R.string.thing_message_alarm_dnd_schedule_off));
                }
                smsItem.setTarget("");
                smsItem.setClick("1");
                rows.add(smsItem);
            }
        }
        // The rows list is added even when empty, so alarms off still returns one empty section.
        sections.add(rows);
        return MenuUtils.IMenuBeansChangeToMenuBeans(sections);
    }

    /**
     * Always two toggle rows; the first row's title depends on whether home management is
     * supported, and each switch mode is 1 when on and 2 when off.
     */
    @Override
    public List<MenuBean> getNotifySwitchList() {
        ArrayList sections = new ArrayList();
        boolean familyOn = SwitchUtils.isFamilySwitch().booleanValue();
        boolean notifyOn = SwitchUtils.isNotifySwitch().booleanValue();
        ArrayList rows = new ArrayList();
        IMenuBean familyItem = new IMenuBean();
        familyItem.setTag("TAG_FAMILY");
        if (FamilyConfigUtil.isSupportHomeManager()) {
            familyItem.setTitle(MicroContext.getApplication().getString(R.string.thing_message_family_enable));
        } else {
            familyItem.setTitle(MicroContext.getApplication().getString(R.string.thing_message_device_enable));
        }
        if (familyOn) {
            familyItem.setSwitchMode(1);
        } else {
            familyItem.setSwitchMode(2);
        }
        familyItem.setTitleDesc(MicroContext.getApplication().getString(R.string.thing_only_system_notice));
        familyItem.setTarget("");
        rows.add(familyItem);
        IMenuBean notifyItem = new IMenuBean();
        notifyItem.setTag("TAG_NOTIFY");
        notifyItem.setTitle(MicroContext.getApplication().getString(R.string.thing_message_notice_enable));
        if (notifyOn) {
            notifyItem.setSwitchMode(1);
        } else {
            notifyItem.setSwitchMode(2);
        }
        notifyItem.setTitleDesc(MicroContext.getApplication().getString(R.string.thing_only_system_notice));
        notifyItem.setTarget("");
        rows.add(notifyItem);
        sections.add(rows);
        return MenuUtils.IMenuBeansChangeToMenuBeans(sections);
    }
}
