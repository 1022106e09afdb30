/*
 * Turns RecyclerView scroll states into a drag or stop signal that fires only for scrolls that
 * follow a touch move. onTouch sets the mark, and onScrollStateChanged reports 0 while scrolling
 * and 1 at idle, then clears the mark. The object has to be set as both the touch listener and the
 * scroll listener, or nothing is reported.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.base.adapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * description: RecyclerView滚动监听
 */
public class RecyclerScrollListener extends RecyclerView.OnScrollListener implements View.OnTouchListener {
    private ScrollStateListener listener;
    private boolean touched;

    public RecyclerScrollListener(ScrollStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (touched) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (listener != null) {
                    listener.onScrollState(1);
                }
                touched = false;
            } else if (listener != null) {
                listener.onScrollState(0);
            }
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            touched = true;
        }
        // Returning false leaves the event to the RecyclerView, so dragging still works.
        return false;
    }

    public interface ScrollStateListener {
        /**
         * 修改拖动状态
         *
         * @param state 状态，0 拖动，1 停止滚动
         */
        void onScrollState(int state);
    }
}
