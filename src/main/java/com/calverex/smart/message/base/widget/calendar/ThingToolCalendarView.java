/*
 * The wrapped CalendarView reports each tap, which is reduced to a midnight Date and passed to
 * selectDay. start and end hold the pending choice until the host calls onDaySelect. The maximum
 * date is fixed at creation time, so later days cannot be tapped. resetDate clears the choice and
 * scrolls back to today.
 */
package com.calverex.smart.message.base.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a day or a range of days (up to today): the first tap sets the start, a later tap on
 * another day the end. {@link #onDaySelect()} tells the listener the choice.
 */
public class ThingToolCalendarView extends FrameLayout {

    private final CalendarView calendarView;
    private OnCalendarSelectedListener listener;
    private Date start;
    private Date end;
    private boolean rangeCenterBg;

    public ThingToolCalendarView(Context context) {
        this(context, null);
    }

    public ThingToolCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendarView = new CalendarView(context);
        calendarView.setMaxDate(System.currentTimeMillis());
        // opens at this month (a host whose clock the calendar does not share would open it elsewhere)
        calendarView.setDate(System.currentTimeMillis());
        addView(calendarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            Calendar calendar = Calendar.getInstance();
            // clear drops the time of day, so two taps on the same day give equal Dates and
            // onDaySelect treats them as one day. The month is passed on as given, since both
            // count from 0.
            calendar.clear();
            calendar.set(year, month, dayOfMonth);
            selectDay(calendar.getTime());
        });
    }

    /** A tap on a day: starts a new range, or closes the open one (in either order). */
    public void selectDay(Date day) {
        // Example: tapping the 5th and then the 3rd gives start 3rd and end 5th; a third tap
        // starts a new range at that day.
        if (start == null || end != null) {
            start = day;
            end = null;
        } else if (day.before(start)) {
            end = start;
            start = day;
        } else {
            end = day;
        }
    }

    public void setSelectedRangeCenterBgColor(boolean enabled) {
        this.rangeCenterBg = enabled;
    }

    public void setOnDaySelectedListener(OnCalendarSelectedListener listener) {
        this.listener = listener;
    }

    /** Tells the listener the picked day or range; with nothing picked, that it was cancelled. */
    public void onDaySelect() {
        if (listener == null) {
            return;
        }
        if (start == null) {
            listener.onCancel();
        } else if (end == null || end.equals(start)) {
            listener.onDaySelected(start);
        } else {
            listener.onDaysSelected(start, end);
        }
    }

    public void resetDate() {
        start = null;
        end = null;
        calendarView.setDate(System.currentTimeMillis());
    }
}
