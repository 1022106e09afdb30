/*
 * Starts an activity for a result, or finishes one, and then overrides the transition according to
 * a numeric type.
 */
package com.calverex.stencil.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens and closes pages with the page transition of a type: 0 none, 1 slide from the right,
 * 2 fade, 3 slide up from the bottom.
 */
public class BaseActivityUtils {

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, int animType, boolean isFinish) {
        // A null intent also returns quietly, so nothing starts and the caller's screen is not
        // finished.
        if (activity == null || intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
        // By the code, type 1 uses the platform slide_in_left with fade_out, types 2 and 3 both
        // use the platform fade pair, and anything else, 0 included, turns the animation off with
        // 0, 0.
        overrideIn(activity, animType);
        if (isFinish) {
            activity.finish();
        }
    }

    public static void back(Activity activity, int animType) {
        if (activity == null) {
            return;
        }
        activity.finish();
        overrideOut(activity, animType);
    }

    private static void overrideIn(Activity activity, int animType) {
        switch (animType) {
            case 1:
                activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
                break;
            case 2:
            case 3:
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                activity.overridePendingTransition(0, 0);
        }
    }

    private static void overrideOut(Activity activity, int animType) {
        // Closing only tells 0 apart from the rest: 0 has no animation, and every other type
        // fades.
        if (animType == 0) {
            activity.overridePendingTransition(0, 0);
        } else {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
