/*
 * Motion-detection settings list that hands its clicks, switch changes and checkbox changes to a
 * MotionMonitorPresenter built from the device id, and destroys that presenter along with the
 * screen. The static helper builds the launch intent with the device id under "extra_camera_uuid".
 */
package com.calverex.smart.ipc.old.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.camera.ui.old.R;
import com.calverex.smart.ipc.old.panelmore.presenter.MotionMonitorPresenter;

public class MotionMonitorActivity extends BaseListActivity {
    private MotionMonitorPresenter mPresenter;

    public static Intent getGotoMovementCheckActivityIntent(String devId, Context context){
        Intent intent = new Intent( context, MotionMonitorActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate, because mDevId is inherited and read here; every list
        // callback below needs this presenter.
        mPresenter = new MotionMonitorPresenter(this, this, mDevId);
    }

    @Override
    public void onClick(String id) {
        mPresenter.onClick(id);
    }

    @Override
    public void onSwitched(String id, boolean switchState) {
        mPresenter.onSwitched(id, switchState);
    }

    @Override
    public void onChecked(String id, boolean checked) {
        mPresenter.onChecked(id, checked);
    }

    @Override
    String getActivityTitle() {
        return getString(R.string.ipc_motion_settings);
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
