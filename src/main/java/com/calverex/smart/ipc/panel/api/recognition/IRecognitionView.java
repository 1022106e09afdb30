/*
 * The screen side of bird identification. getRecognitionContext gives the presenter a Context, and
 * the loading and toast methods take either text or a string resource id. onServiceExpire,
 * onRecognitionStart and onRecognitionEnd mark the steps of one request.
 */
package com.calverex.smart.ipc.panel.api.recognition;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/**
 * The screen of a recognition (bird identification): its steps and result.
 */
public interface IRecognitionView {
    Context getRecognitionContext();

    void showLoading();

    void showLoading(int resId);

    void hideLoading();

    void showToast(String msg);

    void showToast(int resId);

    void finishActivity();

    /** The service has expired: the screen offers to buy it. */
    void onServiceExpire();

    /** The picture can be sent now. */
    void onRecognitionStart();

    /** code 2: identified (data is the result); below 0: failed. */
    void onRecognitionEnd(int code, JSONObject data);
}
