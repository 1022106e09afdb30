/*
 * The presenter builds a NodisturbModel on its own handler. init then subscribes two
 * forever-observers to the model's LiveData, which forward the alarm subtitle text and the
 * once-DND position to the view. Handler messages carry a Result. The list answer decides
 * hasLoopAlarm, and the refresh text is both saved and shown. A once-DND add or remove marks data
 * changed and reloads the list. onDestroy must run to drop the observers.
 */
package com.calverex.smart.message.base.presenter.nodisturb;

import android.content.Context;
import android.os.Message;

import androidx.lifecycle.Observer;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.android.sec.storage.ThingSecurityUserSharePreferenceUtil;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.message.base.model.nodisturb.NodisturbModel;
import com.calverex.smart.message.base.utils.NoDisturbMessageUtil;
import com.calverex.smart.message.base.view.INoDisturbView;

import java.util.List;

/**
 * Temporary do-not-disturb screen: the once-DND options, the schedule summary and the way into
 * the schedules (the list if there are any, else the editor for a first one).
 */
public class NoDisturbPresenter extends BasePresenter {

    private final INoDisturbView mView;
    private final NodisturbModel mModel;
    /**
     * Stays false until the first list answer arrives, so gotoSettingAlarm called before then
     * takes the jumpNoDisturbListActivity branch.
     */
    private boolean hasLoopAlarm = false;

    private final Observer<String> alarmObserver = new Observer<String>() {
        @Override
        public void onChanged(String text) {
            mView.refreshNoDisturbAlarmSubTitle(text);
        }
    };

    private final Observer<Integer> onceObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer position) {
            mView.updateTemporaryNoDisturbStatus(position);
        }
    };

    public NoDisturbPresenter(Context context, INoDisturbView view) {
        super();
        this.mView = view;
        this.mModel = new NodisturbModel(context, mHandler);
    }

    public void init() {
        // observeForever has no lifecycle owner, so these observers stay subscribed until
        // onDestroy removes them.
        mModel.getAlarmLiveData().observeForever(alarmObserver);
        mModel.getAlarmOnceLiveData().observeForever(onceObserver);
    }

    public void refreshList() {
        mModel.getNodisturbList();
    }

    public void gotoSettingAlarm() {
        if (hasLoopAlarm) {
            mView.jumpNoDisturbSettingActivity();
        } else {
            mView.jumpNoDisturbListActivity();
        }
    }

    public void addOnceNodisturbAlarm(String startTime, String endTime, String devIds, IBooleanCallback callback) {
        mModel.noDisturbAddOnceAlarm(startTime, endTime, devIds, callback);
    }

    public void removeOnceNodisturb(Long id, IBooleanCallback callback) {
        mModel.removeOnceNodisturb(id, callback);
    }

    @Override
    public boolean handleMessage(Message msg) {
        com.calverex.smart.android.mvp.bean.Result result = (com.calverex.smart.android.mvp.bean.Result) msg.obj;
        switch (msg.what) {
            case NodisturbModel.WHAT_GET_NODISTURB_LIST_OK:
                // Only a non-empty List counts; null, another type or an empty list clears the
                // flag.
                hasLoopAlarm = result.obj instanceof List && !((List<?>) result.obj).isEmpty();
                break;
            case NodisturbModel.WHAT_NODISTURB_LIST_REFRESH:
                String text = (String) result.obj;
                // The text is kept under this key as well as shown, so it outlives this screen.
                ThingSecurityUserSharePreferenceUtil.set("home_nodisturb_content", text);
                mView.refreshNoDisturbSubTitle(text);
                break;
            case NodisturbModel.WHAT_ADD_ONCE_NODISTURB_ALARM_OK:
                NoDisturbMessageUtil.INSTANCE.setDataUpdateStatus();
                // Reloading lets the next list answer re-evaluate hasLoopAlarm after the once-DND
                // change.
                refreshList();
                break;
            case NodisturbModel.WHAT_REMOVE_NODISTURB_OK:
                // A removed once-DND leaves no current id, so 0 is written as the cleared value.
                ThingSecurityUserSharePreferenceUtil.set("once_nodisturb_id", 0L);
                NoDisturbMessageUtil.INSTANCE.setDataUpdateStatus();
                refreshList();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Without these removals, the model's LiveData would keep the presenter and its view
        // referenced through the forever-observers.
        mModel.getAlarmLiveData().removeObserver(alarmObserver);
        mModel.getAlarmOnceLiveData().removeObserver(onceObserver);
        super.onDestroy();
        mModel.onDestroy();
    }
}
