/*
 * Each dialog works on a local boolean array that its multi-choice listener keeps in step with the
 * ticks, and only the confirm button turns that array into a result for the view. The device
 * picker takes two steps. gotoSelectDevice stores the current selection and requests the device
 * list, and the dialog opens when WHAT_GET_NODISTURB_DEVICES_OK reaches handleMessage. The
 * all-devices choice lives in preferences under nodisturb_select_all, which NodisturbListPresenter
 * sets before opening this editor.
 */
package com.calverex.smart.message.base.presenter.nodisturb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.model.nodisturb.NodisturbModel;
import com.calverex.smart.message.base.utils.NoDisturbMessageUtil;
import com.calverex.smart.message.base.view.INoDisturbSettingView;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean;
import com.calverex.stencil.utils.PreferencesUtil;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Editor of one do-not-disturb schedule: saves or edits it, and picks its repeat days (mask of
 * seven '0'/'1', Sunday first) and its devices (all, or a chosen set).
 */
public class NoDisturbSettingPresenter extends BasePresenter {

    private final Context mContext;
    private final INoDisturbSettingView mView;
    private final NodisturbModel mModel;
    /**
     * The selection passed to gotoSelectDevice, held until the device list arrives; null means
     * nothing is chosen.
     */
    private String[] pendingSelected;

    public NoDisturbSettingPresenter(Context context, INoDisturbSettingView view) {
        super();
        this.mContext = context;
        this.mView = view;
        this.mModel = new NodisturbModel(context, mHandler);
    }

    public void saveNodisturbAlarm(String startTime, String endTime, String devIds, String loops) {
        mModel.noDisturbAddAlarm(startTime, endTime, devIds, loops);
    }

    public void editNodisturbAlarm(long id, String startTime, String endTime, String devIds, String loops) {
        mModel.editNodisturbAlarm(id, startTime, endTime, devIds, loops);
    }

    public void gotoSetRepeatPeriod(String option) {
        // getWeekdays has an empty slot at index 0 and Sunday at index 1. The range 1 to 8
        // therefore gives seven localized names from Sunday to Saturday, matching the mask order.
        String[] days = Arrays.copyOfRange(new DateFormatSymbols().getWeekdays(), 1, 8);
        final boolean[] checked = new boolean[7];
        for (int i = 0; i < 7; i++) {
            // A null or wrong-length option ticks nothing. For example, '0111110' ticks Monday to
            // Friday.
            checked[i] = option != null && option.length() == 7 && option.charAt(i) == '1';
        }
        new AlertDialog.Builder(mContext)
                .setMultiChoiceItems(days, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton(com.calverex.smart.base.R.string.cancel, null)
                .setPositiveButton(com.calverex.smart.base.R.string.thing_confirm, (dialog, which) -> {
                    // Cancel leaves the view's mask unchanged. Confirm always sends seven
                    // characters; for example, ticking only Sunday and Saturday gives '1000001'.
                    StringBuilder mask = new StringBuilder();
                    for (boolean day : checked) {
                        mask.append(day ? '1' : '0');
                    }
                    mView.setRepeateTime(mask.toString());
                })
                .show();
    }

    /** Loads the devices, then lets the user pick all devices or some of them. */
    public void gotoSelectDevice(String[] selected) {
        pendingSelected = selected;
        mModel.getNoDisturbDeviceList();
    }

    private void showDevices(final List<NodisturbDevicesBean> devices) {
        // When the key was never stored, the dialog starts on all devices.
        final boolean allSelected = PreferencesUtil.getBoolean("nodisturb_select_all", true);
        List<String> selected = pendingSelected == null ? new ArrayList<>() : Arrays.asList(pendingSelected);
        String[] names = new String[devices.size() + 1];
        // Row 0 is the all-devices row, so device i sits at row i + 1 in both arrays.
        final boolean[] checked = new boolean[devices.size() + 1];
        names[0] = mContext.getString(R.string.thing_message_all_device);
        checked[0] = allSelected;
        for (int i = 0; i < devices.size(); i++) {
            names[i + 1] = devices.get(i).getDevName();
            // While all devices is on, no single device shows ticked. Example: devices A and B,
            // selection {B} and the flag false give checked [false, false, true].
            checked[i + 1] = !allSelected && selected.contains(devices.get(i).getDevId());
        }
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.thing_message_sub_device)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton(com.calverex.smart.base.R.string.cancel, null)
                .setPositiveButton(com.calverex.smart.base.R.string.thing_confirm, (dialog, which) -> {
                    // The saved flag is whatever row 0 shows at confirm, so it also decides how
                    // the next dialog opens.
                    PreferencesUtil.set("nodisturb_select_all", checked[0]);
                    if (checked[0]) {
                        // null tells the view that every device is meant; the individual ticks are
                        // ignored.
                        mView.setSelectedDevice(null);
                        return;
                    }
                    // Ids follow the device order, and the set drops repeated ids. With nothing
                    // ticked, the view gets an empty set, not null.
                    Set<String> ids = new LinkedHashSet<>();
                    for (int i = 0; i < devices.size(); i++) {
                        if (checked[i + 1]) {
                            ids.add(devices.get(i).getDevId());
                        }
                    }
                    mView.setSelectedDevice(ids);
                })
                .show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case NodisturbModel.WHAT_ADD_NODISTURB_ALARM_OK:
            case NodisturbModel.WHAT_UPDATE_NODISTURB_OK:
                // Add and edit share their outcome handling: loading is hidden either way, and
                // only success marks data changed and tells the view.
                mView.showLoading(false);
                NoDisturbMessageUtil.INSTANCE.setDataUpdateStatus();
                mView.saveAlarmSuccess();
                break;
            case NodisturbModel.WHAT_ADD_NODISTURB_ALARM_FAIL:
            case NodisturbModel.WHAT_UPDATE_NODISTURB_FAIL:
                mView.showLoading(false);
                NetworkErrorHandler.showErrorTip(mContext, result.getErrorCode(), result.getError());
                break;
            case NodisturbModel.WHAT_GET_NODISTURB_DEVICES_OK:
                // A null device list opens the dialog with only the all-devices row.
                showDevices(result.obj == null ? new ArrayList<>() : (List<NodisturbDevicesBean>) result.obj);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
