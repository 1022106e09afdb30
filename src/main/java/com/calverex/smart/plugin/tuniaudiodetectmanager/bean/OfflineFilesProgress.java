/*
 * Bridges earphone offline file transfer callbacks to plugin channel results. Errors go to the
 * fail callback, progress goes through the event limiter, and the final session id goes to the
 * success callback.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.earphone.enhance.api.listener.IOfflineFilesProgress;
import com.calverex.smart.earphone.enhance.common.limiter.EventLimitManager;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

public class OfflineFilesProgress implements IOfflineFilesProgress {
    private EventLimitManager eventLimitManager;
    private ITUNIChannelCallback<ThingPluginResult<Long>> success;
    private ITUNIChannelCallback<ThingPluginResult> fail;

    public OfflineFilesProgress(
            EventLimitManager eventLimitManager,
            ITUNIChannelCallback<ThingPluginResult<Long>> success,
            ITUNIChannelCallback<ThingPluginResult> fail) {
        this.eventLimitManager = eventLimitManager;
        this.success = success;
        this.fail = fail;
    }

    @Override
    public void onError(String code, String error) {
        // Wraps every error as METHOD_UNKNOWN and passes the underlying code and message through.
        TUNIResultUtil.error(this.fail, TUNIPluginError.METHOD_UNKNOWN, code, error);
    }

    @Override
    public void onProgress(com.calverex.smart.earphone.enhance.api.bean.DeviceOfflineFileStatus deviceOfflineFileStatus) {
        if (eventLimitManager != null) {
            // Hands each snapshot to the limiter under the onOfflineFilesProgressEvent name; with
            // a null limiter the update is dropped.
            eventLimitManager.submitData("onOfflineFilesProgressEvent",deviceOfflineFileStatus);
        }
    }

    @Override
    public void onSuccess(long sessionId) {
        if(success != null){
            // Boxes the primitive session id to match the Long result type.
            TUNIResultUtil.success(this.success, Long.valueOf(sessionId));
        }
    }
}
