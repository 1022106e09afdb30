/*
 * Operations on do-not-disturb schedules and once-only periods. Two LiveData getters expose a text
 * and an integer state to observe. The request methods return nothing. Only the once-only add and
 * remove take an IBooleanCallback for their outcome.
 */
package com.calverex.smart.message.base.model.nodisturb;

import androidx.lifecycle.LiveData;

import com.calverex.smart.android.user.api.IBooleanCallback;

public interface INoDisturbModel {
    LiveData<String> getAlarmLiveData();

    LiveData<Integer> getAlarmOnceLiveData();

    void getNodisturbList();

    void removeNodisturb(long id);

    void removeOnceNodisturb(long id, IBooleanCallback callback);

    void editNodisturbAlarm(long id, String startDate, String endDate, String loops, String enable);

    void nodisturbSetting(boolean enable);

    void getNoDisturbStatus();

    void getNoDisturbDeviceList();

    void noDisturbAddAlarm(String startDate, String endDate, String loops, String enable);

    void noDisturbAddOnceAlarm(String startDate, String endDate, String enable, IBooleanCallback callback);
}
