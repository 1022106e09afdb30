/*
 * Settings list screen that acts as the passive view for a CameraSettingPresenter. Lifecycle
 * calls, back presses and row clicks are forwarded to the presenter. The presenter in turn calls
 * back into this screen through ICameraSettingView to show the PIR sensitivity and motion-tracking
 * dialogs, start sub-screens for a result, or leave the camera flow. Results from either of two
 * request codes make the presenter reload its settings data.
 */
package com.calverex.smart.ipc.old.panelmore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.NumberPicker;

import com.calverex.smart.camera.ui.old.R;
import com.calverex.smart.camera.uiview.dialog.BaseDialog;
import com.calverex.smart.camera.uiview.dialog.CustomDialog;
import com.calverex.smart.camera.uiview.dialog.IViewConvertListener;
import com.calverex.smart.camera.uiview.dialog.ViewHolder;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.old.panelmore.presenter.CameraSettingPresenter;
import com.calverex.smart.ipc.old.panelmore.view.ICameraSettingView;

public class CameraSettingActivity extends BaseListActivity implements ICameraSettingView {

    private static final String TAG = "CameraSettingActivity";

    private CameraSettingPresenter mPresenter;
    private BaseDialog mPIRDialog;
    private BaseDialog mMontionTrackingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d(TAG, "+++++++++++++++++++++++");
        // mDevId is inherited and is read after super.onCreate. Every other callback here uses
        // mPresenter, so they all depend on this assignment.
        mPresenter = new CameraSettingPresenter(this, this, mDevId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Keeps the presenter's device id under the key "devId" in the saved state.
        outState.putString("devId", mPresenter.getDevId());
    }

    @Override
    public void onBackPressed() {
        // The presenter is told about a normal exit before the default back handling finishes the
        // screen.
        mPresenter.exitNormal(this);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sub-screens started through gotoActivity return here, and a result for either listed
        // code makes the presenter refresh the list data.
        if (requestCode == 30001 || requestCode == 30002) {
            mPresenter.updateSettingData();
        }
    }

    @Override
    protected void onResume() {
        // The presenter is notified before the base class resumes, and likewise before the base
        // class pauses or is destroyed below.
        mPresenter.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(String id) {
        mPresenter.onClick(id);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {

    }

    @Override
    public void onSwitched(String id, boolean isOpen) {

    }

    @Override
    public void showPIRDialog() {
        // A new dialog is built on each call. Its layout is filled in convertView, which wires the
        // picker and button to the presenter.
        mPIRDialog = new CustomDialog()
                .setmViewConvertListener(new IViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseDialog dialog) {
                        // Four levels whose array index is the picker value, from 0 for off to 3
                        // for high, so the value passed to setPIRValue is in 0-3.
                        String[] display = new String[]{
                                getResources().getString(R.string.ipc_settings_status_off),
                                getResources().getString(R.string.ipc_settings_status_low),
                                getResources().getString(R.string.ipc_settings_status_mid),
                                getResources().getString(R.string.ipc_settings_status_high),
                        };

                        holder.setNumberPickDisplay(R.id.np_pir, display);
                        holder.setNumberPickStartAndEndValue(R.id.np_pir, 0, display.length - 1);
                        // The picker starts at the presenter's current PIR value, which is
                        // expected to be one of the indexes above.
                        holder.setNumberPickerCurValue(R.id.np_pir, mPresenter.getPIRValue());
                        holder.setOnValueChangeListener(R.id.np_pir, new NumberPicker.OnValueChangeListener() {
                            @Override
                            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                                L.d(TAG, "oldVal " + oldVal + "newVal " + newVal);
                                // Each scroll step only updates the presenter's pending value;
                                // nothing is sent to the device until publishPIR.
                                mPresenter.setPIRValue(newVal);
                            }
                        });

                        holder.setOnClickListener(R.id.btn_cancel_pir, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The button with id btn_cancel_pir publishes the pending PIR
                                // value before closing, so it acts as the confirm action for this
                                // dialog.
                                mPresenter.publishPIR();
                                mPIRDialog.dismiss();
                            }
                        });
                    }
                })
                .setLayoutId(R.layout.camera_dialog_pir_setting)
                .setOutCancel(true);

        if (!mPIRDialog.isAdded())
            mPIRDialog.show(getSupportFragmentManager(), "pir_dialog");
    }

    @Override
    public void showMotionTrackingDialog() {

        mMontionTrackingDialog = new CustomDialog()
                .setmViewConvertListener(new IViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseDialog dialog) {
                        // The open and close buttons pass true or false to the presenter and
                        // dismiss the dialog. The third button only dismisses it.
                        holder.setOnClickListener(R.id.btn_motion_tracking_open, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                L.d(TAG, " btn_motion_tracking_open ");
                                mPresenter.enableMontionTracking(true);
                                mMontionTrackingDialog.dismiss();
                            }
                        });

                        holder.setOnClickListener(R.id.btn_motion_tracking_close, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                L.d(TAG, " btn_motion_tracking_open ");
                                mPresenter.enableMontionTracking(false);
                                mMontionTrackingDialog.dismiss();
                            }
                        });

                        holder.setOnClickListener(R.id.btn_cancel_motion_tracking, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMontionTrackingDialog.dismiss();
                            }
                        });
                    }
                })
                .setLayoutId(R.layout.camera_dialog_motion_tracking)
                .setOutCancel(true);
        if (!mMontionTrackingDialog.isAdded())
            mMontionTrackingDialog.show(getSupportFragmentManager(), "motion_tracking_dialog");
    }

    @Override
    String getActivityTitle() {
        return getString(R.string.activity_title_setting);
    }

    @Override
    public void exit(int level) {
        // The level argument is not used; every exit request ends the camera flow the same way.
        ActivityUtils.finishCamera();
    }

    @Override
    public void gotoActivity(Intent intent, int requestCode) {
        // Opened for a result so that onActivityResult can react to the request code when the
        // sub-screen returns.
        com.calverex.stencil.utils.ActivityUtils.startActivityForResult(this, intent, requestCode, 0, false);
    }
}
