/*
 * Wraps a calendar dialog for local playback: it sets the dialog's time zone, forwards the chosen
 * day to a listener, and asks the presenter for a month's recorded days whenever the user pages
 * months. Month data flows back through onPlayBackCalendarDataFromMonth, which marks the days that
 * can be chosen. While the dialog is shown, the screen orientation is locked. setListener must be
 * called before choices are reported; until then, selections are dropped.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.sdcard.assist;

import android.app.Activity;

import com.calverex.smart.camera.uiview.calendar.Calendar;
import com.calverex.smart.camera.uiview.calendar.CalendarManager;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.DayChangeAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.utils.ScreenOrientationHelper;
import com.calverex.smart.ipc.panel.api.playback.contract.IPlayBackPresenter;

import java.util.List;
import java.util.Map;

/**
 * 本地回放日历管理
 */
public class PlaybackCalenderAssist {

    private static final String TAG = "[PLAYBACK]" + PlaybackCalenderAssist.class.getSimpleName();
    /**
     * The presenter receives month queries and playback start requests.
     */
    private final IPlayBackPresenter mPresenter;
    private CalendarManager calendarManager;
    private CalenderListener listener;

    public PlaybackCalenderAssist(Activity activity, String timezoneId, IPlayBackPresenter presenter, int dateType) {
        mPresenter = presenter;
        initCalendar(activity, dateType, timezoneId);
    }

    private void initCalendar(Activity context, int dateType, String timezoneId) {
        calendarManager = new CalendarManager(context, dateType);
        calendarManager.setTimeZone(CameraTimeUtil.getTimeZone(timezoneId));
        // The time zone is set first, so the reset to the current day runs with the device's zone
        // in place.
        calendarManager.resetSelectCurrentDay();
        //监听返回选择天的点击监听，做页面相关处理
        calendarManager.setOnChooseListener(new Calendar.OnChooseListener() {
            @Override
            public void onSingleChoose(int year, int month, int day, boolean isFull, int select, int isscope) {
                L.i(TAG, "onSingleChoose year:" + year + " month" + month + " day " + day + " overdue " + isFull);
                // A day is reported when it is not full or when select is 0, and the dialog closes
                // only when select is 0. For example, isFull=false with select=1 reports the day
                // but keeps the dialog open, while isFull=true with select=1 does nothing. The log
                // prints isFull under the label "overdue".
                boolean canClick = select == 0;
                if (!isFull || canClick) {
                    if (null != listener) {
                        listener.onCalenderChoose(year, month, day);
                    }
                    if (canClick) {
                        //点击dismiss
                        calendarManager.dismiss();
                    }
                }
            }
        });

        calendarManager.setOnCalenderShiftListener(new CalendarManager.OnCalenderOperateListener() {
            /**
             * 前翻，查询上个月数据
             */
            @Override
            public void onPreMonthClick(int curYear, int curMonth) {
                // Query mode is set before each month request and is cleared only when the
                // response contains data.
                calendarManager.setQuery(true);
                queryCalendData(curYear, curMonth);
            }

            /**
             * 后翻，查询后一个月数据
             */
            @Override
            public void onNextMonthClick(int curYear, int curMonth) {
                calendarManager.setQuery(true);
                queryCalendData(curYear, curMonth);
            }

            /**
             * 今日点击，选择当天
             */
            @Override
            public void onTodayClick() {
                // Today's date is reported from the manager's current year, month and day, and the
                // dialog is not dismissed here.
                calendarManager.setQuery(true);
                if (null != listener) {
                    listener.onCalenderChoose(calendarManager.getCurYear(), calendarManager.getCurMonth(), calendarManager.getCurDay());
                }
            }

            /**
             * 取消dialog.
             */
            @Override
            public void cancel() {

            }
        });

        calendarManager.setOnCalenderDialogShowListener(new CalendarManager.OnCalenderDialogShowListener() {
            @Override
            public void onShow() {
                // Rotation is locked while the dialog is visible and unlocked on dismiss, using
                // the activity passed at construction.
                ScreenOrientationHelper.lockScreenOrientation(context);
            }

            @Override
            public void onDismiss() {
                ScreenOrientationHelper.unlockScreenOrientation(context);
            }
        });
    }

    /**
     * 设定时间
     */
    public void setYearAndMonth(DayChangeAssistBase.TimeFormat mInitedTime) {
        // The manager receives the month minus one; for example, a TimeFormat month of 3 is passed
        // as 2.
        calendarManager.setYearAndMonth(mInitedTime.year, mInitedTime.month - 1, mInitedTime.day);
    }

    public void onPlayBackCalendarDataFromMonth(Map<String, List<String>> calendarDataList) {
        // A null or empty result leaves the calendar in query mode and adds no usable days.
        // Otherwise, query mode ends and the map's days become selectable.
        if (calendarDataList == null || calendarDataList.size() == 0) {
            calendarManager.setQuery(true);
        } else {
            calendarManager.setQuery(false);
            calendarManager.addUsableDays(calendarDataList);
        }
    }

    public void setCurrentSelectedDay(int year, int month, int day) {
        calendarManager.setCurrentSelectedDay(year, month, day);
    }

    public int getCurMonth() {
        return calendarManager.getCurMonth();
    }

    public int getCurYear() {
        return calendarManager.getCurYear();
    }

    public String getChooseDayString() {
        return calendarManager.getChooseDayString();
    }

    public String getChooseDayString2() {
        return calendarManager.getChooseDayString2();
    }

    public void startPlayBack(String dateTime) {
        // Always passes true as the second argument, and so does the month query below.
        mPresenter.startPlayBack(dateTime, true);
    }

    public void queryCalendData(int curYear, int curMonth) {
        mPresenter.getPlayBackCalendarDataFromMonth(true, curYear, curMonth);
    }

    public boolean isShowCalendarDialog() {
        // Reports whether the calendar dialog is currently visible.
        return calendarManager.isShowing();
    }

    public void setListener(CalenderListener listener) {
        this.listener = listener;
    }

    public interface CalenderListener {
        void onCalenderChoose(int year, int month, int day);
    }
}
