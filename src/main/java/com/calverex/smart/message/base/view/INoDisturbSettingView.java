/*
 * The schedule editor's view: it receives the repeat mask, the chosen devices (null meaning all),
 * save success and loading.
 */
package com.calverex.smart.message.base.view;

import java.util.Set;

public interface INoDisturbSettingView {
    void setRepeateTime(String repeateTime);

    void setSelectedDevice(Set<String> selectedDevice);

    void saveAlarmSuccess();

    void showLoading(boolean loading);
}
