/*
 * ThingToolCalendarView.onDaySelect calls one of these: a single day, a start-to-end range, or
 * cancel when nothing was picked.
 */
package com.calverex.smart.message.base.widget.calendar;

import java.util.Date;

/**
 * Told the day or the range of days picked in a {@link ThingToolCalendarView}.
 */
public interface OnCalendarSelectedListener {
    void onDaySelected(Date start);

    void onDaysSelected(Date start, Date end);

    void onCancel();
}
