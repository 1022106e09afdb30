/*
 * Singleton that reads the "url" field from the JSON answer of a cloud-storage url query and
 * routes to the web container with that url added to the caller's extras.
 */
package com.calverex.smart.ipc.panel.api.cloud;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.utils.L;

/**
 * Opens the cloud storage pages that the cloud names (the answer of a cloud-storage url query) in
 * the web container (router target "thingweb", url under "Uri").
 */
public class CameraCloudPanelManager {
    private static final String TAG = "CameraCloudPanelManager";
    private static final CameraCloudPanelManager INSTANCE = new CameraCloudPanelManager();

    public static CameraCloudPanelManager getInstance() {
        return INSTANCE;
    }

    public void jumpToCloudWebContainer(Context context, JSONObject urlConfig, Bundle extras) {
        // A null config, or a missing or empty url, only logs a warning and opens nothing.
        String url = urlConfig == null ? null : urlConfig.getString("url");
        if (TextUtils.isEmpty(url)) {
            L.w(TAG, "no cloud storage url in " + urlConfig);
            return;
        }
        // Copies the extras, so putting "Uri" never changes the caller's bundle.
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        bundle.putString("Uri", url);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "thingweb", bundle));
    }
}
