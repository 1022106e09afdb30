/*
 * Builds its layout in code: a vertical root holding one switch. The cloud camera comes from the
 * "extra_camera_uuid" extra, and the switch starts from the EXTRA_SWITCH extra. Each toggle calls
 * save, which sends 1 or 0 to the cloud. A success stores the new state as the activity result. A
 * failure shows a toast and flips the switch back without saving again.
 */
package com.calverex.smart.ipc.camera.panel.ui.cloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.middleware.cloud.IThingCloudCamera;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.ipc.camera.panel.ui.R;

/**
 * The AI-detection setting of a camera's cloud storage (opened by the router target
 * "camera_cloud_ai_detect_config" with "extra_camera_uuid"): one switch that starts from the caller's
 * "DetectConfigSwitch" (1 on, 0 off); a change is saved in the camera's cloud AI config and, once the
 * cloud takes it, goes back to the caller as the result extra "DetectConfigSwitch".
 */
public class CameraCloudAIDetectConfigActivity extends BaseCameraActivity {
    public static final String EXTRA_SWITCH = "DetectConfigSwitch";

    private SwitchCompat detectSwitch;
    private IThingCloudCamera cloudCamera;

    @Override
    protected void initTheme() {
        // The theme is read from CameraUIThemeUtils at start, not fixed in the manifest.
        setTheme(CameraUIThemeUtils.getCurrentThemeResId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cloudCamera = ThingIPCSdk.getCloud().createCloudCamera(getIntent().getStringExtra("extra_camera_uuid"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        detectSwitch = new SwitchCompat(this);
        detectSwitch.setText(R.string.ipc_ai_video_analyse);
        // Only 1 starts the switch on; a missing extra (default 0) or any other value starts it
        // off.
        detectSwitch.setChecked(getIntent().getIntExtra(EXTRA_SWITCH, 0) == 1);
        // Every user toggle saves right away; there is no separate save step.
        detectSwitch.setOnCheckedChangeListener((button, checked) -> save(checked));
        root.addView(detectSwitch);
        setContentView(root);
        initToolbar();
        setDisplayHomeAsUpEnabled();
    }

    private void save(boolean checked) {
        int state = checked ? 1 : 0;
        cloudCamera.updateAIDetectSwitch(state, new IThingCloudCamera.CloudCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // Only a successful save sets a result, and the last success wins. If no save
                // succeeds, the caller gets the default RESULT_CANCELED and keeps its old value.
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_SWITCH, state));
            }

            @Override
            public void onFailure(String code, String msg) {
                CameraToastUtil.shortToast(CameraCloudAIDetectConfigActivity.this, R.string.fail);
                // The listener is detached while the switch is flipped back, so the revert does
                // not call save again and start a loop on repeated failures. The same listener is
                // attached again afterwards.
                detectSwitch.setOnCheckedChangeListener(null);
                detectSwitch.setChecked(!checked);
                detectSwitch.setOnCheckedChangeListener((button, on) -> save(on));
            }
        });
    }

    /**
     * Reads the switch itself, which can show a state whose save is still pending.
     */
    public boolean isDetectOn() {
        return detectSwitch.isChecked();
    }
}
