/*
 * Adapter between the SDK's IResultCallback and the plug-in channel. The service calls onSuccess
 * or onError, and each forwards to one of the two channel callbacks through TUNIResultUtil. Create
 * one per request.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.api;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.sdk.api.IResultCallback;

/**
 * Turns a service's result into the plug-in's answer: success, or METHOD_UNKNOWN with the
 * service's error code and message.
 */
public class CommTTTResultCallback implements IResultCallback {
    private final ITUNIChannelCallback<ThingPluginResult> success;
    private final ITUNIChannelCallback<ThingPluginResult> fail;

    public CommTTTResultCallback(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        this.success = success;
        this.fail = fail;
    }

    @Override
    public void onSuccess() {
        TUNIResultUtil.success(success);
    }

    @Override
    public void onError(String code, String error) {
        // Every service failure is reported as METHOD_UNKNOWN; the service's own code and message
        // travel with it, so callers can still tell failures apart.
        TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN, code, error);
    }
}
