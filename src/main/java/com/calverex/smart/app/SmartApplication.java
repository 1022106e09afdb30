package com.calverex.smart.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.stencil.app.GlobalConfig;

/**
 * The app's Application: sets up the framework and registers the project's own micro-services,
 * module apps (router targets) and start pipelines.
 */
public class SmartApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // the vendor SDK's start, and the stand-in cloud's data (file named by -Dsmart.cloud.data)
        ThingSmartSdk.init(this);
        StandInCloud.loadFromSystemProperty();
        GlobalConfig.DEBUG = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        MicroContext.init(this);
        LauncherApplicationAgent.getInstance().init(this);
    }
}
