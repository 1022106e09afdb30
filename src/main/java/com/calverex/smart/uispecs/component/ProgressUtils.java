/*
 * Keeps at most one full-page and one in-page loading dialog, each in its own static slot. Showing
 * one first dismisses the one already in its slot. A dialog stays referenced here, together with
 * its activity, until hidden.
 */
package com.calverex.smart.uispecs.component;

import android.app.Activity;
import android.app.Dialog;

import com.calverex.smart.uispecs.component.loading.dialog.LoadingStyleDialog;

/**
 * One loading indicator at a time, over the whole page or in it.
 */
public class ProgressUtils {

    private static Dialog fullPage;
    private static Dialog inPage;

    public static void showLoadingViewFullPage(Activity activity) {
        // Dismisses any full-page dialog still shown, so two never pile up.
        hideLoadingViewFullPage();
        fullPage = new LoadingStyleDialog(activity, null);
        fullPage.show();
    }

    public static void hideLoadingViewFullPage() {
        if (fullPage != null) {
            fullPage.dismiss();
            // Clearing the slot makes a second hide do nothing.
            fullPage = null;
        }
    }

    public static void showLoadViewInPage(Activity activity) {
        // Replaces any in-page dialog, independent of the full-page slot.
        hideLoadingViewInPage();
        inPage = new LoadingStyleDialog(activity, null);
        inPage.show();
    }

    public static void hideLoadingViewInPage() {
        if (inPage != null) {
            inPage.dismiss();
            // Clearing the slot makes a second hide do nothing.
            inPage = null;
        }
    }
}
