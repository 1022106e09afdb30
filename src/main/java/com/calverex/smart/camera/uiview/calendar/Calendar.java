/*
 * Draws one month as a seven-column grid starting on Sunday, with blank cells before the first
 * day. setUsableDays, setSelected and show each store their value and rebuild the whole grid, so
 * the grid always reflects the latest combination. setTimeZone takes effect only at the next
 * rebuild. A day is usable when the map has its "yyyy-MM" key and lists the day either zero-padded
 * or not. Each day cell reports taps with the month turned 1-based.
 */
package com.calverex.smart.camera.uiview.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * A month grid: the days that have recordings can be chosen, the chosen day stands out.
 */
public class Calendar extends GridLayout {

    /**
     * Told when a day is tapped: month is 1-based; overdue is true for a day without recordings;
     * select is 0 for a day that can be chosen (1 otherwise); position is the day's cell.
     */
    public interface OnChooseListener {
        void onSingleChoose(int year, int month, int day, boolean overdue, int select, int position);
    }

    /**
     * Holds only the day cells, not the leading blanks, and is refilled on every render.
     */
    private final List<TextView> cells = new ArrayList<>();
    private OnChooseListener chooseListener;
    private int year;
    /** 0-based. */
    private int month;
    private int selectedYear;
    /**
     * 1-based, unlike month; render compares it with month + 1.
     */
    private int selectedMonth;
    private int selectedDay;
    /**
     * Kept by reference rather than copied, so later changes by the caller show at the next render
     * or tap.
     */
    private Map<String, List<String>> usableDays;
    private TimeZone timeZone = TimeZone.getDefault();

    public Calendar(Context context) {
        super(context);
        // Seven columns, one per weekday; cells fill rows in the order they are added.
        setColumnCount(7);
    }

    public void setOnChooseListener(OnChooseListener listener) {
        this.chooseListener = listener;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone == null ? TimeZone.getDefault() : timeZone;
    }

    public void setUsableDays(Map<String, List<String>> usableDays) {
        this.usableDays = usableDays;
        render();
    }

    public void setSelected(int year, int month, int day) {
        this.selectedYear = year;
        this.selectedMonth = month;
        this.selectedDay = day;
        render();
    }

    /** Shows the month (0-based) of year. */
    public void show(int year, int month) {
        this.year = year;
        this.month = month;
        render();
    }

    public int getYear() {
        return year;
    }

    /** 0-based. */
    public int getMonth() {
        return month;
    }

    public List<TextView> getDayCells() {
        return cells;
    }

    private boolean usable(int day) {
        if (usableDays == null) {
            return false;
        }
        // For example, year 2024 with month 0 looks up key "2024-01" and accepts "05" or "5" for
        // day 5.
        List<String> days = usableDays.get(String.format(java.util.Locale.US, "%04d-%02d", year, month + 1));
        return days != null && (days.contains(String.format(java.util.Locale.US, "%02d", day))
                || days.contains(String.valueOf(day)));
    }

    private void render() {
        removeAllViews();
        cells.clear();
        java.util.Calendar calendar = java.util.Calendar.getInstance(timeZone);
        // clear() drops the current time fields, so only year, month and day 1 are set before
        // DAY_OF_WEEK is read.
        calendar.clear();
        calendar.set(year, month, 1);
        // DAY_OF_WEEK runs from SUNDAY = 1, so a month starting on a Wednesday (4) gets 4 - 1 = 3
        // blank cells.
        int offset = calendar.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        // Takes month length and leap years into account, for example 29 for February 2024.
        int days = calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < offset; i++) {
            addView(new TextView(getContext()));
        }
        for (int day = 1; day <= days; day++) {
            final int d = day;
            // The cell's index in the grid including blanks; with offset 3, day 1 sits at index 3.
            final int position = offset + day - 1;
            TextView cell = new TextView(getContext());
            cell.setText(String.valueOf(day));
            cell.setGravity(Gravity.CENTER);
            cell.setMinWidth(96);
            cell.setMinHeight(96);
            boolean usable = usable(day);
            boolean selected = year == selectedYear && month + 1 == selectedMonth && day == selectedDay;
            cell.setTextColor(usable ? Color.BLACK : Color.GRAY);
            cell.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            // Selection wins over the usable colour: a selected day is white on the accent
            // background even when it has no recordings.
            if (selected) {
                cell.setBackgroundColor(Color.rgb(255, 89, 42));
                cell.setTextColor(Color.WHITE);
            }
            // Every day stays tappable, including days without recordings; the listener decides
            // from overdue and select.
            cell.setEnabled(true);
            cell.setOnClickListener(v -> {
                if (chooseListener != null) {
                    // Usability is checked again at tap time, so the report follows the map as it
                    // is then rather than when the cell was drawn.
                    chooseListener.onSingleChoose(year, month + 1, d, !usable(d), usable(d) ? 0 : 1, position);
                }
            });
            cells.add(cell);
            addView(cell);
        }
    }
}
