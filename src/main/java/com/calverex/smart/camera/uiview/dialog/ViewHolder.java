package com.calverex.smart.camera.uiview.dialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.NumberPicker;

/**
 * Looks up and sets the views of a dialog's layout by id.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setNumberPickDisplay(int viewId, String[] display) {
        NumberPicker picker = getView(viewId);
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(display.length - 1);
        picker.setDisplayedValues(display);
        return this;
    }

    public ViewHolder setNumberPickStartAndEndValue(int viewId, int start, int end) {
        NumberPicker picker = getView(viewId);
        picker.setMinValue(start);
        picker.setMaxValue(end);
        return this;
    }

    public ViewHolder setNumberPickerCurValue(int viewId, int value) {
        NumberPicker picker = getView(viewId);
        picker.setValue(value);
        return this;
    }

    public ViewHolder setOnValueChangeListener(int viewId, NumberPicker.OnValueChangeListener listener) {
        NumberPicker picker = getView(viewId);
        picker.setOnValueChangedListener(listener);
        return this;
    }
}
