// Stand-in for the uni-app host (DCloud uni-app offline SDK, io.dcloud.feature.uniapp; shipped only as
// the vendor's offline AAR, served by no registry): called members only.
// What the page says about a component: its attributes.
package io.dcloud.feature.uniapp.ui.action;

import io.dcloud.feature.uniapp.dom.AbsAttr;

public class AbsComponentData {
    private final AbsAttr attrs;

    public AbsComponentData(AbsAttr attrs) {
        this.attrs = attrs;
    }

    public AbsAttr getAttrs() {
        return attrs;
    }
}
