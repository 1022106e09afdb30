/*
 * Shows the notice switches in one list that fills the whole page and passes each toggle to the
 * switch presenter. The activity serves as the presenter's view. Lists arrive through updateList,
 * and only the notice list is shown. The switch listener hands the changed item and its new state
 * back to the presenter, which is released in onDestroy.
 */
package com.calverex.smart.message.base.activity.nodisturb;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.adapter.nodisturb.NoDisturbMoreSwitch3Adapter;
import com.calverex.smart.message.base.controller.NodisturbSwitchController;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.bean.MenuBean;

import java.util.List;

/**
 * More push settings: the family and notice switches on a page of their own.
 */
public class NoDisturbMoreSettingActivity extends BaseActivity implements NodisturbSwitchController.NodisturbSwitchView {

    private NodisturbSwitchController.NodisturbSwitchPresenter mPresenter;
    private NoDisturbMoreSwitch3Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        // The list is built in code with no layout file, so it gets an id here; Android only saves
        // and restores the state of views that have one, such as the scroll position.
        recyclerView.setId(R.id.rv_notify_switch);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NoDisturbMoreSwitch3Adapter(this);
        recyclerView.setAdapter(mAdapter);
        setContentView(recyclerView);
        initToolbar();
        setTitle(getString(R.string.thing_message_push_title));
        setDisplayHomeAsUpEnabled();
        // Created after the adapter and given this activity twice, since the activity is both a
        // context and the view the presenter reports to.
        mPresenter = new NodisturbSwitchController.NodisturbSwitchPresenter(this, this);
        mAdapter.setOnSwitchCheckedListener((data, isChecked) -> mPresenter.onSwitchChecked(data, isChecked));
    }

    @Override
    protected String getPageName() {
        return "NoDisturbMoreSettingActivity";
    }

    @Override
    public void updateList(List<MenuBean> alarmList, List<MenuBean> systemList, List<MenuBean> notifyList) {
        // The alarm and system lists are ignored; each call replaces the adapter's rows with the
        // notice list.
        mAdapter.setData(notifyList);
    }

    /**
     * The navigation callbacks of the view interface do nothing on this page.
     */
    @Override
    public void jumpNoDisturbActivity() {
    }

    @Override
    public void jumpNoDisturbMoreSettingActivity() {
    }

    @Override
    public void jumpLineNotifyActivity() {
    }

    @Override
    public void jumpPhoneOrMessageRemindActivity(String key) {
    }

    @Override
    public void jumpSystemAlarmActivity() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
