/*
 * Wraps starting and finishing an activity with an overridePendingTransition call chosen by one of
 * five animation constants. Starts and closes share the same switch, which only picks an enter and
 * exit animation pair, so opening with one constant and closing with its pair reverses the motion.
 * The start and back methods return at once on a null activity.
 */
package com.calverex.stencil.utils;

import android.app.Activity;
import android.content.Intent;

import com.calverex.smart.base.R;

/**
 * Opens and closes screens with the app's transitions.
 */
public final class ActivityUtils {
    /** The system's default transition. */
    public static final int ANIMATE_NONE = 0;
    /** The new screen comes in from the right. */
    public static final int ANIMATE_FORWARD = 1;
    /** The screen leaves to the right (closing one opened with {@link #ANIMATE_FORWARD}). */
    public static final int ANIMATE_BACK = 2;
    /** The new screen comes up from the bottom. */
    public static final int ANIMATE_SLIDE_TOP_FROM_BOTTOM = 3;
    /** The screen goes down (closing one opened with {@link #ANIMATE_SLIDE_TOP_FROM_BOTTOM}). */
    public static final int ANIMATE_SLIDE_BOTTOM_FROM_TOP = 4;

    private ActivityUtils() {
    }

    /**
     * The platform applies an overridden transition to the start or finish just before it. That is
     * why the override follows startActivity, and why finish, if asked for, comes last.
     */
    public static void startActivity(Activity activity, Intent intent, int animateType, boolean finish) {
        if (activity == null) {
            return;
        }
        activity.startActivity(intent);
        overridePendingTransition(activity, animateType);
        if (finish) {
            activity.finish();
        }
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, int animateType, boolean finish) {
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
        overridePendingTransition(activity, animateType);
        if (finish) {
            activity.finish();
        }
    }

    /** Closes the screen with the transition. */
    public static void back(Activity activity, int animateType) {
        if (activity == null) {
            return;
        }
        // Here finish comes first, so the override applies to the closing screen.
        activity.finish();
        overridePendingTransition(activity, animateType);
    }

    public static void overridePendingTransition(Activity activity, int animateType) {
        // Any other value, ANIMATE_NONE included, overrides nothing and leaves the system's own
        // transition.
        switch (animateType) {
            case ANIMATE_FORWARD:
                activity.overridePendingTransition(R.anim.base_slide_in_right, R.anim.base_slide_out_left);
                break;
            case ANIMATE_BACK:
                activity.overridePendingTransition(R.anim.base_slide_in_left, R.anim.base_slide_out_right);
                break;
            case ANIMATE_SLIDE_TOP_FROM_BOTTOM:
                activity.overridePendingTransition(R.anim.base_slide_bottom_to_top, R.anim.slide_none_medium_time);
                break;
            case ANIMATE_SLIDE_BOTTOM_FROM_TOP:
                activity.overridePendingTransition(R.anim.slide_none_medium_time, R.anim.slide_top_to_bottom);
                break;
            default:
                break;
        }
    }
}
