/*
 * Manages a start and an end time kept as "HH:mm" text and shown as two rows. A tap on a row posts
 * the row's message to the caller's handler with the row id. The caller later calls updateTime
 * with the chosen hour and minute, and finally executeDps, which checks the pair and publishes it
 * as "start|end" through the device manager.
 */
package com.calverex.smart.ipc.old.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.uiview.adapter.SettingItem;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The time piece ("HH:mm|HH:mm") in which the camera watches for motion: a start row and an end row
 * (a tap posts the row's message with its id), and the publishing of the piece.
 */
public class FuncBaseMotionMonitorTimePiece implements ICameraFunc {
    public static final String DP_CODE = "motion_timer_piece";
    public static final String ID_START = "motion_timer_start";
    public static final String ID_END = "motion_timer_end";

    private final IThingMqttCameraDeviceManager mDeviceManager;
    private final int mStartMsg;
    private final int mEndMsg;
    /**
     * Empty means not chosen yet, and executeDps returns -1 until both times are set.
     */
    private String mStartTime = "";
    private String mEndTime = "";

    public FuncBaseMotionMonitorTimePiece(IThingMqttCameraDeviceManager deviceManager, int startMsg, int endMsg) {
        mDeviceManager = deviceManager;
        mStartMsg = startMsg;
        mEndMsg = endMsg;
    }

    public void setStartTime(String startTime) {
        // null is stored as empty, so the fields are never null.
        mStartTime = startTime == null ? "" : startTime;
    }

    public void setEndTime(String endTime) {
        mEndTime = endTime == null ? "" : endTime;
    }

    public String getDpsStartTime() {
        return mStartTime;
    }

    public String getDpsEndTime() {
        return mEndTime;
    }

    @Override
    public List<SettingItem> getDisplayableItemClassType(Context context) {
        // Always two rows, start then end, each showing its stored text as it is, empty before a
        // time is chosen.
        List<SettingItem> items = new ArrayList<>();
        items.add(SettingItem.normal(ID_START, context.getString(R.string.ipc_motion_time_start), mStartTime));
        items.add(SettingItem.normal(ID_END, context.getString(R.string.ipc_motion_time_end), mEndTime));
        return items;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean isChecked, Handler handler) {
        // Switch and check operations and a null handler are ignored.
        if (type != OPERATE_TYPE.CLICK || handler == null) {
            return;
        }
        if (ID_START.equals(id)) {
            // The message's what is the value given to the constructor and its obj is the row id,
            // so the receiver knows which time to ask for.
            handler.sendMessage(handler.obtainMessage(mStartMsg, id));
        } else if (ID_END.equals(id)) {
            handler.sendMessage(handler.obtainMessage(mEndMsg, id));
        }
    }

    /** Sets the start or the end (by row id) to hour:minute. */
    public void updateTime(String id, int hour, int minute) {
        // Zero-padded with ASCII digits, for example hour 7 and minute 5 give "07:05". An id that
        // matches neither row changes nothing.
        String time = String.format(Locale.US, "%02d:%02d", hour, minute);
        if (ID_START.equals(id)) {
            mStartTime = time;
        } else if (ID_END.equals(id)) {
            mEndTime = time;
        }
    }

    /**
     * Sends the piece to the camera. Returns -1 when a time is missing, -2 when the end is not
     * after the start, 0 when it was sent.
     */
    public int executeDps() {
        if (TextUtils.isEmpty(mStartTime) || TextUtils.isEmpty(mEndTime)) {
            return -1;
        }
        // With zero-padded "HH:mm" text, string order equals time order: "09:30" before "18:00"
        // passes. Equal times, or a span across midnight such as "22:00" to "06:00", return -2.
        if (mStartTime.compareTo(mEndTime) >= 0) {
            return -2;
        }
        // Publishes for example "09:30|18:00" under motion_timer_piece, and only after both checks
        // pass.
        mDeviceManager.publishDps(DP_CODE, mStartTime + "|" + mEndTime);
        return 0;
    }
}
