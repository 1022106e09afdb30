/*
 * Runs a 250 ms ObjectAnimator on a named view property between two dp positions, converted to
 * pixels through DensityUtil, and relays the animator's start and end to an optional callback.
 */
package com.calverex.smart.camera.uiview.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides a bar of the camera screens along one of its properties (e.g. "TranslationY", from and to
 * in dp) and tells when the animation starts and ends.
 */
public class MatrixTranslateUtils {
    public interface TranslateCallback {
        void onAnimationStart();

        void onAnimationEnd();
    }

    private static final long DURATION = 250;

    public void translateOut(View view, TranslateCallback callback, String property, int fromDp, int toDp) {
        // ObjectAnimator resolves the property name to a float setter on the view, so
        // "TranslationY" drives setTranslationY; after dip2px the values are in pixels.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property,
                DensityUtil.dip2px(fromDp), DensityUtil.dip2px(toDp));
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) {
                    callback.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onAnimationEnd();
                }
            }
        });
        animator.start();
    }
}
