/*
 * Wraps one session-bound API call that fetches a DeviceBean for a given hid and gid, sending the
 * device's current UTC offset as timeZone text.
 */
package com.pelrevex.plugin.tuya.util;

import android.text.TextUtils;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Locale;
import java.util.TimeZone;

public class NIBBusiness extends Business {
    /**
     * The request needs a logged-in session; asyncRequest parses the reply into a DeviceBean and
     * hands it to resultListener.
     */
    public void requestWithApiName(String hid, long gid, Business.ResultListener<DeviceBean> resultListener) {
        ApiParams mApiParams = new ApiParams("tuya.xx", "1.0");
        mApiParams.setSessionRequire(true);
        mApiParams.putPostData("hid", hid);
        mApiParams.putPostData("timeZone", getTimeZone());
        mApiParams.setGid(gid);
        asyncRequest(mApiParams, DeviceBean.class, resultListener);
    }

    /**
     * Builds a "+HH:MM" offset from the default zone's current UTC offset. For example, "GMT+05:30"
     * gives "+05:30".
     */
    private String getTimeZone() {
        // 从时区显示名中截取偏移量，默认 +08:00
        String result = "+08:00";

        TimeZone timeZone = TimeZone.getDefault();
        if (null == timeZone) {
            return result;
        }

        // getOffset includes any daylight saving in effect now; dividing milliseconds by 60000
        // gives minutes, e.g. -12600000 ms is -210, formatted as GMT-03:30.
        int offsetMinutes = timeZone.getOffset(System.currentTimeMillis()) / 60000;
        String displayName = String.format(Locale.US, "GMT%c%02d:%02d", offsetMinutes < 0 ? '-' : '+',
                Math.abs(offsetMinutes) / 60, Math.abs(offsetMinutes) % 60);
        if (!TextUtils.isEmpty(displayName)) {
            // The sign is searched for as '+' first, then '-', and everything from it onward is
            // kept, so GMT-03:30 yields -03:30.
            int index = displayName.indexOf("+");
            if (index == -1) {
                index = displayName.indexOf("-");
            }
            if (index != -1) {
                result = displayName.substring(index);
            }

            if (!result.contains(":")) {
                //补齐":"
               String subString2 = result.substring(0, 3);
               String subString3 = result.substring(3);
               result = subString2 + ":" + subString3;
            }
        }
        return result;
    }
}
