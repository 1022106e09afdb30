/*
 * Shows the do-not-disturb switch page with three lists (reminders, system reminders and
 * notifications), an optional LINE entry and a tip that appears when app notifications are off.
 * onCreate creates the presenter, then builds the toolbar and every list. Item clicks and switch
 * toggles from all three lists go to the same presenter methods. Through the view interface, the
 * activity receives the three lists in updateList and provides the jump methods that open each
 * settings page. onDestroy releases the presenter.
 */
package com.calverex.smart.message.base.activity.nodisturb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.activity.line.LineNotifyActivity;
import com.calverex.smart.message.base.activity.remind.AlarmPhoneSMSActivity;
import com.calverex.smart.message.base.activity.remind.AlarmSystemActivity;
import com.calverex.smart.message.base.adapter.nodisturb.NoDisturbMoreSwitch3Adapter;
import com.calverex.smart.message.base.adapter.nodisturb.NoDisturbMoreSwitchAdapter;
import com.calverex.smart.message.base.controller.NodisturbSwitchController;
import com.calverex.smart.message.utils.NotificationSettingUtil;
import com.calverex.smart.message.weiget.recycler.MenuItem3Decoration;
import com.calverex.smart.message.weiget.recycler.MenuItemDecoration;
import com.calverex.smart.personal.core.PersonalCore;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.stencil.adapter.MenuList2Adapter;
import com.calverex.stencil.adapter.MenuList3Adapter;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.bean.MenuBean;
import com.calverex.stencil.utils.ActivityUtils;
import com.calverex.stencil.utils.RecyclerViewUtils;

import java.util.List;

/**
 * 免打扰开关页面：展示「提醒/系统/通知/LINE」等分区。
 * <p>
 * 具体列表与开关逻辑由 {@link NodisturbSwitchController} 及其 Presenter 维护，
 * 此处主要负责：
 * <ul>
 *     <li>构建 RecyclerView、Toolbar 等基础 UI；</li>
 *     <li>将点击/开关事件委托给 Presenter；</li>
 *     <li>在系统栏/通知提示区域等场景做 UI 更新。</li>
 * </ul>
 */
public class NodisturbSwitchActivity extends BaseActivity implements NodisturbSwitchController.NodisturbSwitchView {

    /**
     * 跳转免打扰设置时的请求码。
     */
    private static final int REQUEST_CODE_NO_DISTURB = 1011;
    /**
     * Returned by getPageName as the page identifier.
     */
    private static final String TAG = "NodisturbSwitchActivity";

    /**
     * Shared by every list listener, the LINE entry and onActivityResult. It is created in
     * onCreate, so none of these may run before onCreate.
     */
    private NodisturbSwitchController.NodisturbSwitchPresenter mPresenter;
    /**
     * 提醒列表。
     */
    private MenuList2Adapter mAlarmAdapter;
    /**
     * 通知列表。
     */
    private MenuList3Adapter mNotifyAdapter;
    /**
     * 系统提醒列表。
     */
    private MenuList3Adapter mSystemAdapter;

    /**
     * 系统提醒标题控件，用于控制整块可见性。
     */
    private TextView tvSystemAlarm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_nodisturb_switch);

        // The activity is passed for both constructor arguments, as context and as the view
        // interface.
        mPresenter = new NodisturbSwitchController.NodisturbSwitchPresenter(this, this);

        initToolbar();
        // Must run before updateList, because updateList calls setData on the adapters and reads
        // tvSystemAlarm, which are assigned here.
        initView();
    }

    /**
     * 初始化各分区的列表控件与 LINE 入口。
     */
    private void initView() {
        initAlarmList();
        initSystemList();
        initNotifyList();
        initLineView();
    }

    private void initNotificationTip() {
        View parent = findViewById(R.id.notification_tip_view);
        // The tip is shown only while notifications for this app are disabled.
        if (NotificationSettingUtil.isNotificationEnabled(this)) {
            parent.setVisibility(View.GONE);
        } else {
            parent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提醒列表。
     */
    private void initAlarmList() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_message_switch);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewUtils.initRecycler(recyclerView);

        mAlarmAdapter = new NoDisturbMoreSwitchAdapter(this);
        // The decoration receives the same layout manager and adapter that the list uses.
        recyclerView.addItemDecoration(new MenuItemDecoration(recyclerView, layoutManager, mAlarmAdapter));
        recyclerView.setAdapter(mAlarmAdapter);

        // The click carries only the MenuBean, so the presenter tells reminder items apart from
        // the other lists by that bean alone.
        mAlarmAdapter.setOnItem2ClickListener(new MenuList2Adapter.OnItem2ClickListener() {
            @Override
            public void onItemClick(MenuBean data) {
                mPresenter.onItemClick(NodisturbSwitchActivity.this, data);
            }
        });
        mAlarmAdapter.setOnSwitchCheckedListener(new MenuList2Adapter.OnSwitchButtonCheckedListener() {
            @Override
            public void onChecked(MenuBean data, boolean isChecked) {
                mPresenter.onSwitchChecked(data, isChecked);
            }
        });
    }

    /**
     * 系统提醒列表。
     */
    private void initSystemList() {
        // Kept as a field so updateList can hide the system section title when its list is empty.
        tvSystemAlarm = (TextView) findViewById(R.id.tvSystemAlarm);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_system_switch);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewUtils.initRecycler(recyclerView);

        // The system list uses the 3-style adapter and decoration, while the reminder list uses
        // the 2-style pair; the notification list does the same as this one.
        mSystemAdapter = new NoDisturbMoreSwitch3Adapter(this);
        recyclerView.addItemDecoration(new MenuItem3Decoration(recyclerView, layoutManager, mSystemAdapter));
        recyclerView.setAdapter(mSystemAdapter);

        // These are the same forwarding listeners as the reminder list, using the MenuList3Adapter
        // listener types.
        mSystemAdapter.setOnItem2ClickListener(new MenuList3Adapter.OnItem2ClickListener() {
            @Override
            public void onItemClick(MenuBean data) {
                mPresenter.onItemClick(NodisturbSwitchActivity.this, data);
            }
        });
        mSystemAdapter.setOnSwitchCheckedListener(new MenuList3Adapter.OnSwitchButtonCheckedListener() {
            @Override
            public void onChecked(MenuBean data, boolean isChecked) {
                mPresenter.onSwitchChecked(data, isChecked);
            }
        });
    }

    /**
     * 「通知」列表。
     */
    private void initNotifyList() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_notify_switch);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewUtils.initRecycler(recyclerView);

        // This is a separate adapter instance from mSystemAdapter, so each list keeps its own
        // data.
        mNotifyAdapter = new NoDisturbMoreSwitch3Adapter(this);
        recyclerView.addItemDecoration(new MenuItem3Decoration(recyclerView, layoutManager, mNotifyAdapter));
        recyclerView.setAdapter(mNotifyAdapter);

        mNotifyAdapter.setOnItem2ClickListener(new MenuList3Adapter.OnItem2ClickListener() {
            @Override
            public void onItemClick(MenuBean data) {
                mPresenter.onItemClick(NodisturbSwitchActivity.this, data);
            }
        });
        mNotifyAdapter.setOnSwitchCheckedListener(new MenuList3Adapter.OnSwitchButtonCheckedListener() {
            @Override
            public void onChecked(MenuBean data, boolean isChecked) {
                mPresenter.onSwitchChecked(data, isChecked);
            }
        });
    }

    /**
     * LINE 通知入口。仅在支持 LINE 通知时展示。
     */
    private void initLineView() {
        RelativeLayout lineSwitchView = findViewById(R.id.rl_line_switch);
        // When LINE notify is unsupported, the row is hidden and gets no click listener.
        if (PersonalCore.INSTANCE.isSupportLineNotify()) {
            lineSwitchView.setVisibility(View.VISIBLE);
            lineSwitchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onClickLineItem();
                }
            });
        } else {
            lineSwitchView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(getString(R.string.thing_message_push_title));
        setDisplayHomeAsUpEnabled();
        hideTitleBarLine();
        // Uses the same theme colour as the status bar set in initSystemBarColor, so the toolbar
        // and status bar match.
        getToolBar().setBackgroundColor(getResources().getColor(com.calverex.smart.theme.R.color.thing_theme_color_b1));
    }

    @Override
    public void initSystemBarColor() {
        int statusBarColor = ContextCompat.getColor(this, com.calverex.smart.theme.R.color.thing_theme_color_b1);
        // Light means not dark; for a dark b1 colour, isLightColor is false and is passed as the
        // last argument.
        boolean isLightColor = !ThingTheme.INSTANCE.isDarkColor(statusBarColor);
        CommonUtil.initSystemBarColor(this, statusBarColor, true, isLightColor);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than once in onCreate. If the user turns notifications on
        // in system settings and comes back, the tip is hidden.
        initNotificationTip();
    }
    @Override
    protected String getPageName() {
        return TAG;
    }

    /**
     * 根据 Presenter 组装好的三组数据刷新界面。
     *
     * @param mAlarmList      提醒
     * @param mSystemtList    系统提醒
     * @param mNotifyList     通知
     */
    @Override
    public void updateList(List<MenuBean> mAlarmList, List<MenuBean> mSystemtList,
                           List<MenuBean> mNotifyList) {
        // Each adapter gets its own list; the null or empty case only affects visibility below.
        mAlarmAdapter.setData(mAlarmList);
        mSystemAdapter.setData(mSystemtList);
        mNotifyAdapter.setData(mNotifyList);

        // A null or empty system list hides both the section title and, below, its RecyclerView.
        // For example, an empty list sets both to GONE.
        if (mSystemtList == null || mSystemtList.isEmpty()) {
            tvSystemAlarm.setVisibility(View.GONE);
        } else {
            tvSystemAlarm.setVisibility(View.VISIBLE);
        }

        // Looks the view up again because only the title, not this RecyclerView, is kept in a
        // field.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_system_switch);
        if (mSystemtList == null || mSystemtList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void jumpNoDisturbActivity() {
        // Uses REQUEST_CODE_NO_DISTURB so onActivityResult can recognise this return and reload
        // the lists.
        startActivityForResult(new Intent(this, NoDisturbActivity.class), REQUEST_CODE_NO_DISTURB);
    }

    @Override
    public void jumpNoDisturbMoreSettingActivity() {
        startActivity(new Intent(this, NoDisturbMoreSettingActivity.class));
    }

    @Override
    public void jumpLineNotifyActivity() {
        // Opened through ActivityUtils instead of a plain startActivity.
        ActivityUtils.startActivity(this, new Intent(this, LineNotifyActivity.class), 0, false);
    }

    @Override
    public void jumpPhoneOrMessageRemindActivity(String key) {
        AlarmPhoneSMSActivity.launch(this, key);
    }

    @Override
    public void jumpSystemAlarmActivity() {
        AlarmSystemActivity.launch(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when all three conditions hold. A back press with RESULT_CANCELED, a
        // different request code or a null result Intent leaves the lists unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_NO_DISTURB && data != null) {
            mPresenter.getAllDNDList();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released first, then the base class finishes its own teardown.
        destroy_2();
        super.onDestroy();
    }

    private void destroy_2() {
        mPresenter.onDestroy();
    }
}
