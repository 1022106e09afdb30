/*
 * Linear layout manager whose smooth scrolls line up the target item's center with the
 * RecyclerView's center, taking longer per pixel when the jump in positions is short. Each scroll
 * builds a CenterSmoothScroller. If that scroller is asked for timing without a fresh speed
 * calculation, it stops and reports an intercept. The manager then jumps to the target and, one
 * second later on the main looper, retries a smooth scroll from the first visible item.
 * lastPositon and targetPosion are static, so every instance shares them.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.base.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.utils.L;

import java.lang.ref.WeakReference;

/**
 * 居中定位控制
 */
public class CenterLayoutManager extends LinearLayoutManager {
    private String TAG = "CenterLayoutManager";
    private WeakReference<RecyclerView> viewWeakReference;
    /**
     * Message code for the delayed retry; it is removed before each reschedule and before each
     * four-argument scroll, so at most one retry is pending.
     */
    private static final int CODE_DELAY_SCROLL = 1;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            L.e(TAG,"handleDelayMessage");
            if(viewWeakReference != null && viewWeakReference.get() != null){
                // Retries from the first visible item toward the latest targetPosion, so a newer
                // scroll request also changes the target of a pending retry.
                smoothScrollToPosition(viewWeakReference.get(), new RecyclerView.State(),
                        findFirstVisibleItemPosition(),targetPosion);
            }
        }
    };

    public interface ScrollListener {
        /**
         * 停止
         * @param intercept 是否拦截
         */
        void onStop(boolean intercept);
    }

    static int lastPositon, targetPosion;

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        targetPosion = position;
        // The reference is set only once, so later calls with another RecyclerView still retry on
        // the first one.
        if(recyclerView != null && viewWeakReference == null){
            viewWeakReference = new WeakReference<>(recyclerView);
        }
        CenterSmoothScroller linearSmoothScroller =
                new CenterSmoothScroller(recyclerView.getContext(),position, lastPositon, new ScrollListener() {
            @Override
            public void onStop(boolean intercept) {
                L.e(TAG,"smoothScrollToPosition intercept:" + intercept);
                // On intercept the list jumps to the target without animation, and a smooth retry
                // is scheduled one second later.
                if (intercept) {
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(targetPosion);
                    }
                    if(handler != null){
                        handler.removeMessages(CODE_DELAY_SCROLL);
                        handler.sendEmptyMessageDelayed(CODE_DELAY_SCROLL, 1000);
                    }
                }
            }
        });

        linearSmoothScroller.setTargetPosition(position);
        L.i(TAG, "smoothScrollToPosition :" + position);
        startSmoothScroll(linearSmoothScroller);
    }

    public int smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int lastPosition, int targetPosition) {
        lastPositon = lastPosition;
        targetPosion = targetPosition;
        if(handler != null){
            // Dropping any pending retry keeps it from overriding this newer request.
            handler.removeMessages(CODE_DELAY_SCROLL);
        }
        smoothScrollToPosition(recyclerView, state, targetPosition);
        return targetPosion;
    }

    public class CenterSmoothScroller extends LinearSmoothScroller {

        private int targetPosition, lastPosition;

        private CenterLayoutManager.ScrollListener listener;
        private float duration = 600f;//时长

        private boolean canCalculateTime = false;

        public CenterSmoothScroller(Context context, int targetPosition, int lastPosition,
                                    CenterLayoutManager.ScrollListener listener) {
            super(context);
            this.targetPosition = targetPosition;
            this.lastPosition = lastPosition;
            this.listener = listener;
        }

        @Override
        protected void onStop() {
            super.onStop();
            L.e(TAG, "onStop: " + targetPosition);
            canCalculateTime = false;
        }



        /**
         * Returns the shift that lines up the two centers and ignores snapPreference. Example: a
         * view from 100 to 200 has center 150, a box from 0 to 400 has center 200, so the result
         * is 200 - 150 = 50.
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            int moveTo = (viewEnd - viewStart) / 2;
            int moveFrom = (boxEnd - boxStart) / 2;
            L.e(TAG, "calculateDtToFit: " + ((boxStart + moveFrom) - (viewStart + moveTo)) + " " + targetPosition);
            return (boxStart + moveFrom) - (viewStart + moveTo);

        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel: 600 divided by the position gap, then by densityDpi.
            // Example: a gap of 5 at 480 dpi gives 600 / 5 / 480 = 0.25. A gap of 0 counts as 1
            // and gives 1.25, so short jumps scroll slower.
            float result = duration / Math.max(1, Math.abs(targetPosition - lastPosition)) / displayMetrics.densityDpi;
            canCalculateTime = true;
            L.e(TAG, "calculateSpeedPerPixel: " + result + " " + Math.abs(targetPosition - lastPosition));
            return result;
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            int res = super.calculateTimeForScrolling(dx);
            L.e(TAG, "calculateTimeForScrolling " + res + " canCalculateTime=" + canCalculateTime);
            // The flag is true only if calculateSpeedPerPixel ran since the previous call here.
            // Otherwise the scroll is stopped and the listener is told to intercept. The flag is
            // cleared every time either way.
            if (!canCalculateTime) {
                stop();
                if (listener != null) {
                    listener.onStop(true);
                }
            }
            canCalculateTime = false;
            return res;
        }



    }

}
