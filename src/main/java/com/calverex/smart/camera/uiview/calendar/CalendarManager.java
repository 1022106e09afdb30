package com.calverex.smart.camera.uiview.calendar;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The month calendar dialog of the playback screens: setYearAndMonth opens it on a month, the
 * arrows move a month (the listener then asks for that month's days), "today" picks today, and a
 * day of the grid is chosen through the choose listener. The days with recordings come in with
 * addUsableDays, keyed "yyyy-MM" with "dd" days; setQuery(true) marks the month as being asked
 * for. dateType is the width (pixels) the host lays the calendar out for.
 */
public class CalendarManager {

    public interface OnCalenderOperateListener {
        void onPreMonthClick(int curYear, int curMonth);

        void onNextMonthClick(int curYear, int curMonth);

        void onTodayClick();

        void cancel();
    }

    public interface OnCalenderDialogShowListener {
        void onShow();

        void onDismiss();
    }

    private final Context context;
    private final Calendar calendarView;
    private final TextView monthTitle;
    private final TextView queryTip;
    private final LinearLayout content;
    private final Map<String, List<String>> usableDays = new HashMap<>();
    private Dialog dialog;
    private TimeZone timeZone = TimeZone.getDefault();
    private OnCalenderOperateListener operateListener;
    private OnCalenderDialogShowListener showListener;
    private int curYear;
    private int curMonth;
    private int chooseYear;
    private int chooseMonth;
    private int chooseDay;
    private boolean query;

    public CalendarManager(Context context, int dateType) {
        this.context = context;
        calendarView = new Calendar(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        TextView pre = new TextView(context);
        pre.setText("<");
        monthTitle = new TextView(context);
        monthTitle.setGravity(Gravity.CENTER);
        TextView next = new TextView(context);
        next.setText(">");
        TextView today = new TextView(context);
        today.setText(context.getString(android.R.string.ok));
        header.addView(pre);
        header.addView(monthTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        header.addView(today);
        queryTip = new TextView(context);
        queryTip.setGravity(Gravity.CENTER);
        queryTip.setText("…");
        content.addView(header);
        content.addView(queryTip);
        content.addView(calendarView);
        pre.setOnClickListener(v -> shiftMonth(-1));
        next.setOnClickListener(v -> shiftMonth(1));
        today.setOnClickListener(v -> {
            resetSelectCurrentDay();
            if (operateListener != null) {
                operateListener.onTodayClick();
            }
        });
    }

    private void shiftMonth(int delta) {
        curMonth += delta;
        if (curMonth < 1) {
            curMonth = 12;
            curYear--;
        } else if (curMonth > 12) {
            curMonth = 1;
            curYear++;
        }
        refresh();
        if (operateListener != null) {
            if (delta < 0) {
                operateListener.onPreMonthClick(curYear, curMonth);
            } else {
                operateListener.onNextMonthClick(curYear, curMonth);
            }
        }
    }

    private String monthKey(int year, int month) {
        return String.format(Locale.US, "%04d-%02d", year, month);
    }

    private void refresh() {
        monthTitle.setText(monthKey(curYear, curMonth));
        queryTip.setVisibility(query ? View.VISIBLE : View.GONE);
        calendarView.show(curYear, curMonth, usableDays.get(monthKey(curYear, curMonth)), chooseYear, chooseMonth, chooseDay);
    }

    public void setTimeZone(TimeZone timeZone) {
        if (timeZone != null) {
            this.timeZone = timeZone;
            calendarView.setTimeZone(timeZone);
        }
    }

    /** Today (in the camera's zone) becomes the chosen day and the month shown. */
    public void resetSelectCurrentDay() {
        java.util.Calendar today = java.util.Calendar.getInstance(timeZone);
        chooseYear = today.get(java.util.Calendar.YEAR);
        chooseMonth = today.get(java.util.Calendar.MONTH) + 1;
        chooseDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        curYear = chooseYear;
        curMonth = chooseMonth;
    }

    public void setOnChooseListener(Calendar.OnChooseListener listener) {
        calendarView.setOnChooseListener(listener);
    }

    public void setOnCalenderShiftListener(OnCalenderOperateListener listener) {
        this.operateListener = listener;
    }

    public void setOnCalenderDialogShowListener(OnCalenderDialogShowListener listener) {
        this.showListener = listener;
    }

    /** Opens the calendar on a month (0-based, as java.util.Calendar counts) with a day chosen. */
    public void setYearAndMonth(int year, int month, int day) {
        curYear = year;
        curMonth = month + 1;
        chooseYear = year;
        chooseMonth = month + 1;
        chooseDay = day;
        refresh();
        show();
    }

    private void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.setContentView(content);
            dialog.setOnDismissListener(d -> {
                if (showListener != null) {
                    showListener.onDismiss();
                }
            });
            dialog.setOnCancelListener(d -> {
                if (operateListener != null) {
                    operateListener.cancel();
                }
            });
        }
        if (!dialog.isShowing()) {
            dialog.show();
            if (showListener != null) {
                showListener.onShow();
            }
        }
    }

    public void setQuery(boolean query) {
        this.query = query;
        queryTip.setVisibility(query ? View.VISIBLE : View.GONE);
    }

    /** Days with recordings, keyed "yyyy-MM", each day "dd". */
    public void addUsableDays(Map<String, List<String>> days) {
        if (days != null) {
            for (Map.Entry<String, List<String>> entry : days.entrySet()) {
                usableDays.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
        }
        refresh();
    }

    public void setCurrentSelectedDay(int year, int month, int day) {
        chooseYear = year;
        chooseMonth = month;
        chooseDay = day;
        refresh();
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return chooseDay;
    }

    /** The chosen day, "yyyyMMdd". */
    public String getChooseDayString() {
        return String.format(Locale.US, "%04d%02d%02d", chooseYear, chooseMonth, chooseDay);
    }

    /** The chosen day, "yyyy-MM-dd". */
    public String getChooseDayString2() {
        return String.format(Locale.US, "%04d-%02d-%02d", chooseYear, chooseMonth, chooseDay);
    }

    /** Today in the camera's zone, "yyyyMMdd". */
    public String getTodayString() {
        java.util.Calendar today = java.util.Calendar.getInstance(timeZone);
        return String.format(Locale.US, "%04d%02d%02d", today.get(java.util.Calendar.YEAR),
                today.get(java.util.Calendar.MONTH) + 1, today.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public View getCalendarView() {
        return calendarView;
    }
}
