/*
 * Posts log JSON to the real-time log API. Both methods send the same encrypted request: version
 * 1.0, payload under "data", and a Boolean result to the listener. They differ only in request
 * priority: -1000 for batched logs and -900 for instant events.
 */
package com.calverex.smart.statsdk;

import android.os.Handler;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.base.EncryptApiParams;
import com.calverex.smart.android.network.Business;

class StatBusiness extends Business {

    public static final String API_REPORT_LOG = "m.hades.app.real.time.log";

    public StatBusiness(Handler handler) {
        super(handler);
    }

    public StatBusiness() {
        super();
    }


    public void reportLog(String jsonData, Business.ResultListener resultListener) {
        ApiParams params = new EncryptApiParams(API_REPORT_LOG, "1.0");
        params.putPostData("data", jsonData);
        params.setPriority(-1000);
        asyncRequestBoolean(params, resultListener);
    }

    public void reportInstantEvent(String jsonData, Business.ResultListener resultListener) {
        ApiParams params = new EncryptApiParams(API_REPORT_LOG, "1.0");
        params.putPostData("data", jsonData);
        params.setPriority(-900);
        asyncRequestBoolean(params, resultListener);
    }
}
