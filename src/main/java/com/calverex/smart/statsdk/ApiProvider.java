/*
 * The host services the statistics code depends on. PhoneInfo, for example, takes the device id
 * from here for every event.
 */
package com.calverex.smart.statsdk;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.statsdk.utils.Log;

/**
 * What the statistics need from the host: device id, time, database key, upload and log.
 */
public interface ApiProvider {

    String getDeviceId();

    Long getCurrentTimeStamp();

    String getDBKey();

    void reportLog(String jsonString, Business.ResultListener resultListener);

    void onDestroy();

    Log getLog();
}
