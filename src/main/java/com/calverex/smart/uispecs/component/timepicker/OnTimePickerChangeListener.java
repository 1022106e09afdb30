package com.calverex.smart.uispecs.component.timepicker;

/**
 * Told the chosen start and end time, each as "HH:mm".
 */
public interface OnTimePickerChangeListener {
    void onChange(String start, String end);
}
