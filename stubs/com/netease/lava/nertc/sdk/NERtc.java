// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
// The engine's base: video canvases. NERtcEx is the same engine with the extended calls.
package com.netease.lava.nertc.sdk;

import com.netease.lava.api.IVideoRender;

public abstract class NERtc {

    public static NERtc getInstance() {
        return NERtcEx.getInstance();
    }

    public abstract int setupLocalVideoCanvas(IVideoRender render);

    public abstract int setupRemoteVideoCanvas(IVideoRender render, long uid);
}
