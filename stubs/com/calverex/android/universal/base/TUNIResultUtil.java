// Stand-in for the TUNI container's result helper (vendor-internal, served by no registry): wraps a
// plug-in's data or error into a ThingPluginResult and hands it to the callback of the request.
package com.calverex.android.universal.base;

import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

public class TUNIResultUtil {

    @SuppressWarnings("rawtypes")
    public static void success(ITUNIChannelCallback callback) {
        success(callback, null);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void success(ITUNIChannelCallback callback, Object data) {
        if (callback != null) {
            callback.onResult(syncSuccess(data));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void error(ITUNIChannelCallback callback, TUNIPluginError error) {
        error(callback, error, null, null);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void error(ITUNIChannelCallback callback, TUNIPluginError error, String innerMsg) {
        error(callback, error, null, innerMsg);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void error(ITUNIChannelCallback callback, TUNIPluginError error,
                             String innerCode, String innerMsg) {
        if (callback != null) {
            ThingPluginResult result = syncError(error);
            result.innerErrorCode = innerCode;
            result.innerErrorMsg = innerMsg;
            callback.onResult(result);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ThingPluginResult syncSuccess(Object data) {
        ThingPluginResult result = new ThingPluginResult();
        result.success = true;
        result.data = data;
        return result;
    }

    public static ThingPluginResult syncError(TUNIPluginError error) {
        ThingPluginResult result = new ThingPluginResult();
        result.success = false;
        result.errorCode = error.getErrorCode();
        result.errorMsg = error.getErrorMsg();
        return result;
    }
}
