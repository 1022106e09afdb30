package com.calverex.smart.uispecs.component.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * Picks a time range: a start and an end time side by side, in the 12- or 24-hour clock.
 */
public class SETimerPicker extends LinearLayout {

    private final TimePicker startPicker;
    private final TimePicker endPicker;
    private OnTimePickerChangeListener listener;

    public SETimerPicker(Context context) {
        this(context, null);
    }

    public SETimerPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        startPicker = new TimePicker(context, null, 0, com.calverex.smart.uispecs.R.style.uispecs_se_timer_picker);
        endPicker = new TimePicker(context, null, 0, com.calverex.smart.uispecs.R.style.uispecs_se_timer_picker);
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(startPicker, params);
        addView(endPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TimePicker.OnTimeChangedListener changed = (view, hourOfDay, minute) -> notifyChange();
        startPicker.setOnTimeChangedListener(changed);
        endPicker.setOnTimeChangedListener(changed);
    }

    /** Shows start and end ("HH:mm"); a text that is not a time leaves that picker as it is. */
    public void setStartEndTime(boolean is12, String start, String end) {
        startPicker.setIs24HourView(!is12);
        endPicker.setIs24HourView(!is12);
        set(startPicker, start);
        set(endPicker, end);
    }

    private static void set(TimePicker picker, String time) {
        if (time == null) {
            return;
        }
        String[] parts = time.split(":");
        if (parts.length != 2) {
            return;
        }
        try {
            picker.setHour(Integer.parseInt(parts[0].trim()));
            picker.setMinute(Integer.parseInt(parts[1].trim()));
        } catch (NumberFormatException ignored) {
        }
    }

    public String getStartTime() {
        return format(startPicker);
    }

    public String getEndTime() {
        return format(endPicker);
    }

    private static String format(TimePicker picker) {
        return String.format(Locale.US, "%02d:%02d", picker.getHour(), picker.getMinute());
    }

    public void setOnTimePickerChangeListener(OnTimePickerChangeListener listener) {
        this.listener = listener;
    }

    private void notifyChange() {
        if (listener != null) {
            listener.onChange(getStartTime(), getEndTime());
        }
    }
}
