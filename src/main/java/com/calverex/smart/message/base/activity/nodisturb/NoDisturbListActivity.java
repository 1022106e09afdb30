/*
 * Shows the alarm do-not-disturb screen: a master switch, a list of do-not-disturb entries, an add
 * row, and tap-to-edit and long-press-to-delete on each entry. User actions go to
 * NodisturbListPresenter. The activity implements INoDisturbListView and hands itself to the
 * presenter as that view, so changeNoDisturbStatus and refreshNoDisturbList are how switch state
 * and entries reach the screen. The list is reloaded on every onResume, so returning from the
 * setting screen shows current data. When opened with the from_flutter extra, leaving through the
 * up button or back sends the switch state and entry count on the CHANNEL_FLUTTER bus.
 */
package com.calverex.smart.message.base.activity.nodisturb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.smart.message.base.adapter.nodisturb.NodisturbAlarmListAdapter;
import com.calverex.smart.message.base.event.MessageEventForFlutter;
import com.calverex.smart.message.base.presenter.nodisturb.NodisturbListPresenter;
import com.calverex.smart.message.base.view.INoDisturbListView;
import com.calverex.smart.message.weiget.recycler.ItemDecoration;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.SwitchButton;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.ActivityUtils;
import com.calverex.stencil.utils.PreferencesUtil;

import java.util.List;

/**
 * 告警免打扰
 */
public class NoDisturbListActivity extends BaseActivity implements View.OnClickListener, INoDisturbListView {

    private static final String TAG = "NoDisturbListActivity";

    private Context context;
    private NodisturbListPresenter mPresenter;
    private RecyclerView lvNodisturb;
    private NodisturbAlarmListAdapter adapter;
    List<DeviceAlarmNotDisturbVO> beans;
    private RelativeLayout rlAdd;
    private SwitchButton sbNodisturbCheck;
    /**
     * Row that holds the master switch; refreshNoDisturbList hides it while the entry list is
     * empty.
     */
    private View mNnodisturLayout;

    public static final String FROM_FLUTTER = "from_flutter";
    public static final String CHANNEL_FLUTTER = "channel_flutter_dnd";
    /**
     * Set once in initData from the intent. It decides whether leaving reports to the Flutter
     * channel, and it is forwarded to the setting screen.
     */
    private boolean isFromFlutter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calverex.smart.message.R.layout.personal_activity_nodisturb_list);
        context = this;
        // initData runs first so isFromFlutter is known before the menu and views. Views are built
        // before the presenter so any view call it makes finds sbNodisturbCheck and the adapter in
        // place.
        initData();
        initToolbar();
        initMenu();
        initViews();
        initPresenter(this, this);
    }

    private void initData() {
        // A missing extra and a false extra both leave isFromFlutter false.
        if (getIntent() != null && getIntent().hasExtra(FROM_FLUTTER)) {
            isFromFlutter = getIntent().getBooleanExtra(FROM_FLUTTER, false);
        } else {
            isFromFlutter = false;
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(getString(com.calverex.smart.message.R.string.thing_message_alarm_dnd_title));
        hideTitleBarLine();
        getToolBar().setBackgroundColor(getResources().getColor(com.calverex.smart.theme.R.color.thing_theme_color_b1));
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches finish; only the Flutter case reports the current state first,
                // matching onBackPressed.
                if (isFromFlutter) {
                    callbackResult();
                    NoDisturbListActivity.this.finish();
                } else {
                    NoDisturbListActivity.this.finish();
                }
            }
        });
    }

    private void initPresenter(Context context, INoDisturbListView iNoDisturbListView) {
        mPresenter = new NodisturbListPresenter(context, iNoDisturbListView);
        // Asks for the current master-switch status; changeNoDisturbStatus is the view method that
        // applies a status to the switch.
        mPresenter.getNoDisturbStatus();
    }

    private void initViews() {
        sbNodisturbCheck = (SwitchButton) findViewById(com.calverex.smart.message.R.id.sb_message_check);
        sbNodisturbCheck.setOnCheckedChangeListener(noDisturbCheckListener);

        lvNodisturb = (RecyclerView) findViewById(com.calverex.smart.message.R.id.recycler_no_disturb_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        lvNodisturb.setLayoutManager(layoutManager);
        adapter = new NodisturbAlarmListAdapter(context);
        adapter.setOnItemLongClickListener(itemLongClickListener);
        adapter.setOnItemClickListener(itemClickListener);
        lvNodisturb.setAdapter(adapter);
        ItemDecoration itemDecoration = new ItemDecoration(lvNodisturb, layoutManager);
        lvNodisturb.addItemDecoration(itemDecoration);

        rlAdd = (RelativeLayout) findViewById(com.calverex.smart.message.R.id.rl_add);
        rlAdd.setOnClickListener(this);

        mNnodisturLayout = findViewById(com.calverex.smart.message.R.id.rl_message_check);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.calverex.smart.message.R.id.rl_add) {
            gotoSetting();
        }
    }

    private void gotoSetting() {
        // Marks the next entry as covering all devices. NoDisturbSettingActivity reads this
        // preference for its device label and again when saving.
        PreferencesUtil.set("nodisturb_select_all", true);
        Intent intent = new Intent(NoDisturbListActivity.this, NoDisturbSettingActivity.class);
        intent.putExtra(FROM_FLUTTER, isFromFlutter);
        // Request code 1001; the result returns through onActivityResult, which forwards it to the
        // presenter.
        ActivityUtils.startActivityForResult((Activity) context, intent, 1001, 3, false);
    }

    @Override
    public void initSystemBarColor() {
        int titleBarColor = ContextCompat.getColor(this, com.calverex.smart.theme.R.color.thing_theme_color_b1);
        // The toolbar colour is reused for the system bar, and the last argument is true only when
        // that colour is not dark.
        CommonUtil.initSystemBarColor(this, titleBarColor, true, !ThingTheme.INSTANCE.isDarkColor(titleBarColor));
    }

    @Override
    public void changeNoDisturbStatus(boolean isNoDisturbOn) {
        sbNodisturbCheck.setChecked(isNoDisturbOn);
    }

    @Override
    public void refreshNoDisturbList(List<DeviceAlarmNotDisturbVO> alarmNotDisturbVOListActivity) {
        // The list must be non-null. An empty list hides the switch row and sets RESULT_OK with
        // nodisturblist_isempty=true for the caller. A non-empty list shows the row again but
        // leaves any result already set in place.
        if (alarmNotDisturbVOListActivity.size() == 0) {
            mNnodisturLayout.setVisibility(View.GONE);
            Intent resultIntent = new Intent(); // 创建Intent对象
            resultIntent.putExtra("nodisturblist_isempty", true);
            setResult(Activity.RESULT_OK, resultIntent); // 将Intent对象和结果码关联
        } else {
            mNnodisturLayout.setVisibility(View.VISIBLE);
        }
        // The adapter is refreshed in both cases, so its item count, which callbackResult reports,
        // follows the latest list.
        adapter.refreshAdapter(alarmNotDisturbVOListActivity);
    }

    /**
     * Each change of the switch goes straight to the presenter with the new checked state.
     */
    CompoundButton.OnCheckedChangeListener noDisturbCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mPresenter.changeNoDisturbStatus(isChecked);
        }
    };

    NodisturbAlarmListAdapter.OnItemClickListener itemClickListener = new NodisturbAlarmListAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(int position, DeviceAlarmNotDisturbVO bean) {
            // Hands the tapped entry to the presenter's edit flow.
            mPresenter.gotoEditSetting(context, true, bean);
        }
    };

    NodisturbAlarmListAdapter.OnItemLongClickListener itemLongClickListener = new NodisturbAlarmListAdapter.OnItemLongClickListener() {

        @Override
        public void OnItemLongClick(int position, DeviceAlarmNotDisturbVO bean, String nodisturbName) {
            // Dialog text is the localized delete word, one space, then the entry name shown by
            // the adapter.
            String tip = context.getString(com.calverex.smart.base.R.string.thing_delete) + " " + nodisturbName;

            FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) context, null,
                    tip, new FamilyDialogUtils.ConfirmAndCancelListener() {

                        // Only confirming deletes, by the entry's id; cancel leaves the list
                        // unchanged.
                        @Override
                        public void onConfirmClick() {
                            //删除告警免打扰。

                            mPresenter.removeNodisturb(bean.getId());
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate and each return from the add or
        // edit screen, so saved changes appear without extra wiring.
        mPresenter.refreshList();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result before the base class does.
        mPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Both branches call super; the Flutter case sends its event first, while the switch and
        // adapter still hold this screen's state.
        if (isFromFlutter) {
            callbackResult();
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    private void callbackResult() {
        if (isFromFlutter) {
            // Payload is the switch state and the adapter's entry count, falling back to false and
            // 0 when those views were never created. For example, a switch that is on with three
            // entries sends (true, 3).
            ThingLiveBus.with(CHANNEL_FLUTTER).send(new MessageEventForFlutter(this.sbNodisturbCheck != null ? this.sbNodisturbCheck.isChecked() : false, this.adapter != null ? this.adapter.getItemCount() : 0));
        }
    }

    @Override
    public boolean needLogin() {
        return true;
    }

    private void destroyPresenter() {
        mPresenter.onDestroy();
    }

}
