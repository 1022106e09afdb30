/*
 * Module entry point that opens TOCOCameraPanelActivity, passing on the bundle and request code,
 * only when the route target equals "toco_camera_panel"; every other target is ignored silently.
 */
package com.calverex.smart.ipc.camera.tocopanel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.camera.utils.IntentUtils;
import com.calverex.smart.ipc.camera.tocopanel.activity.TOCOCameraPanelActivity;

public class TocoPanelApp extends ModuleApp {
    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if (TextUtils.equals("toco_camera_panel", target)) {
            IntentUtils.startActivity(context, bundle, requestCode,TOCOCameraPanelActivity.class);
        }
    }

}
