// Stand-in for the uni-app host (DCloud uni-app offline SDK, io.dcloud.feature.uniapp; shipped only as
// the vendor's offline AAR, served by no registry): called members only.
// A component that holds other components.
package io.dcloud.feature.uniapp.ui.component;

import android.view.ViewGroup;

public class AbsVContainer {
    private final ViewGroup hostView;

    public AbsVContainer(ViewGroup hostView) {
        this.hostView = hostView;
    }

    public ViewGroup getHostView() {
        return hostView;
    }
}
