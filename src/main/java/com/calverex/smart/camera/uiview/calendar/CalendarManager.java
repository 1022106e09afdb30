/*
 * Builds the playback calendar in code: a header with previous, title, next and today buttons
 * above a Calendar grid. The whole view goes into a Dialog created on the first show. Previous and
 * next move the grid by one month and report the new month 1-based. Today reselects the current
 * day and reports it. Day data builds up in one map that the grid shares. The selection is kept
 * 1-based while the grid's shown month is 0-based, so methods convert at each boundary.
 */
package com.calverex.smart.camera.uiview.calendar;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The calendar dialog of the playback screens: a month at a time, the days with recordings marked;
 * it opens when the days of a month have arrived (addUsableDays while no query runs).
 */
public class CalendarManager {

    public interface OnCalenderOperateListener {
        void onTodayClick();

        void cancel();

        /** month is 1-based. */
        void onNextMonthClick(int year, int month);

        void onPreMonthClick(int year, int month);
    }

    public interface OnCalenderDialogShowListener {
        void onShow();

        void onDismiss();
    }

    private final Context context;
    /** 0: the calendar of cloud days; other values: of SD-card days. */
    private final int mode;
    private final Calendar calendar;
    private final TextView title;
    private final LinearLayout root;
    private Dialog dialog;
    private TimeZone timeZone = TimeZone.getDefault();
    private OnCalenderOperateListener operateListener;
    private OnCalenderDialogShowListener showListener;
    /**
     * Never cleared here, so days from months already loaded stay marked after moving away and
     * back; the grid holds this same map.
     */
    private final Map<String, List<String>> usableDays = new HashMap<>();
    /**
     * Set by the caller; while it is true, addUsableDays redraws the grid but does not open the
     * dialog.
     */
    private boolean query;
    private int curYear;
    /** 1-based. */
    private int curMonth;
    private int curDay;

    public CalendarManager(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(context);
        Button pre = new Button(context);
        pre.setText("<");
        title = new TextView(context);
        Button next = new Button(context);
        next.setText(">");
        Button today = new Button(context);
        // The today button is labelled with the platform's OK string.
        today.setText(android.R.string.ok);
        header.addView(pre);
        header.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        header.addView(today);
        root.addView(header);
        calendar = new Calendar(context);
        root.addView(calendar);
        pre.setOnClickListener(v -> shiftMonth(-1));
        next.setOnClickListener(v -> shiftMonth(1));
        today.setOnClickListener(v -> {
            resetSelectCurrentDay();
            if (operateListener != null) {
                operateListener.onTodayClick();
            }
        });
        // Selects today at construction, so the grid shows the current month before any data
        // arrives; this uses the default zone because setTimeZone can only come later.
        resetSelectCurrentDay();
    }

    private void shiftMonth(int delta) {
        // Works with 0-based months and wraps across years: shifting back from month 0 of 2024
        // gives month 11 of 2023, which is reported as (2023, 12).
        int month = calendar.getMonth() + delta;
        int year = calendar.getYear();
        if (month < 0) {
            month = 11;
            year--;
        } else if (month > 11) {
            month = 0;
            year++;
        }
        // Only the shown month moves; the selected day stays where it was.
        showMonth(year, month);
        if (operateListener != null) {
            if (delta > 0) {
                operateListener.onNextMonthClick(year, month + 1);
            } else {
                operateListener.onPreMonthClick(year, month + 1);
            }
        }
    }

    private void showMonth(int year, int month) {
        calendar.show(year, month);
        // The title uses the same "yyyy-MM" form as the day-map keys, with the month turned
        // 1-based.
        title.setText(String.format(Locale.US, "%04d-%02d", year, month + 1));
    }

    public int getMode() {
        return mode;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone == null ? TimeZone.getDefault() : timeZone;
        // Neither the selection nor the shown month is recomputed here, and the grid is not
        // redrawn; today is taken in the new zone only by later resetSelectCurrentDay or
        // getTodayString calls.
        calendar.setTimeZone(this.timeZone);
    }

    /** Selects today (in the calendar's time zone) and shows its month. */
    public void resetSelectCurrentDay() {
        java.util.Calendar now = java.util.Calendar.getInstance(timeZone);
        setCurrentSelectedDay(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        // curMonth is 1-based, so one is subtracted for the grid; today in March shows month index
        // 2.
        showMonth(curYear, curMonth - 1);
    }

    /** month is 1-based. */
    public void setCurrentSelectedDay(int year, int month, int day) {
        curYear = year;
        curMonth = month;
        curDay = day;
        // Passes the 1-based month through, since the grid compares it with its own month + 1; the
        // shown month does not change.
        calendar.setSelected(year, month, day);
    }

    /** month is 0-based. */
    public void setYearAndMonth(int year, int month, int day) {
        // Only year and month move the grid; day has no effect and the selection is unchanged.
        showMonth(year, month);
    }

    public void setOnChooseListener(Calendar.OnChooseListener listener) {
        calendar.setOnChooseListener(listener);
    }

    public void setOnCalenderShiftListener(OnCalenderOperateListener listener) {
        this.operateListener = listener;
    }

    public void setOnCalenderDialogShowListener(OnCalenderDialogShowListener listener) {
        this.showListener = listener;
    }

    /** True while the days of a month are being asked for. */
    public void setQuery(boolean query) {
        this.query = query;
    }

    public boolean isQuery() {
        return query;
    }

    /** The days with recordings ("yyyy-MM" to "dd" days); opens the dialog when no query runs. */
    public void addUsableDays(Map<String, List<String>> days) {
        // A null map leaves the stored days as they are, yet the grid is still redrawn and the
        // dialog may still open.
        if (days != null) {
            usableDays.putAll(days);
        }
        calendar.setUsableDays(usableDays);
        // With query false, every call opens the dialog if it is hidden. With query true, the days
        // are stored and drawn, and the dialog is left as it is.
        if (!query) {
            show();
        }
    }

    public void show() {
        if (dialog == null) {
            // Built once and reused; its listeners read operateListener and showListener when the
            // event happens, so listeners set later still apply.
            dialog = new Dialog(context);
            dialog.setContentView(root);
            dialog.setOnDismissListener(d -> {
                if (showListener != null) {
                    showListener.onDismiss();
                }
            });
            // A cancel (back key or outside tap) calls operateListener.cancel, and the dismiss
            // that follows also calls showListener.onDismiss.
            dialog.setOnCancelListener(d -> {
                if (operateListener != null) {
                    operateListener.cancel();
                }
            });
        }
        // onShow fires only when the dialog was hidden, so repeated show calls report it once.
        if (!dialog.isShowing()) {
            dialog.show();
            if (showListener != null) {
                showListener.onShow();
            }
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public View getCalendarView() {
        return root;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public int getCurYear() {
        return curYear;
    }

    /** 1-based. */
    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    /** The chosen day as "yyyy-MM-dd". */
    public String getChooseDayString() {
        // For example, 2024, 3, 7 yields "2024-03-07".
        return String.format(Locale.US, "%04d-%02d-%02d", curYear, curMonth, curDay);
    }

    /** The chosen day as the playback day text reads it ("yyyy-MM-dd"). */
    public String getChooseDayString2() {
        return String.format(Locale.US, "%04d-%02d-%02d", curYear, curMonth, curDay);
    }

    /** Today as "yyyy-MM-dd". */
    public String getTodayString() {
        // Reads the clock on each call in the current zone, so the result can differ from the
        // selected day or from the day the dialog was opened.
        java.util.Calendar now = java.util.Calendar.getInstance(timeZone);
        return String.format(Locale.US, "%04d-%02d-%02d", now.get(java.util.Calendar.YEAR),
                now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
    }

    /** Today as the playback day text reads it ("yyyy-MM-dd"). */
    public String getTodayString2() {
        return getTodayString();
    }
}
