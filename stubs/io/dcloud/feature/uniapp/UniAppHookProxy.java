// Stand-in for the uni-app host (DCloud uni-app offline SDK, io.dcloud.feature.uniapp; shipped only as
// the vendor's offline AAR, served by no registry): called members only.
// A plug-in's hook that the host calls when the app (or a sub-process of it) starts.
package io.dcloud.feature.uniapp;

import android.app.Application;

public interface UniAppHookProxy {
    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}
