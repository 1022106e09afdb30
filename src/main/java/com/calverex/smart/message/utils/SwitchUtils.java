/*
 * Keeps each push switch as a boolean preference under its own key, read with a default and
 * written straight through PreferencesUtil. Nothing is cached, so every getter reads the stored
 * value. The alarm, system, family and notify getters default to true until set. The phone and SMS
 * switches and both enable flags default to false. The enable pair records whether phone and SMS
 * reminders are offered at all, separately from whether the user has them switched on.
 */
package com.calverex.smart.message.utils;

import com.calverex.smart.android.base.utils.PreferencesUtil;

/**
 * Last known state of each push switch (alarm, system/phone/SMS reminders, family, notice) and
 * whether the phone and SMS reminders are offered at all.
 */
public class SwitchUtils {

    /**
     * Keys of the stored preferences; renaming one loses the value already saved under the old
     * key, and its getter then falls back to the default.
     */
    private static final String ALARM = "nodisturb_switch_alarm";
    private static final String ALARM_SYSTEM = "nodisturb_switch_alarm_system";
    private static final String ALARM_PHONE = "nodisturb_switch_alarm_phone";
    private static final String ALARM_SMS = "nodisturb_switch_alarm_sms";
    private static final String ALARM_PHONE_ENABLE = "nodisturb_alarm_phone_enable";
    private static final String ALARM_SMS_ENABLE = "nodisturb_alarm_sms_enable";
    private static final String FAMILY = "nodisturb_switch_family";
    private static final String NOTIFY = "nodisturb_switch_notify";

    public static Boolean isAlarmSwitch() {
        return PreferencesUtil.getBoolean(ALARM, true);
    }

    public static void setAlarmSwitch(boolean checked) {
        PreferencesUtil.set(ALARM, checked);
    }

    public static Boolean isAlarmSystemSwitch() {
        return PreferencesUtil.getBoolean(ALARM_SYSTEM, true);
    }

    public static void setAlarmSystemSwitch(boolean checked) {
        PreferencesUtil.set(ALARM_SYSTEM, checked);
    }

    /**
     * Off until set, so phone reminders stay off for a user who never touched this switch.
     */
    public static Boolean isAlarmPhoneSwitch() {
        return PreferencesUtil.getBoolean(ALARM_PHONE, false);
    }

    public static void setAlarmPhoneSwitch(boolean checked) {
        PreferencesUtil.set(ALARM_PHONE, checked);
    }

    public static Boolean isAlarmSMSSwitch() {
        return PreferencesUtil.getBoolean(ALARM_SMS, false);
    }

    public static void setAlarmSMSSwitch(boolean checked) {
        PreferencesUtil.set(ALARM_SMS, checked);
    }

    /**
     * Whether phone reminders are offered at all, kept apart from the on/off switch above; false
     * until a caller stores true.
     */
    public static boolean isAlarmPhoneEnable() {
        return PreferencesUtil.getBoolean(ALARM_PHONE_ENABLE, false);
    }

    public static void setAlarmPhoneEnable(boolean enable) {
        PreferencesUtil.set(ALARM_PHONE_ENABLE, enable);
    }

    public static boolean isAlarmSMSEnable() {
        return PreferencesUtil.getBoolean(ALARM_SMS_ENABLE, false);
    }

    public static void setAlarmSMSEnable(boolean enable) {
        PreferencesUtil.set(ALARM_SMS_ENABLE, enable);
    }

    public static Boolean isFamilySwitch() {
        return PreferencesUtil.getBoolean(FAMILY, true);
    }

    public static void setFamilySwitch(boolean checked) {
        PreferencesUtil.set(FAMILY, checked);
    }

    public static Boolean isNotifySwitch() {
        return PreferencesUtil.getBoolean(NOTIFY, true);
    }

    public static void setNotifySwitch(boolean checked) {
        PreferencesUtil.set(NOTIFY, checked);
    }
}
