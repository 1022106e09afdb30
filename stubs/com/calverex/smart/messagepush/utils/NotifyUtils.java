// Stand-in for the message-push module's notification helper (com.calverex.smart.messagepush, not in
// this tree): which of the message apps whose notifications a watch can show are installed here.
package com.calverex.smart.messagepush.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NotifyUtils {
    /** App type of the watch -> package of the app. */
    public static final Map<Integer, String> SUPPORT_APPS = new LinkedHashMap<>();

    static {
        SUPPORT_APPS.put(1, "com.tencent.mm");
        SUPPORT_APPS.put(2, "com.tencent.mobileqq");
        SUPPORT_APPS.put(3, "com.whatsapp");
        SUPPORT_APPS.put(4, "com.facebook.orca");
        SUPPORT_APPS.put(5, "org.telegram.messenger");
        SUPPORT_APPS.put(6, "com.twitter.android");
        SUPPORT_APPS.put(7, "com.skype.raider");
        SUPPORT_APPS.put(8, "jp.naver.line.android");
    }

    public static List<Integer> getLocalSupportAppList(Context context) {
        List<Integer> list = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (Map.Entry<Integer, String> app : SUPPORT_APPS.entrySet()) {
            try {
                pm.getPackageInfo(app.getValue(), 0);
                list.add(app.getKey());
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return list;
    }
}
