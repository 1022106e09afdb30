// Stand-in for the uni-app host (DCloud uni-app offline SDK, io.dcloud.feature.uniapp; shipped only as
// the vendor's offline AAR, served by no registry): called members only.
// The attributes that a page sets on a component.
package io.dcloud.feature.uniapp.dom;

import java.util.HashMap;

public class AbsAttr extends HashMap<String, Object> {
}
