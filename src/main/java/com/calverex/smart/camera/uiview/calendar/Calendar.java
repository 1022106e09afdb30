package com.calverex.smart.camera.uiview.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The day grid of one month: the days with recordings stand out, days after today cannot be
 * picked, the chosen day is bold. A tap tells the listener the day.
 */
public class Calendar extends GridLayout {

    public interface OnChooseListener {
        /**
         * month is 1-based; isFull: the day is after today (nothing can be recorded yet); select:
         * 0 when the day has recordings, 1 otherwise; isscope: 1 for a day of the month shown.
         */
        void onSingleChoose(int year, int month, int day, boolean isFull, int select, int isscope);
    }

    private static final int USABLE_COLOR = Color.rgb(255, 89, 42);

    private OnChooseListener listener;
    private int year;
    private int month;
    private List<String> usableDays = Collections.emptyList();
    private int chosenYear;
    private int chosenMonth;
    private int chosenDay;
    private TimeZone timeZone = TimeZone.getDefault();

    public Calendar(Context context) {
        super(context);
        setColumnCount(7);
    }

    public void setOnChooseListener(OnChooseListener listener) {
        this.listener = listener;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    /** Shows a month (1-based) with its days that have recordings ("dd") and the chosen day. */
    public void show(int year, int month, List<String> usableDays, int chosenYear, int chosenMonth, int chosenDay) {
        this.year = year;
        this.month = month;
        this.usableDays = usableDays == null ? Collections.emptyList() : usableDays;
        this.chosenYear = chosenYear;
        this.chosenMonth = chosenMonth;
        this.chosenDay = chosenDay;
        removeAllViews();
        java.util.Calendar calendar = java.util.Calendar.getInstance(timeZone);
        java.util.Calendar today = java.util.Calendar.getInstance(timeZone);
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int firstWeekday = calendar.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < firstWeekday; i++) {
            addView(new TextView(getContext()));
        }
        for (int d = 1; d <= days; d++) {
            final int day = d;
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setMinWidth((int) (40 * getResources().getDisplayMetrics().density));
            cell.setMinHeight((int) (40 * getResources().getDisplayMetrics().density));
            cell.setText(String.valueOf(d));
            String dd = String.format(Locale.US, "%02d", d);
            boolean usable = this.usableDays.contains(dd);
            java.util.Calendar cellDay = java.util.Calendar.getInstance(timeZone);
            cellDay.clear();
            cellDay.set(year, month - 1, d);
            boolean future = cellDay.after(today);
            if (usable) {
                cell.setTextColor(USABLE_COLOR);
            } else if (future) {
                cell.setTextColor(Color.LTGRAY);
            }
            if (year == chosenYear && month == chosenMonth && d == chosenDay) {
                cell.setTypeface(Typeface.DEFAULT_BOLD);
            }
            cell.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSingleChoose(year, month, day, future, usable ? 0 : 1, 1);
                }
            });
            addView(cell);
        }
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }
}
