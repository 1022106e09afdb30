/*
 * Builds a CalendarManager once, in the device's time zone, and wires its callbacks. Picking a day
 * first makes it the selected day, then hands its string to the listener and closes the dialog.
 * "Today" hands over today's string. Opening and closing the dialog lock and unlock the screen
 * orientation. calendarManagerShow must run before any pick reaches a listener: it stores the
 * listener, moves the calendar to the current day and marks the days that have recordings.
 */
package com.calverex.smart.ipc.camera.panel.ui.cloud.activity.assist;

import android.app.Activity;
import android.text.TextUtils;

import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.uiview.calendar.Calendar;
import com.calverex.smart.camera.uiview.calendar.CalendarManager;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.ipc.camera.panel.ui.storage.utils.ScreenOrientationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The calendar of the standalone cloud screen: the cloud calendar (mode 0) in the device's time
 * zone, with the days that have cloud recordings marked and the current cloud day selected. A
 * picked day (or "today") goes to the listener as "yyyy-MM-dd"; the orientation is locked while
 * the calendar is open.
 */
public class CloudCalenderAssist {

    private final Activity activity;
    private final CalendarManager calendarManager;
    /**
     * Set by calendarManagerShow; until then choose() drops every pick.
     */
    private CalenderListener listener;

    public interface CalenderListener {
        void onCalenderChoose(CalendarManager manager, String time);
    }

    public CloudCalenderAssist(Activity activity, String devId, int screenWidth) {
        this.activity = activity;
        calendarManager = new CalendarManager(activity, 0);
        // The device's zone, not the phone's, decides where each day and "today" begin.
        calendarManager.setTimeZone(CameraTimeUtil.getTimeZone(devId));
        calendarManager.resetSelectCurrentDay();
        calendarManager.setOnChooseListener(new Calendar.OnChooseListener() {
            @Override
            public void onSingleChoose(int year, int month, int day, boolean longClick, int mode, int position) {
                // The picked day is made selected before getChooseDayString is read, so the string
                // is this pick and not the previous one.
                calendarManager.setCurrentSelectedDay(year, month, day);
                choose(calendarManager.getChooseDayString());
                // Dismissing fires onDismiss below, which releases the orientation lock.
                calendarManager.dismiss();
            }
        });
        calendarManager.setOnCalenderShiftListener(new CalendarManager.OnCalenderOperateListener() {
            @Override
            public void onTodayClick() {
                choose(calendarManager.getTodayString());
                calendarManager.dismiss();
            }

            // Cancel and month paging do nothing here; only a day pick or "today" reaches the
            // listener.
            @Override
            public void cancel() {
            }

            @Override
            public void onNextMonthClick(int year, int month) {
            }

            @Override
            public void onPreMonthClick(int year, int month) {
            }
        });
        calendarManager.setOnCalenderDialogShowListener(new CalendarManager.OnCalenderDialogShowListener() {
            @Override
            public void onShow() {
                // Locked for as long as the dialog shows and released in onDismiss; both act on
                // the activity held in the field.
                ScreenOrientationHelper.lockScreenOrientation(CloudCalenderAssist.this.activity);
            }

            @Override
            public void onDismiss() {
                ScreenOrientationHelper.unlockScreenOrientation(CloudCalenderAssist.this.activity);
            }
        });
    }

    /** Opens the calendar on the current cloud day, with the cloud days marked. */
    public void calendarManagerShow(List<CloudDayBean> days, CloudDayBean current, CalenderListener listener) {
        this.listener = listener;
        // A null current day leaves the calendar's selection as it was.
        String day = current == null ? null : current.getYearAndMonthAndDay();
        // The length check keeps substring(8, 10) in range. Characters 0 to 3 are the year, 5 and
        // 6 the month, 8 and 9 the day. The separators at 4 and 7 are never checked, so any
        // character there passes.
        if (day != null && day.length() >= 10) {
            try {
                int year = Integer.parseInt(day.substring(0, 4));
                int month = Integer.parseInt(day.substring(5, 7));
                calendarManager.setCurrentSelectedDay(year, month, Integer.parseInt(day.substring(8, 10)));
                // Receives month - 1 while setCurrentSelectedDay gets month, so a month written
                // "03" goes in as 2 here and as 3 above.
                calendarManager.setYearAndMonth(year, month - 1, 1);
            } catch (NumberFormatException ignored) {
                // a day text not in "yyyy-MM-dd": the calendar stays on its selected day
            }
        }
        calendarManager.setQuery(false);
        // Marks the days that have recordings, grouped by month as toDayMap builds them.
        calendarManager.addUsableDays(toDayMap(days));
    }

    /** The index of the cloud day whose "yyyy-MM-dd" is time, -1 if none. */
    public int getChoosePosition(List<CloudDayBean> days, String time) {
        // A null list or null time gives -1, and the first match wins if a day appears twice.
        if (days != null && time != null) {
            for (int i = 0; i < days.size(); i++) {
                if (time.equals(days.get(i).getYearAndMonthAndDay())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void choose(String time) {
        // Picks made before a listener is set are dropped without notice.
        if (listener != null) {
            listener.onCalenderChoose(calendarManager, time);
        }
    }

    /**
     * Groups the days under their getYearAndMonth key in list order. A bean with an empty month is
     * skipped, and repeated days stay repeated. For example, two beans of one month and one bean
     * of the next give two keys, with 2 and 1 entries.
     */
    private static Map<String, List<String>> toDayMap(List<CloudDayBean> days) {
        Map<String, List<String>> map = new HashMap<>();
        if (days != null) {
            for (CloudDayBean bean : days) {
                String month = bean.getYearAndMonth();
                if (TextUtils.isEmpty(month)) {
                    continue;
                }
                List<String> list = map.get(month);
                if (list == null) {
                    list = new ArrayList<>();
                    map.put(month, list);
                }
                list.add(bean.getDay());
            }
        }
        return map;
    }
}
