/*
 * Subclasses do the work and report through resultSuccess or resultError. These wrap the outcome
 * in a Result and queue it on the presenter's SafeHandler, with the caller's reply code as what.
 * Delivery is asynchronous and on the main thread, and the SafeHandler drops the message if its
 * owner is gone.
 */
package com.calverex.smart.android.mvp.model;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.bean.Result;

/**
 * Base of the models: replies reach the presenter as handler messages whose {@code what} is the
 * reply code and whose {@code obj} is a {@link Result}.
 */
public abstract class BaseModel {

    protected Context mContext;
    protected SafeHandler mHandler;

    public BaseModel(Context context, SafeHandler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    protected void resultSuccess(int what, Object obj) {
        send(what, new Result(obj));
    }

    protected void resultError(int what, String errorCode, String error) {
        send(what, new Result(errorCode, error));
    }

    private void send(int what, Result result) {
        // Without a handler the result is dropped silently.
        if (mHandler == null) {
            return;
        }
        Message message = mHandler.obtainMessage(what, result);
        mHandler.sendMessage(message);
    }

    public abstract void onDestroy();
}
