/*
 * The schedule list screen's view: NodisturbListPresenter gives it the master switch state and the
 * schedules.
 */
package com.calverex.smart.message.base.view;

import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;

import java.util.List;

public interface INoDisturbListView {
    void changeNoDisturbStatus(boolean isNoDisturbOn);

    void refreshNoDisturbList(List<DeviceAlarmNotDisturbVO> list);
}
