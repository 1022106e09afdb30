/*
 * Creates a main-thread SafeHandler with itself as the Callback; models receive that handler and
 * reply through it.
 */
package com.calverex.smart.android.mvp.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calverex.smart.android.common.utils.SafeHandler;

/**
 * Base of the presenters: owns the handler on which its models reply.
 */
public class BasePresenter implements Handler.Callback {

    protected SafeHandler mHandler;

    public BasePresenter() {
        // Passes the main Looper as the owner; it is no Activity and stays reachable, so only the
        // weakly held presenter decides whether a message is delivered.
        mHandler = new SafeHandler(Looper.getMainLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void onDestroy() {
        // A null token removes every pending message and posted Runnable of this handler.
        mHandler.removeCallbacksAndMessages(null);
    }
}
