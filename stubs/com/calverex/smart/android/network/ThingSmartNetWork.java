// Stand-in for the vendor network SDK's entry point: the app context, the client id and one real
// OkHttp client (object-storage uploads go through it).
package com.calverex.smart.android.network;

import android.content.Context;

import com.calverex.smart.android.base.ThingSmartSdk;

import okhttp3.OkHttpClient;

public final class ThingSmartNetWork {
    /** Client id of the app; the system property "smart.app.id" sets it. */
    public static String mAppId = System.getProperty("smart.app.id", "");

    private static OkHttpClient okHttpClient;

    private ThingSmartNetWork() {
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder().build();
        }
        return okHttpClient;
    }

    public static Context getAppContext() {
        return ThingSmartSdk.getApplication();
    }
}
