package com.calverex.smart.camera.panelimpl.base.util;

import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.home.sdk.ThingHomeSdk;

/**
 * Preference files of the camera panels; the "uid" file is kept per signed-in user.
 */
public final class SPHelper {
    private static final SPHelper INSTANCE = new SPHelper();

    private SPHelper() {
    }

    public static SPHelper getSpHelper() {
        return INSTANCE;
    }

    /** The preferences of the signed-in user (a shared file when nobody is signed in). */
    public SharedPreferencesUtil getUidSp() {
        User user = ThingHomeSdk.getUserInstance() == null ? null : ThingHomeSdk.getUserInstance().getUser();
        String uid = user == null || user.getUid() == null ? "" : user.getUid();
        return new SharedPreferencesUtil(MicroContext.getApplication(), "camera_panel_sp_" + uid);
    }
}
