/*
 * Abstract fragment base: subclasses supply a page name, and any of them can close the activity
 * that hosts it.
 */
package com.calverex.stencil.base.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: names its page and can close its activity.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract String getPageName();

    /** Closes the hosting activity, if the fragment still has one. */
    public void finishActivity() {
        Activity activity = getActivity();
        // A null activity means the fragment is detached, and an activity that is already
        // finishing is not finished a second time.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
