/*
 * Keeps at most one height animator. Starting a new animation cancels the running one. Each frame
 * writes the animated height into the given layoutParams and applies them again to the view.
 */
package com.calverex.smart.ipc.camera.panel.ui.playback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grows or shrinks the video container to a new height in a short animation.
 */
public class VideoAnimationHelper {
    private ValueAnimator animator;

    public boolean isAnimationRunning() {
        return animator != null && animator.isRunning();
    }

    /** Animates view's height from fromHeight to toHeight in duration ms, then leaves layoutParams on it. */
    public void startVideoAnimation(View view, ViewGroup.LayoutParams layoutParams, int fromHeight, int toHeight,
                                    AnimatorListenerAdapter listener, long duration) {
        if (animator != null) {
            // ValueAnimator.cancel also calls onAnimationEnd, so the old animator's end listener
            // sets its own toHeight just before the new one starts from fromHeight.
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            layoutParams.height = (int) animation.getAnimatedValue();
            view.setLayoutParams(layoutParams);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Writes toHeight once more at the end, since the last frame may stop short of it.
                // This also runs on cancel.
                layoutParams.height = toHeight;
                view.setLayoutParams(layoutParams);
            }
        });
        if (listener != null) {
            // Added after the internal listener, so the caller's onAnimationEnd runs after the
            // final height is applied.
            animator.addListener(listener);
        }
        animator.start();
    }
}
