/*
 * Every request goes to a NodisturbModel built on this presenter's handler, and answers come back
 * as Result messages in handleMessage. The master switch state is cached in noDisturbOn: the
 * status answer fills it and pushes it to the view, and changeNoDisturbStatus compares against it.
 * Edits open NoDisturbSettingActivity for a result under REQUEST_EDIT, and a successful delete
 * reloads the whole list.
 */
package com.calverex.smart.message.base.presenter.nodisturb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.message.base.activity.nodisturb.NoDisturbListActivity;
import com.calverex.smart.message.base.activity.nodisturb.NoDisturbSettingActivity;
import com.calverex.smart.message.base.model.nodisturb.NodisturbModel;
import com.calverex.smart.message.base.utils.NoDisturbMessageUtil;
import com.calverex.smart.message.base.view.INoDisturbListView;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.calverex.stencil.utils.ActivityUtils;
import com.calverex.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Recurring do-not-disturb schedules: the master switch, the list, edit and delete.
 */
public class NodisturbListPresenter extends BasePresenter {

    /**
     * The request code for the editor; onActivityResult reacts only to this code.
     */
    public static final int REQUEST_EDIT = 1001;

    private final Context mContext;
    private final INoDisturbListView mView;
    private final NodisturbModel mModel;
    /**
     * Stays null until the first status answer or user change, so the first changeNoDisturbStatus
     * call always sends.
     */
    private Boolean noDisturbOn;

    public NodisturbListPresenter(Context context, INoDisturbListView view) {
        super();
        this.mContext = context;
        this.mView = view;
        this.mModel = new NodisturbModel(context, mHandler);
    }

    public void getNoDisturbStatus() {
        mModel.getNoDisturbStatus();
    }

    public void refreshList() {
        mModel.getNodisturbList();
    }

    /** Saves the master switch; the state the screen was just given is not sent back. */
    public void changeNoDisturbStatus(boolean isChecked) {
        // Example: the status answer caches true and the view ticks its switch, which calls back
        // with true and returns here. A user then turning it off caches false and sends it.
        if (noDisturbOn != null && noDisturbOn == isChecked) {
            return;
        }
        noDisturbOn = isChecked;
        mModel.nodisturbSetting(isChecked);
    }

    public void gotoEditSetting(Context context, boolean isEdit, DeviceAlarmNotDisturbVO bean) {
        // The editor's device dialog reads this key to open on all devices or on the chosen ones.
        PreferencesUtil.set("nodisturb_select_all", bean.isAllDevIds());
        Intent intent = new Intent(context, NoDisturbSettingActivity.class);
        intent.putExtra("extra_device_alarm_nodisturb", bean);
        intent.putExtra("extra_device_alarm_nodisturb_edit", isEdit);
        if (context instanceof Activity) {
            // The current screen's FROM_FLUTTER flag is passed on to the editor; without an
            // Activity there is no intent to read it from.
            intent.putExtra(NoDisturbListActivity.FROM_FLUTTER,
                    ((Activity) context).getIntent().getBooleanExtra(NoDisturbListActivity.FROM_FLUTTER, false));
            ActivityUtils.startActivityForResult((Activity) context, intent, REQUEST_EDIT, 3, false);
        } else {
            context.startActivity(intent);
        }
    }

    public void removeNodisturb(long id) {
        mModel.removeNodisturb(id);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code together with result code 1002 marks data changed; all other
        // results are ignored.
        if (requestCode == REQUEST_EDIT && resultCode == 1002) {
            NoDisturbMessageUtil.INSTANCE.setDataUpdateStatus();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case NodisturbModel.WHAT_GET_NODISTURB_STATUS_OK:
                noDisturbOn = (Boolean) result.obj;
                mView.changeNoDisturbStatus(noDisturbOn);
                break;
            case NodisturbModel.WHAT_SET_NODISTURB_STATUS_OK:
                NoDisturbMessageUtil.INSTANCE.setDataUpdateStatus();
                break;
            case NodisturbModel.WHAT_GET_NODISTURB_LIST_OK:
                // The view gets the list as the model sent it, through an unchecked cast.
                mView.refreshNoDisturbList((List<DeviceAlarmNotDisturbVO>) result.obj);
                break;
            case NodisturbModel.WHAT_NODISTURB_LIST_REFRESH:
                if ("".equals(result.obj)) {
                    // Alarm pushes are off: there is no schedule to show.
                    mView.refreshNoDisturbList(new ArrayList<>());
                }
                break;
            case NodisturbModel.WHAT_REMOVE_NODISTURB_OK:
                NoDisturbMessageUtil.INSTANCE.setDataUpdateStatus();
                // A delete is followed by a full reload rather than by removing the row locally.
                refreshList();
                break;
            case NodisturbModel.WHAT_UPDATE_NODISTURB_FAIL:
                NetworkErrorHandler.showErrorTip(mContext, result.getErrorCode(), result.getError());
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
