/*
 * Gives the statistics core its platform services: device ID, wall-clock time, the database key,
 * log upload and logging. Uploads go through this provider's own StatBusiness, which onDestroy
 * releases.
 */
package com.calverex.smart.statsdk;

import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.PhoneUtil;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.statsdk.utils.Log;

class StatApiProvider implements ApiProvider {

    private StatBusiness mStatBusiness = new StatBusiness();

    public StatApiProvider(){

    }

    @Override
    public String getDeviceId() {
        return PhoneUtil.getDeviceID(ThingSdk.getApplication());
    }

    @Override
    public Long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }

    @Override
    public String getDBKey() {
        return PreferencesUtil.getGlobalPrefrencesKey("IotOs");
    }

    @Override
    public void reportLog(String jsonString, Business.ResultListener resultListener) {
        // The listener receives a Boolean result through the StatBusiness request.
        mStatBusiness.reportLog(jsonString,resultListener);
    }

    @Override
    public void onDestroy() {
        mStatBusiness.onDestroy();
    }

    @Override
    public Log getLog() {
        // Each call builds a new adapter that forwards every level to L, keeping the tag and
        // message unchanged.
        return new Log() {
            @Override
            public void v(String tag, String msg) {
                L.v(tag,msg);
            }

            @Override
            public void i(String tag, String msg) {
                L.i(tag,msg);
            }

            @Override
            public void d(String tag, String msg) {
                L.d(tag,msg);
            }

            @Override
            public void e(String tag, String msg) {
                L.e(tag,msg);
            }
        };
    }
}
