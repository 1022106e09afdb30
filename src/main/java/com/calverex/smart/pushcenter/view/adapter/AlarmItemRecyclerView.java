/*
 * RecyclerView that reports after every scroll whether more content lies below. Nothing is
 * reported until a callback is set through setonScrollCallback.
 */
package com.calverex.smart.pushcenter.view.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The rows of the alarm pop-up; tells its callback whether the last row is in sight.
 */
public class AlarmItemRecyclerView extends RecyclerView {

    private OnBottomCallback callback;

    public AlarmItemRecyclerView(@NonNull Context context) {
        super(context);
    }

    public AlarmItemRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setonScrollCallback(OnBottomCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (callback == null) {
            return;
        }
        // canScrollVertically(1) is true while content remains below, so onOntBotton means the
        // bottom is not reached yet and onBottom means it is. One of the two fires on every scroll
        // event, not only when the state changes.
        if (canScrollVertically(1)) {
            callback.onOntBotton();
        } else {
            callback.onBottom();
        }
    }
}
