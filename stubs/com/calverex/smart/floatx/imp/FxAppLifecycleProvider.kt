// Stand-in for FloatingX (see com.calverex.smart.floatx.FloatingX): tracks the resumed activity
// that an app window is laid over.
package com.calverex.smart.floatx.imp

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

class FxAppLifecycleProvider : Application.ActivityLifecycleCallbacks {
    companion object {
        private var top: WeakReference<Activity>? = null

        val topActivity: Activity? get() = top?.get()
    }

    /**
     * This stub only records the resumed activity and never moves a showing window onto it, unlike
     * FloatingX's app-scope tracking.
     */
    override fun onActivityResumed(activity: Activity) {
        top = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (top?.get() === activity) top = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
