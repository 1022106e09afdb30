/*
 * Tracks whether the app is in the foreground by counting started activities, and uses that state
 * to ration uploads: canUpload allows them freely in the foreground and allows one after each move
 * to the background. startMonitor must be called with the Application before any of this works;
 * until then the app counts as in front.
 */
package com.calverex.smart.statsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicInteger;

public class AppStateUtil implements Application.ActivityLifecycleCallbacks {

    private AtomicInteger atomicInteger = new AtomicInteger();
    private boolean isAppFront = true;
    /**
     * Uploads left in the current background spell: set to 1 when the app goes to the background,
     * and cleared to 0 whenever an activity starts.
     */
    private int BACKGROUND_UPLOAD_NUM = 1;

    // 延迟加载的单例
    private static final class InstanceHolder {
        private static final AppStateUtil INSTANCE = new AppStateUtil();
    }

    private AppStateUtil() {
    }

    public static final AppStateUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void startMonitor(Application application) {
        if (application != null)
            application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        atomicInteger.getAndIncrement();
        BACKGROUND_UPLOAD_NUM = 0;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        isAppFront = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A finishing activity is being closed rather than hidden, so the app keeps its foreground
        // state.
        if (atomicInteger.decrementAndGet() == 0 && !activity.isFinishing()) {
            isAppFront = false;
            BACKGROUND_UPLOAD_NUM = 1;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public boolean canUpload() {
        if (!isAppFront) {
            // For example, after onActivityStopped sets 1, the first call drops it to 0 and
            // returns true. A second call drops it to -1, resets it to 0 and returns false, as
            // does each later call until an activity starts again.
            BACKGROUND_UPLOAD_NUM--;

            // 后台情况下，只能上传一次
            if (BACKGROUND_UPLOAD_NUM == 0) {
                return true;
            } else {
                BACKGROUND_UPLOAD_NUM = 0;
            }
        }
        return isAppFront;

    }
}
