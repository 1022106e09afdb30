/*
 * Presents motion monitoring as a switch row followed, only while the switch is on, by three check
 * rows for the sensitivity levels. update builds the rows from the manager's cached values, and it
 * runs at construction, after any data point update and after a failed publish. Switch and check
 * actions publish the new value, and the redraw waits for the camera's update.
 */
package com.calverex.smart.ipc.old.panelmore.presenter;

import android.content.Context;

import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.uiview.adapter.ISettingListView;
import com.calverex.smart.camera.uiview.adapter.SettingItem;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Motion monitoring: on/off ("motion_switch") and, when on, its sensitivity ("motion_sensitivity",
 * 0 low to 2 high) as a choice list.
 */
public class MotionMonitorPresenter implements IThingMqttCameraDeviceManager.OnDpUpdateListener {
    public static final String DP_SWITCH = "motion_switch";
    public static final String DP_SENSITIVITY = "motion_sensitivity";
    /**
     * The array index equals the sensitivity value, so level 1 is shown with
     * ipc_settings_status_mid.
     */
    private static final int[] LEVELS = {
            R.string.ipc_settings_status_low, R.string.ipc_settings_status_mid, R.string.ipc_settings_status_high};

    private final Context mContext;
    private final ISettingListView mView;
    private final IThingMqttCameraDeviceManager mDeviceManager;

    public MotionMonitorPresenter(Context context, ISettingListView view, String devId) {
        mContext = context;
        mView = view;
        mDeviceManager = new MqttIPCCameraDeviceManager(devId, context);
        mDeviceManager.setOnDpUpdateListener(this);
        mDeviceManager.registorThingDeviceListener();
        update();
    }

    private void update() {
        // A missing value reads as "null" and thus off, which hides the sensitivity rows.
        boolean on = Boolean.parseBoolean(String.valueOf(mDeviceManager.getDpValue(DP_SWITCH)));
        // A missing level becomes "null", which matches no index, so no row is checked.
        String level = String.valueOf(mDeviceManager.getDpValue(DP_SENSITIVITY));
        List<SettingItem> items = new ArrayList<>();
        items.add(SettingItem.switcher(DP_SWITCH, mContext.getString(R.string.ipc_motion_settings), on));
        if (on) {
            for (int i = 0; i < LEVELS.length; i++) {
                // Row ids carry the level after a colon, for example "motion_sensitivity:2".
                items.add(SettingItem.check(DP_SENSITIVITY + ":" + i, mContext.getString(LEVELS[i]),
                        level.equals(String.valueOf(i))));
            }
        }
        mView.updateSettingList(items);
    }

    public void onClick(String id) {
    }

    public void onSwitched(String id, boolean isOpen) {
        if (DP_SWITCH.equals(id)) {
            // Rows are not redrawn here; the new state shows once onDpUpdate arrives.
            mDeviceManager.publishDps(DP_SWITCH, isOpen);
        }
    }

    public void onChecked(String id, boolean checked) {
        // Ids without the "motion_sensitivity:" prefix belong to other rows and are ignored.
        if (id == null || !id.startsWith(DP_SENSITIVITY + ":")) {
            return;
        }
        // Takes the text after the colon, so "motion_sensitivity:1" gives "1".
        String level = id.substring(DP_SENSITIVITY.length() + 1);
        // Unchecking a row, or checking the level already reported, publishes nothing; the redraw
        // restores the check marks to the reported level.
        if (!checked || level.equals(String.valueOf(mDeviceManager.getDpValue(DP_SENSITIVITY)))) {
            update();
            return;
        }
        // The level text comes from ids that update built from 0..2, so it parses as an int.
        mDeviceManager.publishDps(DP_SENSITIVITY, Integer.parseInt(level));
    }

    public void onDestroy() {
        // Unregister before destroy, as in the settings presenter, so no update reaches the view
        // during teardown.
        mDeviceManager.unRegistorThingDeviceListener();
        mDeviceManager.onDestroy();
    }

    @Override
    public void onDpUpdate(String dpCode, Object value) {
        update();
    }

    @Override
    public void onPublishFailed(String dpCode, String code, String error) {
        CameraToastUtil.shortToast(mContext, R.string.fail);
        update();
    }
}
