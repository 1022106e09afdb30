// Stand-in for the vendor camera SDK (no registry serves it): the render surface a P2P camera draws into.
// The stand-in shows the media file that the stand-in camera streams; it remembers what it shows.
package com.calverex.smart.camera.ipccamerasdk.monitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class Monitor extends SurfaceView {
    private String source;
    private long positionMs;

    public Monitor(Context context) {
        super(context);
    }

    public Monitor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Called by the stand-in camera: the file whose frames are drawn now, or null when stopped. */
    public void show(String source, long positionMs) {
        this.source = source;
        this.positionMs = positionMs;
    }

    public String getSource() {
        return source;
    }

    public long getPositionMs() {
        return positionMs;
    }
}
