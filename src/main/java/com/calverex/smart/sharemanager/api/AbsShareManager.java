package com.calverex.smart.sharemanager.api;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;

/**
 * The app's share service: hands content to the apps on the phone that take it.
 */
public abstract class AbsShareManager extends MicroService {

    /** Shares the picture at this path (a file path or a file:// URI). */
    public abstract void doShareByImage(Activity activity, String imagePath);
}
