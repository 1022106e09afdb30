package com.calverex.smart.ipc.camera.panel.ui.playback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grows or shrinks the video container between two heights (entering or leaving full screen),
 * telling the listener when it starts and ends. One animation runs at a time.
 */
public class VideoAnimationHelper {
    private static final long DURATION_MS = 300;
    private ValueAnimator animator;

    public void startVideoAnimation(View container, ViewGroup.LayoutParams layoutParams, int fromHeight, int toHeight,
                                    AnimatorListenerAdapter listener) {
        startVideoAnimation(container, layoutParams, fromHeight, toHeight, listener, DURATION_MS);
    }

    /** The same, running durationMs. */
    public void startVideoAnimation(View container, ViewGroup.LayoutParams layoutParams, int fromHeight, int toHeight,
                                    AnimatorListenerAdapter listener, long durationMs) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.setDuration(durationMs);
        animator.addUpdateListener(animation -> {
            layoutParams.height = (int) animation.getAnimatedValue();
            container.setLayoutParams(layoutParams);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layoutParams.height = toHeight;
                container.setLayoutParams(layoutParams);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        animator.start();
    }

    public boolean isAnimationRunning() {
        return animator != null && animator.isRunning();
    }
}
