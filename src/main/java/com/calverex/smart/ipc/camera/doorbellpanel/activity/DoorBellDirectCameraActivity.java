/*
 * Handles a doorbell push that needs no calling screen. It reads "devId", opens the preview panel
 * for that device when the id is not empty, and finishes at once in either case. onDestroy then
 * clears the doorbell state that ActivityUtils holds.
 */
package com.calverex.smart.ipc.camera.doorbellpanel.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.L;

/**
 * A doorbell push of any type but "doorbell" (for example a visitor seen by the camera): it goes
 * straight to the doorbell's live view (extra "devId") without a calling screen, then closes.
 */
public class DoorBellDirectCameraActivity extends AppCompatActivity {
    private static final String TAG = "DoorBellDirectCameraActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String devId = getIntent().getStringExtra("devId");
        L.i(TAG, "direct camera, devId=" + devId);
        if (!TextUtils.isEmpty(devId)) {
            // No devId means nothing opens, but the activity still closes below.
            UrlRouterUtils.gotoPreviewPanel(this, devId, null);
        }
        // Runs on every path, so this screen never stays visible.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Always reached after finish() above, so the flag and the message id are reset even when
        // nothing opened.
        ActivityUtils.setInDoorbellActivity(false);
        ActivityUtils.setCurrentDoorbellMessageId(null);
    }
}
