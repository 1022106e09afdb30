package com.calverex.smart.app;

import android.app.Application;

import com.calverex.smart.api.start.LauncherApplicationAgent;

/**
 * The app's Application: sets up the framework and registers the project's own micro-services,
 * module apps (router targets) and start pipelines.
 */
public class SmartApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        LauncherApplicationAgent.getInstance().init(this);
    }
}
