/*
 * Presents the camera's old settings list from values cached by an MQTT device manager that it
 * creates for the device. updateSettingData rebuilds all four rows from the latest values and
 * pushes them to the view. It runs at construction, on resume, on every data point update and
 * after a failed publish. Taps open a dialog or start another screen. The dialogs' choices come
 * back through setPIRValue with publishPIR, or through enableMontionTracking. onDestroy must be
 * called to unregister and release the manager.
 */
package com.calverex.smart.ipc.old.panelmore.presenter;

import android.app.Activity;
import android.content.Context;

import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.uiview.adapter.SettingItem;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.old.panelmore.activity.CameraMonitorTimerSetActivity;
import com.calverex.smart.ipc.old.panelmore.activity.MotionMonitorActivity;
import com.calverex.smart.ipc.old.panelmore.view.ICameraSettingView;

import java.util.ArrayList;
import java.util.List;

/**
 * The old camera settings: PIR level ("pir_sensitivity", 0 off to 3 high, set in a dialog), motion
 * tracking ("motion_tracking", on/off in a dialog), motion monitoring (its own screen, request
 * 30001) and the monitoring time piece (its own screen, request 30002).
 */
public class CameraSettingPresenter implements IThingMqttCameraDeviceManager.OnDpUpdateListener {
    public static final String DP_PIR = "pir_sensitivity";
    public static final String DP_MOTION_TRACKING = "motion_tracking";
    public static final String ID_MOTION_MONITOR = "motion_monitor";
    public static final String ID_TIME_PIECE = "motion_timer_piece";
    /**
     * Request codes passed with gotoActivity so the screens that are started can be told apart.
     */
    public static final int REQUEST_MOTION_MONITOR = 30001;
    public static final int REQUEST_TIME_PIECE = 30002;

    private final Context mContext;
    private final ICameraSettingView mView;
    private final String mDevId;
    private final IThingMqttCameraDeviceManager mDeviceManager;
    /**
     * The PIR level shown and sent, 0 to 3 when it comes from readPIR; every updateSettingData
     * overwrites it with the reported level.
     */
    private int mPIRValue;

    public CameraSettingPresenter(Context context, ICameraSettingView view, String devId) {
        mContext = context;
        mView = view;
        mDevId = devId;
        mDeviceManager = new MqttIPCCameraDeviceManager(devId, context);
        // The listener is set before the device listener is registered, and rows are built at
        // once, so the view must accept updateSettingList from inside this constructor.
        mDeviceManager.setOnDpUpdateListener(this);
        mDeviceManager.registorThingDeviceListener();
        updateSettingData();
    }

    public String getDevId() {
        return mDevId;
    }

    /** Shows the rows again from the values the camera reported. */
    public void updateSettingData() {
        // Clamping in readPIR keeps the index into levels inside 0..3.
        mPIRValue = readPIR();
        String[] levels = {
                mContext.getString(R.string.ipc_settings_status_off),
                mContext.getString(R.string.ipc_settings_status_low),
                mContext.getString(R.string.ipc_settings_status_mid),
                mContext.getString(R.string.ipc_settings_status_high)};
        // A missing tracking value gives "null", which parses as false, so the row shows off.
        Object tracking = mDeviceManager.getDpValue(DP_MOTION_TRACKING);
        Object piece = mDeviceManager.getDpValue(ID_TIME_PIECE);
        List<SettingItem> items = new ArrayList<>();
        items.add(SettingItem.normal(DP_PIR, mContext.getString(R.string.ipc_pir_setting), levels[mPIRValue]));
        items.add(SettingItem.normal(DP_MOTION_TRACKING, mContext.getString(R.string.ipc_motion_tracking),
                mContext.getString(Boolean.parseBoolean(String.valueOf(tracking))
                        ? R.string.ipc_settings_status_on : R.string.ipc_settings_status_off)));
        items.add(SettingItem.normal(ID_MOTION_MONITOR, mContext.getString(R.string.ipc_motion_settings), ""));
        // The stored piece is shown as raw text, empty when the camera has not reported one.
        items.add(SettingItem.normal(ID_TIME_PIECE, mContext.getString(R.string.ipc_motion_time_piece),
                piece == null ? "" : String.valueOf(piece)));
        mView.updateSettingList(items);
    }

    private int readPIR() {
        Object value = mDeviceManager.getDpValue(DP_PIR);
        try {
            // A non-number such as "abc" gives 0; out-of-range numbers are clamped, so "5" becomes
            // 3 and "-1" becomes 0.
            int level = value == null ? 0 : Integer.parseInt(String.valueOf(value));
            return Math.max(0, Math.min(3, level));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Ids that match no row are ignored.
     */
    public void onClick(String id) {
        if (DP_PIR.equals(id)) {
            mView.showPIRDialog();
        } else if (DP_MOTION_TRACKING.equals(id)) {
            mView.showMotionTrackingDialog();
        } else if (ID_MOTION_MONITOR.equals(id)) {
            mView.gotoActivity(MotionMonitorActivity.getGotoMovementCheckActivityIntent(mDevId, mContext),
                    REQUEST_MOTION_MONITOR);
        } else if (ID_TIME_PIECE.equals(id)) {
            // Passes the current piece text, or null if none has been reported, so the timer
            // screen can start from it.
            Object piece = mDeviceManager.getDpValue(ID_TIME_PIECE);
            mView.gotoActivity(CameraMonitorTimerSetActivity.getCameraMonitorTimerSetActivityIntent(mDevId,
                    piece == null ? null : String.valueOf(piece), mContext), REQUEST_TIME_PIECE);
        }
    }

    public int getPIRValue() {
        return mPIRValue;
    }

    /**
     * Not clamped. Call publishPIR before the next updateSettingData, which would replace the
     * value with the reported level.
     */
    public void setPIRValue(int value) {
        mPIRValue = value;
    }

    public void publishPIR() {
        mDeviceManager.publishDps(DP_PIR, mPIRValue);
    }

    public void enableMontionTracking(boolean enable) {
        mDeviceManager.publishDps(DP_MOTION_TRACKING, enable);
    }

    /** Leaving the settings normally closes the camera screens. */
    public void exitNormal(Activity activity) {
        // The activity argument is not read; the view is asked to exit with level 0.
        mView.exit(0);
    }

    public void onResume() {
        updateSettingData();
    }

    public void onPause() {
    }

    public void onDestroy() {
        // Unregisters before destroying the manager, so no update arrives while it is being torn
        // down.
        mDeviceManager.unRegistorThingDeviceListener();
        mDeviceManager.onDestroy();
    }

    @Override
    public void onDpUpdate(String dpCode, Object value) {
        // Any data point, relevant or not, rebuilds all rows.
        updateSettingData();
    }

    @Override
    public void onPublishFailed(String dpCode, String code, String error) {
        // Redrawing after the toast puts the rows back to the reported values instead of the
        // failed choice.
        CameraToastUtil.shortToast(mContext, R.string.fail);
        updateSettingData();
    }
}
