/*
 * dealPushStatus asks the push service for the PUSH_ALARM status and answers through
 * PushStatusCallback from both the success branch and the error branch. Only a successful answer
 * rewrites the status kept by PushStatusUtils.
 */
package com.calverex.smart.message.base.model.nodisturb;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.message.base.utils.PushStatusUtils;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.push.PushType;

/**
 * Reads whether alarm pushes reach this phone, keeps it as the local push status and tells the
 * caller; without an answer the caller gets the last local status.
 */
public class PushStatusModel {

    public interface PushStatusCallback {
        void onResult(boolean isOpen);
    }

    public void dealPushStatus(final PushStatusCallback callback) {
        ThingHomeSdk.getPushInstance().getPushStatusByType(PushType.PUSH_ALARM, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // A null answer counts as closed. The status is stored as 1 or 0 before the caller
                // hears it, so a later failed request falls back to this value.
                boolean open = result != null && result;
                PushStatusUtils.updateLocalPushStatus(open ? 1 : 0);
                callback.onResult(open);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // On error the stored status is left as is; if none was ever stored,
                // PushStatusUtils reports open.
                callback.onResult(PushStatusUtils.isLocalPushOpen());
            }
        });
    }
}
