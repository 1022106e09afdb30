package com.calverex.smart.ipc.panel.api.cloud;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.utils.L;

/**
 * Opens the cloud-storage pages (buy, renew) that the cloud names.
 */
public final class CameraCloudPanelManager {
    private static final String TAG = "CameraCloudPanelManager";
    private static final CameraCloudPanelManager INSTANCE = new CameraCloudPanelManager();

    private CameraCloudPanelManager() {
    }

    public static CameraCloudPanelManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the page of the cloud's answer (its "url") in the web container (router target
     * "thingweb"); extras go along with it.
     */
    public void jumpToCloudWebContainer(Context context, JSONObject urlConfig, Bundle extras) {
        String url = urlConfig == null ? null : urlConfig.getString("url");
        if (context == null || TextUtils.isEmpty(url)) {
            L.e(TAG, "jumpToCloudWebContainer, no url in " + urlConfig);
            return;
        }
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        bundle.putString("Uri", url);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "thingweb", bundle));
    }
}
