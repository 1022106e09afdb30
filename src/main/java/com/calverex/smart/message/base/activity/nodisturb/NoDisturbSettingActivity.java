/*
 * Creates or edits one alarm do-not-disturb entry: a start and end time, a seven-character repeat
 * pattern and a device selection. initData seeds the fields from an optional
 * DeviceAlarmNotDisturbVO extra. initViews then builds the labels and time picker from those
 * fields, and the NoDisturbSettingPresenter created last handles saving, device choice and repeat
 * choice. The presenter is given this activity as its INoDisturbSettingView, whose methods
 * setRepeateTime, setSelectedDevice, saveAlarmSuccess and showLoading update the screen. Whether
 * the entry covers all devices is read from the shared nodisturb_select_all preference rather than
 * held only here, and the isFirst and isFromFlutter extras change where cancel, back and a
 * successful save lead.
 */
package com.calverex.smart.message.base.activity.nodisturb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.smart.message.base.bean.NodisturbSelectDevicesBean;
import com.calverex.smart.message.base.event.MessageEventForFlutter;
import com.calverex.smart.message.base.presenter.nodisturb.NoDisturbSettingPresenter;
import com.calverex.smart.message.base.view.INoDisturbSettingView;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.loading.dialog.LoadingStyleDialog;
import com.calverex.smart.uispecs.component.timepicker.OnTimePickerChangeListener;
import com.calverex.smart.uispecs.component.timepicker.SETimerPicker;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.PreferencesUtil;

import java.util.Set;

/**
 * 编辑告警免打扰
 */
public class NoDisturbSettingActivity extends BaseActivity implements View.OnClickListener, INoDisturbSettingView {

    private static final String TAG = "NoDisturbSettingActivity";

    private TextView tvCancleSave;
    private TextView tvTitle;
    private TextView tvSave;
    private FrameLayout flAddPriodRepeat;
    private ConstraintLayout flNoDisturbDevice;
    private TextView tvPeriodRepeat;
    private TextView tvDeviceType;

    /**
     * Repeat pattern, one 0/1 character per day; the default 1111111 is every day. The mapping in
     * setRepeateTime treats the first and last positions as the weekend days.
     */
    private String mOption = "1111111";
    /**
     * Defaults are 23:00 to 07:00. An edited entry's times replace them in initData, and the
     * picker's onChange keeps them current.
     */
    private String mStartTime = "23:00";
    private String mEndTime = "07:00";
    private SETimerPicker seTimerPicker;
    private NoDisturbSettingPresenter mPresenter;
    private Context context;
    /**
     * Chosen device ids. Null or empty means no explicit choice, and the save path then falls back
     * on the all-devices preference.
     */
    private String[] mSelectedDevice;
    private Handler mHandler = new Handler();

    public static final String EXTRA_SAVE_NODISTURB_OK = "extra_save_nodisturb_ok";

    private LoadingStyleDialog loadingStyleDialog;
    /**
     * Id of the entry being edited; it stays 0 for a new entry and is only passed to
     * editNodisturbAlarm.
     */
    private long nodisturbAlarmId = 0;

    /**
     * Static, so the value is class-wide; every initData call overwrites both this and isFirst
     * from the current intent.
     */
    private static Boolean isEditType = false; // true：edit告警免打扰，false：add设置告警免打扰
    private static Boolean isFirst = false;
    private static final String EFFECTIVE_PERIOD_START = "23:00";
    private static final String EFFECTIVE_PERIOD_END = "07:00";
    public static final String EXTRA_DEVICE_ALARM_NODISTURB_FIRST = "EXTRA_DEVICE_ALARM_NODISTURB_FIRST";

    /**
     * Re-read from the nodisturb_select_all preference before each use, so this initial value is
     * only a default.
     */
    private boolean isAllDeviceSelected = true;

    private boolean isFromFlutter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calverex.smart.message.R.layout.personal_activity_nodisturb_setting);
        context = this;
        initData();
        initViews();
        // Runs after initViews because it writes tvPeriodRepeat; it also stores mOption again.
        setRepeateTime(mOption);
        initPresenter(context, this);
    }

    private void initData() {
        Intent intent = getIntent();

        // The from_flutter extra comes from NoDisturbListActivity and is passed back whenever this
        // screen reopens the list.
        if (intent != null && intent.hasExtra(NoDisturbListActivity.FROM_FLUTTER)) {
            isFromFlutter = intent.getBooleanExtra(NoDisturbListActivity.FROM_FLUTTER, false);
        }

        // 如果是通过点击编辑进入设置页面，getIntent()得到的就是bean类型
        DeviceAlarmNotDisturbVO deviceAlarmNotDisturbVO = (DeviceAlarmNotDisturbVO) intent.getSerializableExtra("extra_device_alarm_nodisturb");
        if (deviceAlarmNotDisturbVO != null) {
            mOption = deviceAlarmNotDisturbVO.getLoops();
            mStartTime = deviceAlarmNotDisturbVO.getStartTime();
            mEndTime = deviceAlarmNotDisturbVO.getEndTime();
            // devIds is a JSON array string of ids; for example ["d1","d2"] becomes
            // mSelectedDevice {"d1","d2"}. The entry's loops, times and id replace the defaults.
            JSONArray deviceIds = JSONArray.parseArray(deviceAlarmNotDisturbVO.getDevIds());

            mSelectedDevice = deviceIds.toJavaList(String.class).toArray(new String[deviceIds.size()]);
            nodisturbAlarmId = deviceAlarmNotDisturbVO.getId();
        }
        // Both flags fall back to false when the extra is absent: add mode, and isFirst off.
        isEditType = intent.getBooleanExtra("extra_device_alarm_nodisturb_edit", false);
        isFirst = intent.getBooleanExtra(EXTRA_DEVICE_ALARM_NODISTURB_FIRST, false);
    }

    private void initPresenter(Context context, INoDisturbSettingView view) {
        mPresenter = new NoDisturbSettingPresenter(context, view);
    }


    private void initViews() {
        tvDeviceType = (TextView) findViewById(com.calverex.smart.message.R.id.tv_select_device_type);
        // Label shows all devices or a subset according to the preference at creation time.
        setDeviceType();

        tvCancleSave = (TextView) findViewById(com.calverex.smart.message.R.id.tv_cancel);
        tvCancleSave.setText(com.calverex.smart.base.R.string.cancel);
        tvCancleSave.setOnClickListener(this);

        tvTitle = (TextView) findViewById(com.calverex.smart.message.R.id.tv_title);
        tvTitle.setText(com.calverex.smart.message.R.string.message_dnd_add);

        tvSave = (TextView) findViewById(com.calverex.smart.message.R.id.tv_save);
        tvSave.setText(com.calverex.smart.base.R.string.save);
        tvSave.setOnClickListener(this);

        tvPeriodRepeat = (TextView) findViewById(com.calverex.smart.message.R.id.tv_add_period_repeat_setting);

        flNoDisturbDevice = (ConstraintLayout) findViewById(com.calverex.smart.message.R.id.fl_add_device);
        flNoDisturbDevice.setOnClickListener(this);

        flAddPriodRepeat = (FrameLayout) findViewById(com.calverex.smart.message.R.id.fl_add_period_repeat);
        flAddPriodRepeat.setOnClickListener(this);

        // A value of "12" puts the picker in 12-hour mode; "24" or an unset value (null) gives
        // false.
        String time12_24 = Settings.System.getString(this.getContentResolver(),
                Settings.System.TIME_12_24);
        seTimerPicker = (SETimerPicker) findViewById(com.calverex.smart.message.R.id.se_time_picker);
        seTimerPicker.setStartEndTime("12".equals(time12_24), mStartTime, mEndTime);
        seTimerPicker.setOnTimePickerChangeListener(onTimePickerChangeListener);
        // Created once here and then shown or dismissed only through showLoading.
        loadingStyleDialog = new LoadingStyleDialog(context, null);
    }


    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        // Drops any pending callbacks on mHandler. mHandler is null from here on.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // The presenter is torn down after super.onDestroy, and the null check covers an onCreate
        // that never reached initPresenter.
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.onDestroy();
    }

    @Override
    public void initSystemBarColor() {
        int titleBarColor = ContextCompat.getColor(this, com.calverex.smart.theme.R.color.thing_theme_color_b1);
        CommonUtil.initSystemBarColor(this, titleBarColor, true, !ThingTheme.INSTANCE.isDarkColor(titleBarColor));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == com.calverex.smart.message.R.id.tv_cancel) {
            // With isFirst set, cancel reopens the list instead of going back. The list is started
            // from the application context, which needs FLAG_ACTIVITY_NEW_TASK, after 300 ms on a
            // new Handler rather than mHandler, so onDestroy's cleanup does not cancel it. This
            // screen finishes at once with the slide-down animation.
            if (NoDisturbSettingActivity.isFirst) {
                Intent intent = new Intent(this, NoDisturbListActivity.class);
                intent.putExtra(NoDisturbListActivity.FROM_FLUTTER, isFromFlutter);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getApplicationContext().startActivity(intent);
                    }
                }, 300);
                NoDisturbSettingActivity.this.finish();
                NoDisturbSettingActivity.this.overridePendingTransition(com.calverex.smart.base.R.anim.slide_none_medium_time, com.calverex.smart.base.R.anim.slide_top_to_bottom);
            } else {
                onBackPressed();
            }
        } else if (viewId == com.calverex.smart.message.R.id.tv_save) {
            // Re-read at save time so any change to the preference since the screen opened is
            // used.
            isAllDeviceSelected = PreferencesUtil.getBoolean("nodisturb_select_all", true);

            NodisturbSelectDevicesBean nodisturbSelectDevicesBean = new NodisturbSelectDevicesBean();
            nodisturbSelectDevicesBean.setAllDevIds(isAllDeviceSelected);

            // Three cases. No ids with all devices saves only the all-devices flag; no ids without
            // all devices shows a dialog and saves nothing; any ids go into the bean beside the
            // flag. Edit mode calls editNodisturbAlarm with nodisturbAlarmId, and add mode calls
            // saveNodisturbAlarm.
            if (mSelectedDevice == null || mSelectedDevice.length == 0) {
                if (isAllDeviceSelected) {
                    // fastjson serializes the bean through its getters.
                    String settingJson = JSON.toJSONString(nodisturbSelectDevicesBean);

                    if (isEditType) { // 编辑告警免打扰
                        mPresenter.editNodisturbAlarm(nodisturbAlarmId, mStartTime, mEndTime, settingJson, mOption);
                    } else { // 设置告警免打扰
                        mPresenter.saveNodisturbAlarm(mStartTime, mEndTime, settingJson, mOption);
                    }
                } else {
                    showNoSelectDeviceDialog();
                }

            } else {
                nodisturbSelectDevicesBean.setDevIds(mSelectedDevice);
                String settingJson = JSON.toJSONString(nodisturbSelectDevicesBean);

                // Loading is shown before the request in this branch; showLoading(false) dismisses
                // it.
                showLoading(true);

                if (isEditType) { // 编辑告警免打扰
                    mPresenter.editNodisturbAlarm(nodisturbAlarmId, mStartTime, mEndTime, settingJson, mOption);
                } else { // 设置告警免打扰
                    mPresenter.saveNodisturbAlarm(mStartTime, mEndTime, settingJson, mOption);
                }
            }

        } else if (viewId == com.calverex.smart.message.R.id.fl_add_device) {
            // Passes the current selection, which may be null, to the presenter.
            mPresenter.gotoSelectDevice(mSelectedDevice);
        } else if (viewId == com.calverex.smart.message.R.id.fl_add_period_repeat) {
            // Passes the current seven-character pattern to the presenter.
            mPresenter.gotoSetRepeatPeriod(mOption);
        }
    }

    private void showNoSelectDeviceDialog() {
        String tip = context.getString(com.calverex.smart.message.R.string.message_dnd_select_device);

        // Empty title and no listener, so closing the dialog triggers nothing further.
        FamilyDialogUtils.showDefaultConfirmDialog((Activity) context, "", tip, null);
    }

    @Override
    public void setRepeateTime(String repeateTime) {
        // The pattern is stored first, so an unmatched value is still kept as given. Four fixed
        // patterns map to everyday, weekday, weekend and once; any other, for example 1010100, is
        // formatted by CommonUtil.getRepeatString.
        mOption = repeateTime;
        if (TextUtils.equals(mOption, "1111111")) {
            tvPeriodRepeat.setText(com.calverex.smart.base.R.string.everyday);
        } else if (TextUtils.equals(mOption, "0111110")) {
            tvPeriodRepeat.setText(com.calverex.smart.base.R.string.weekday);
        } else if (TextUtils.equals(mOption, "1000001")) {
            tvPeriodRepeat.setText(com.calverex.smart.base.R.string.weekend);
        } else if (TextUtils.equals(mOption, "0000000")) {
            tvPeriodRepeat.setText(com.calverex.smart.base.R.string.clock_timer_once);
        } else {
            tvPeriodRepeat.setText(CommonUtil.getRepeatString(this, mOption));
        }
    }

    private void setDeviceType() {
        // Also updates isAllDeviceSelected, which onClick re-reads anyway before saving.
        isAllDeviceSelected = PreferencesUtil.getBoolean("nodisturb_select_all", true);

        if (isAllDeviceSelected) {
            tvDeviceType.setText(getString(com.calverex.smart.message.R.string.thing_message_all_device));
        } else {
            tvDeviceType.setText(getString(com.calverex.smart.message.R.string.thing_message_sub_device));
        }

    }

    /**
     * TimePicker更新start、end更新回调
     */
    OnTimePickerChangeListener onTimePickerChangeListener = new OnTimePickerChangeListener() {
        @Override
        public void onChange(String start, String end) {
            // The picker's strings are stored as given and sent unchanged on save.
            mStartTime = start;
            mEndTime = end;
        }
    };

    @Override
    public void onBackPressed() {
        // Does not call super; finish and the slide-down animation replace the default back
        // handling. Only a screen opened with isFirst from Flutter reports (false, 0), switch off
        // and no entries, on the list's Flutter channel.
        finish();
        overridePendingTransition(com.calverex.smart.base.R.anim.slide_none_medium_time, com.calverex.smart.base.R.anim.slide_top_to_bottom);
        if (isFirst) {
            if (isFromFlutter) {
                ThingLiveBus.with(NoDisturbListActivity.CHANNEL_FLUTTER).send(new MessageEventForFlutter(false, 0));
            }
        }
    }

    @Override
    public void setSelectedDevice(Set<String> selectedDevice) {
        // Refreshes the label from the preference, so that preference must be updated before this
        // call. A null set clears the selection, which sends the next save into the no-ids branch.
        setDeviceType();

        if (selectedDevice != null) {
            mSelectedDevice = selectedDevice.toArray(new String[0]);
        } else {
            mSelectedDevice = null;
        }
    }

    @Override
    public void saveAlarmSuccess() {
        ToastUtil.shortToast(context, context.getString(com.calverex.smart.base.R.string.save_success));
        if (isFirst) {
            // With isFirst set, success reopens the list with FLAG_ACTIVITY_CLEAR_TOP and finishes
            // this screen. Otherwise it returns result code 1002 to the caller, such as
            // NoDisturbListActivity's request 1001.
            Intent intent = new Intent(this, NoDisturbListActivity.class);
            intent.putExtra(NoDisturbListActivity.FROM_FLUTTER, isFromFlutter);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            NoDisturbSettingActivity.this.finish();
            NoDisturbSettingActivity.this.overridePendingTransition(com.calverex.smart.base.R.anim.slide_none_medium_time, com.calverex.smart.base.R.anim.slide_top_to_bottom);
        } else {
            setResult(1002); // 返回设置告警免打扰成功返回值
            finish();
            overridePendingTransition(com.calverex.smart.base.R.anim.slide_none_medium_time, com.calverex.smart.base.R.anim.slide_top_to_bottom);
        }
    }

    @Override
    public void showLoading(boolean loading) {
        // Does nothing if the dialog was never created.
        if (loadingStyleDialog != null) {
            if (loading) {
                loadingStyleDialog.show();
            } else {
                loadingStyleDialog.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the list screen, super runs before the presenter sees the result.
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean needLogin() {
        return true;
    }
}
