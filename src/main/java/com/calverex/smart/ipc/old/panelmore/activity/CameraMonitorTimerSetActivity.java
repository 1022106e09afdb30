/*
 * Lets the user edit the start and end times of one motion-monitoring time piece on a camera, then
 * save them to the device. The launch intent may carry the piece as "start|end", which is seeded
 * into an FuncBaseMotionMonitorTimePiece that owns the times. A list click goes to that func with
 * a SafeHandler, and handleMessage reacts to the two message codes given to the func by opening a
 * shared hour/minute dialog. Confirming the dialog writes the picked time back through updateTime
 * and rebuilds the list. Save calls executeDps, and the outcome arrives later as a
 * CameraNotifyModel event on the event bus.
 */
package com.calverex.smart.ipc.old.panelmore.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.ui.old.R;
import com.calverex.smart.camera.utils.event.CameraNotifyEvent;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;
import com.calverex.smart.ipc.old.panelmore.func.FuncBaseMotionMonitorTimePiece;
import com.calverex.smart.ipc.old.panelmore.func.ICameraFunc;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.uispecs.component.NumberPicker;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.WidgetUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraMonitorTimerSetActivity extends BaseListActivity implements Handler.Callback, CameraNotifyEvent {

    private static final int NORMAL_MINUTE = 0;
    /**
     * Intent key for the optional "start|end" piece string read back in initData.
     */
    private static final String EXTRA_PIECE = "EXTRA_PIECE";
    /**
     * no null split length
     */
    private static final int CORRECT_TIME_LENGTH = 2;
    /**
     * Boundary between AM and PM hours, used both when loading the pickers and when reading them
     * back.
     */
    private static final int HALF_DAY_HOUR = 12;
    private static final int NORMAL_HOUR = 8;
    private static final int MIN_MINUTE = 0;
    private static final int MAX_MINUTE = 59;
    private static final int MIN_HOUR_12 = 1;
    private static final int MAX_HOUR_12 = 12;
    private static final int MIN_HOUR_24 = 0;
    private static final int MAX_HOUR_24 = 23;

    /**
     * Chosen once, when the dialog is first built, from the system 12/24-hour setting; it decides
     * the hour range and whether the AM/PM picker is shown.
     */
    private enum TIME_MODE {
        MODE_12,
        MODE_24
    }

    private IThingMqttCameraDeviceManager iThingSmartCamera;

    private TIME_MODE mTimeMode = TIME_MODE.MODE_24;

    /**
     * Holds the start and end times being edited and builds the list rows; every time change and
     * the final save go through it.
     */
    FuncBaseMotionMonitorTimePiece mFunc;
    private Dialog mTimeChooseDialog;
    private NumberPicker mHourNumberPickerOpen;
    private NumberPicker mMinuteNumberPickerOpen;
    private NumberPicker mNumberPickerOpenMeridiem;

    /**
     * Id of the list row whose time the dialog is editing; set on click and again from the handler
     * message, then passed to updateTime when the dialog is confirmed.
     */
    private String mCurEditId = "";
    private static final int MSG_START_TIME_CLICK = 1024;
    private static final int MSG_END_TIME_CLICK = 1025;
    private SafeHandler mSafeHandler;

    /**
     * The piece extra is added only when non-empty, so an empty string and a missing piece both
     * leave the func's default times in place.
     */
    public static Intent getCameraMonitorTimerSetActivityIntent(String devId, String piece, Context context) {
        Intent intent = new Intent(context, CameraMonitorTimerSetActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        if (!TextUtils.isEmpty(piece))
            intent.putExtra(EXTRA_PIECE, piece);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because initView and initList read mFunc, which is created
        // there.
        initData();
        initView();
        initList();
        ThingSdk.getEventBus().register(this);
        // The device listener is registered here and unregistered in onDestroy before the manager
        // is destroyed and dropped.
        if(iThingSmartCamera!=null){
            iThingSmartCamera.registorThingDeviceListener();
        }
    }

    @Override
    protected void onDestroy() {
        ThingSdk.getEventBus().unregister(this);
        if(iThingSmartCamera!=null){
            iThingSmartCamera.unRegistorThingDeviceListener();
            iThingSmartCamera.onDestroy();
            iThingSmartCamera=null;
        }
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.camera_activity_time_setting;
    }

    private void initData() {
        // mDevId is inherited and read here, so this runs after super.onCreate.
        iThingSmartCamera = new MqttIPCCameraDeviceManager(mDevId, this);
        mFunc = new FuncBaseMotionMonitorTimePiece(iThingSmartCamera, MSG_START_TIME_CLICK, MSG_END_TIME_CLICK);
        String piece = getIntent().getStringExtra(EXTRA_PIECE);
        if (!TextUtils.isEmpty(piece)) {
            String[] split = piece.split("\\|");
            // Only exactly two parts are accepted: "08:00|18:00" sets start 08:00 and end 18:00,
            // while "08:00" alone sets neither.
            if (split.length == CORRECT_TIME_LENGTH) {
                mFunc.setStartTime(split[0]);
                mFunc.setEndTime(split[1]);
            }
        }
        mSafeHandler = new SafeHandler(this, this);
    }

    private void initView() {
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of -1 or -2 gets an error toast. Any other value shows nothing here,
                // and success is reported later by onEventMainThread.
                int c = mFunc.executeDps();
                switch (c) {
                    case -1:
                        CameraToastUtil.shortToast(CameraMonitorTimerSetActivity.this, R.string.ipc_motion_time_no_data);
                        break;
                    case -2:
                        CameraToastUtil.shortToast(CameraMonitorTimerSetActivity.this, R.string.ipc_motion_time_order_wrong);
                        break;
                }
            }
        });
    }

    private void initDialog() {
        // Built lazily on the first showTimeChoose, so the picker fields stay null until then.
        LinearLayout rootView = (LinearLayout) getLayoutInflater().inflate(R.layout.camera_layout_widget_time_choose, null);
        TextView tv = rootView.findViewById(R.id.dialog_action_sheet_cancel);
        mTimeChooseDialog = WidgetUtils.createBottomDialog(this, rootView, R.style.Theme_BottomDialog);
        mHourNumberPickerOpen = rootView.findViewById(R.id.np_hour);
        mMinuteNumberPickerOpen = rootView.findViewById(R.id.np_minute);
        mNumberPickerOpenMeridiem = rootView.findViewById(R.id.np_meridiem);
        // Index 0 shows as AM and 1 as PM, as the formatter below maps them. getHour and
        // setNumberPicker rely on this mapping.
        mNumberPickerOpenMeridiem.setMaxValue(1);
        mNumberPickerOpenMeridiem.setMinValue(0);
        mNumberPickerOpenMeridiem.setValue(0);
        mNumberPickerOpenMeridiem.disableInput();
        mNumberPickerOpenMeridiem.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                if (value == 0)
                    return getString(R.string.timer_am);
                else
                    return getString(R.string.timer_pm);
            }
        });
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the view with id dialog_action_sheet_cancel applies the picked time to
                // the row being edited, redraws the list and closes the dialog.
                mFunc.updateTime(mCurEditId, getHour(), getMinute());
                initList();
                mTimeChooseDialog.dismiss();
            }
        });
        updateTimeMode(CommonUtil.isTimeMode12Hour(this) ?
                TIME_MODE.MODE_12 : TIME_MODE.MODE_24);
    }

    /**
     * Update the hour picker for the sign of 12/24 hours
     *
     * @param timeMode
     */
    public void updateTimeMode(TIME_MODE timeMode) {
        // Stores the mode for getHour and setNumberPicker. The defaults of 08:00 set below are
        // overwritten by setNumberPicker each time the dialog opens.
        mTimeMode = timeMode;
        if (timeMode == TIME_MODE.MODE_24) {
            mHourNumberPickerOpen.setMaxValue(MAX_HOUR_24);
            mHourNumberPickerOpen.setMinValue(MIN_HOUR_24);
        } else {
            mHourNumberPickerOpen.setMaxValue(MAX_HOUR_12);
            mHourNumberPickerOpen.setMinValue(MIN_HOUR_12);
        }

        mHourNumberPickerOpen.setValue(NORMAL_HOUR);
        mHourNumberPickerOpen.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });

        mMinuteNumberPickerOpen.setMinValue(MIN_MINUTE);
        mMinuteNumberPickerOpen.setMaxValue(MAX_MINUTE);

        mMinuteNumberPickerOpen.setValue(NORMAL_MINUTE);
        mMinuteNumberPickerOpen.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });
    }

    /**
     * Sets the pickers from a time string; in 12-hour mode the hour is
     * converted and the AM/PM picker is set (0 and 12 both show as 12).
     *
     * @param time Time string, for example, "hh:mm"
     */
    private void setNumberPicker(String time) {
        // Expects 24-hour "HH:mm". A part that fails to parse leaves the minute picker unchanged
        // or the hour at 0.
        String[] dates = time.split(":");
        try {
            mMinuteNumberPickerOpen.setValue(Integer.parseInt(dates[1]));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        int hour = 0;
        try {
            hour = Integer.parseInt(dates[0]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // In 12-hour mode, "13:05" becomes 1 PM, "12:00" stays 12 PM, and "00:30" becomes 12 AM.
        if (mTimeMode == TIME_MODE.MODE_12) {
            mNumberPickerOpenMeridiem.setVisibility(View.VISIBLE);
            if (hour >= HALF_DAY_HOUR /** PM */) {
                if (hour == HALF_DAY_HOUR) {
                    hour = HALF_DAY_HOUR;
                } else {
                    hour -= HALF_DAY_HOUR;
                }
                mNumberPickerOpenMeridiem.setValue(1);
            } else {
                if (hour == 0) {
                    hour = HALF_DAY_HOUR;
                }
                mNumberPickerOpenMeridiem.setValue(0);
            }
        } else {
            mNumberPickerOpenMeridiem.setVisibility(View.GONE);
        }

        mHourNumberPickerOpen.setValue(hour);
    }

    public static String getNowDateStr() {
        // Uses the same 24-hour "HH:mm" shape that setNumberPicker parses, with the device's
        // current time.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date());
    }

    /**
     * Gets the current schedule time for an hour, for example, 13:55, then 13
     *
     * @return Time picked over, which is hour
     */
    public int getHour() {
        int hour = mHourNumberPickerOpen.getValue();
        // Reverses setNumberPicker: 12 PM gives 12, 3 PM gives 15, and 12 AM gives 0, so the
        // returned hour is always in 0-23.
        if (mTimeMode == TIME_MODE.MODE_12) {
            if (mNumberPickerOpenMeridiem.getValue() == 1 /** PM */) {
                if (hour == HALF_DAY_HOUR) {
                    hour = HALF_DAY_HOUR;
                } else {
                    hour += HALF_DAY_HOUR;
                }
            } else {
                if (hour == HALF_DAY_HOUR) {
                    hour = 0;
                }
            }
        }
        return hour;
    }

    /**
     * Gets the current schedule time for an hour, for example, 13:55, then 55
     *
     * @return Time picked over, which is minute
     */
    public int getMinute() {
        return mMinuteNumberPickerOpen.getValue();
    }

    private void initList() {
        // Rebuilds the rows from the func's current state, so edited times show up right after
        // updateTime.
        updateSettingList(mFunc.getDisplayableItemClassType(this));
    }

    @Override
    public void onClick(String id) {
        mCurEditId = id;
        // The click is passed to the func with mSafeHandler, through which it can post a message
        // back to handleMessage.
        mFunc.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false, mSafeHandler);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {

    }

    @Override
    public void onSwitched(String id, boolean isOpen) {

    }

    @Override
    String getActivityTitle() {
        return getString(R.string.ipc_motion_settings);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START_TIME_CLICK:
                // The message object carries the row id, which replaces the one stored in onClick.
                mCurEditId = (String) msg.obj;
                // The dialog opens at the saved start time, or at the current time when none is
                // set.
                showTimeChoose(mFunc.getDpsStartTime());
                break;

            case MSG_END_TIME_CLICK:
                mCurEditId = (String) msg.obj;
                showTimeChoose(mFunc.getDpsEndTime());
                break;

            default:
                break;
        }
        // Returning false follows the Handler.Callback contract that the message is not consumed
        // here.
        return false;
    }

    private void showTimeChoose(String time) {
        // Creating the dialog first also sets the time mode, which setNumberPicker needs before it
        // can convert the hour.
        if (null == mTimeChooseDialog) {
            initDialog();
        }
        if (TextUtils.isEmpty(time)) {
            setNumberPicker(getNowDateStr());
        } else {
            setNumberPicker(time);
        }
        mTimeChooseDialog.show();
    }


    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        // Only the motion-monitor time-piece result is handled. Status 1 closes the screen after a
        // success toast, and any other status stays on the screen so the user can retry.
        if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.MOTION_MONITOR &&
                cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.TIME_PIECE) {
            if (cameraNotifyModel.getStatus() == 1) {
                CameraToastUtil.shortToast(this, R.string.success);
                finish();
            } else {
                CameraToastUtil.shortToast(this, R.string.fail);
            }
        }
    }
}
