/*
 * Backs a push-settings screen. After init it reports the alarm switch and toggles pushes per
 * PushType. It also serves three MenuBean row lists: alarm, system and notification.
 */
package com.calverex.smart.message.base.model.nodisturb;

import com.calverex.smart.sdk.bean.push.PushType;
import com.calverex.stencil.bean.MenuBean;

import java.util.List;

public interface INodisturbSwitchModel {
    boolean getAlarm();

    void init();

    void getAllDNDList();

    void switchPushStatusByType(PushType pushType, boolean checked);

    List<MenuBean> getAlarmSwitchList();

    List<MenuBean> getSystemSwitchList();

    List<MenuBean> getNotifySwitchList();
}
