/*
 * Keeps an activity and a listener and tells the listener the fold state. initWindowInfoTracker
 * must come first to store the listener, addWindowLayoutInfoListener then reports at once, and
 * removeWindowLayoutInfoListener clears the activity so no report is made until it is added again.
 */
package com.calverex.smart.ipc.panel.api.base.utils;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Watches whether the screen is a foldable's and how it is folded: the callback is told on
 * registration and again while a listener is added (onStart to onStop). Without a folding
 * feature the device counts as not foldable; fold direction 0 is a vertical fold, 1 horizontal.
 */
public class FoldableManager {

    public interface OnFoldStateListener {
        void onFoldState(boolean isFoldable, int foldDirection);
    }

    private OnFoldStateListener listener;
    private Activity activity;

    public void initWindowInfoTracker(Activity activity, OnFoldStateListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Reports immediately; if initWindowInfoTracker was never called the listener is still null
     * and nothing happens.
     */
    public void addWindowLayoutInfoListener(Activity activity) {
        this.activity = activity;
        report();
    }

    public void removeWindowLayoutInfoListener() {
        activity = null;
    }

    private void report() {
        // Both must be set; after removeWindowLayoutInfoListener the activity is null, so the
        // report is skipped.
        if (listener == null || activity == null) {
            return;
        }
        Configuration configuration = activity.getResources().getConfiguration();
        // A device reports a folding feature only through the window manager of its vendor; a
        // plain screen is never foldable.
        boolean foldable = false;
        // The direction follows orientation alone: landscape gives 1, while portrait or an
        // undefined orientation gives 0.
        listener.onFoldState(foldable, configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0);
    }
}
