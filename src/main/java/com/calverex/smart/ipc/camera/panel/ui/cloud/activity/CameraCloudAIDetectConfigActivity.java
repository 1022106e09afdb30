package com.calverex.smart.ipc.camera.panel.ui.cloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.ipc.camera.panel.ui.R;

/**
 * The AI-detection setting of a camera's cloud storage (opened by the router target
 * "camera_cloud_ai_detect_config" with "extra_camera_uuid"): one switch, whose state (1 on, 0 off)
 * goes back to the caller as the result extra "DetectConfigSwitch"; it starts from that extra if
 * the caller gives it.
 */
public class CameraCloudAIDetectConfigActivity extends BaseCameraActivity {
    public static final String EXTRA_SWITCH = "DetectConfigSwitch";

    private SwitchCompat detectSwitch;

    @Override
    protected void initTheme() {
        setTheme(CameraUIThemeUtils.getCurrentThemeResId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        detectSwitch = new SwitchCompat(this);
        detectSwitch.setText(R.string.ipc_ai_video_analyse);
        detectSwitch.setChecked(getIntent().getIntExtra(EXTRA_SWITCH, 0) == 1);
        detectSwitch.setOnCheckedChangeListener((button, checked) -> report(checked));
        root.addView(detectSwitch);
        setContentView(root);
        initToolbar();
        setDisplayHomeAsUpEnabled();
    }

    private void report(boolean checked) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SWITCH, checked ? 1 : 0));
    }

    public boolean isDetectOn() {
        return detectSwitch.isChecked();
    }
}
