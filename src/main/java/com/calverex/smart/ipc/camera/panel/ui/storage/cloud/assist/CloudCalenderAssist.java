/*
 * Wraps a CalendarManager for picking a cloud recording day and reports the chosen date string to
 * a CalenderListener. The constructor sets up the calendar once with the given mode and time zone.
 * calendarManagerShow then selects the current day and marks the days with recordings, using a
 * month-to-days map built from CloudDayBean items. Single taps and the today button both go
 * through chooseCalenderData, which forwards the manager and date to the listener if one is set.
 * The calendar dialog locks the Activity's orientation while shown and unlocks it on dismiss.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.uiview.calendar.Calendar;
import com.calverex.smart.camera.uiview.calendar.CalendarManager;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.DayChangeAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.utils.ScreenOrientationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudCalenderAssist {

    /**
     * Cache mapping a year-month key to its day strings that have recordings; built on the first
     * call that finds it null or empty, then kept.
     */
    private Map<String, List<String>> dayMap;

    private CalendarManager calendarManager;

    private CalenderListener listener;

    public interface CalenderListener {
        void onCalenderChoose(CalendarManager calendar, String day);
    }

    public CloudCalenderAssist(Activity activity, String timeZoneID, int type) {
        initCalendar(activity, type, timeZoneID);
    }

    /**
     * The map is rebuilt only while it is null or empty, so later calls reuse the first list they
     * built from and ignore the new list; the list must not be null while the map is still empty.
     */
    public void calendarManagerShow(List<CloudDayBean> list, DayChangeAssistBase.TimeFormat cTime, CalenderListener listener) {
        calendarManager.setCurrentSelectedDay(cTime.year, cTime.month, cTime.day);

        this.listener = listener;
        if (dayMap == null || dayMap.size() == 0) {
            dayMap = changeCloudDays2DayMap(list);
        }

        calendarManager.setQuery(false);
        calendarManager.addUsableDays(dayMap);
    }

    public void setCurrentSelectedDay(int year, int month, int day) {
        calendarManager.setCurrentSelectedDay(year, month, day);
    }

    private void initCalendar(Context context, int mode, String timeZoneID) {
        calendarManager = new CalendarManager(context, mode);
        calendarManager.setTimeZone(CameraTimeUtil.getTimeZone(timeZoneID));
        calendarManager.resetSelectCurrentDay();
        calendarManager.setOnChooseListener(new Calendar.OnChooseListener() {
            @Override
            public void onSingleChoose(int year, int month, int day, boolean longClick, int mode, int position) {
                // Mode 0 is treated as cloud view: any tap, long or short, selects the day,
                // reports it and closes the calendar; in other modes only short taps select, and
                // the calendar stays open.
                boolean isCloudView = mode == 0;
                if (!longClick || isCloudView) {
                    // Selection is updated before getChooseDayString is read, so the listener
                    // receives the newly tapped day.
                    calendarManager.setCurrentSelectedDay(year, month, day);
                    chooseCalenderData(calendarManager.getChooseDayString());
                    if (isCloudView) {
                        calendarManager.dismiss();
                    }
                }


            }
        });

        calendarManager.setOnCalenderShiftListener(new CalendarManager.OnCalenderOperateListener() {
            @Override
            public void onTodayClick() {
                // Today reports today's date string but does not change the selected day here.
                chooseCalenderData(calendarManager.getTodayString());
            }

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
                // The context cast requires an Activity, which the constructor always passes in.
                ScreenOrientationHelper.lockScreenOrientation((Activity) context);
            }

            @Override
            public void onDismiss() {
                ScreenOrientationHelper.unlockScreenOrientation((Activity) context);
            }
        });
    }

    public void setYearAndMonth(DayChangeAssistBase.TimeFormat time) {
        // Passes month minus one, while setCurrentSelectedDay elsewhere gets the month as is; e.g.
        // a TimeFormat month of 3 arrives here as 2.
        calendarManager.setYearAndMonth(time.year, time.month - 1, time.day);
    }

    private void chooseCalenderData(String date) {
        if (listener != null) {
            listener.onCalenderChoose(calendarManager, date);
        }
    }

    /**
     * Returns the first index whose getYearAndMonthAndDay equals the string exactly, or -1 for a
     * null list or no match.
     */
    public int getChoosePosition(List<CloudDayBean> list, String mCurrentCalendar) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getYearAndMonthAndDay().equals(mCurrentCalendar)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Groups days under their getYearAndMonth key, e.g. two beans with key K and days 05 and 12
     * give K -> [05, 12]; beans with an empty key are skipped and repeated days are kept twice.
     */
    private Map<String, List<String>> changeCloudDays2DayMap(List<CloudDayBean> list) {
        Map<String, List<String>> dayMap = new HashMap<>();
        for (CloudDayBean info : list) {
            String yearMonthDay = info.getYearAndMonth();
            if (TextUtils.isEmpty(yearMonthDay)) continue;
            if (dayMap.containsKey(yearMonthDay)) {
                dayMap.get(yearMonthDay).add(info.getDay());
            } else {
                List<String> days = new ArrayList<>();
                days.add(info.getDay());
                dayMap.put(yearMonthDay, days);
            }
        }
        return dayMap;
    }

    public boolean isShowCalendarDialog() {
        return calendarManager.isShowing();
    }

    public void setListener(CalenderListener listener) {
        this.listener = listener;
    }

    public View getCalendarView() {
        return calendarManager.getCalendarView();
    }

}
