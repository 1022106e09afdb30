// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
package com.netease.lava.nertc.sdk.video;

import android.graphics.Bitmap;

public interface NERtcTakeSnapshotCallback {
    /** errorCode 0 with the picture, else an error code and null. */
    void onTakeSnapshotResult(int errorCode, Bitmap image);
}
