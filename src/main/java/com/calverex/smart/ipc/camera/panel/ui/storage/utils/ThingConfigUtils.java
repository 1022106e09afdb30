/*
 * Returns the playback version from PackConfig under camera_playback_version, falling back to the
 * app's string resource of the same name.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.utils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.thingpackconfig.PackConfig;

public class ThingConfigUtils {

    public static final String CAMERA_PLAYBACK_VERSION_COMBINED = "0"; // 合并版本
    public static final String CAMERA_PLAYBACK_VERSION_OLD = "1";  // 老版本

    public static String getCameraPlaybackVersionByNG() {
        // The fallback resource string is read on every call, even when PackConfig holds a value.
        String version = PackConfig.getString(
                "camera_playback_version",
                MicroContext.getApplication().
                        getResources().
                        getString(R.string.camera_playback_version));
        return version;
    }
}
