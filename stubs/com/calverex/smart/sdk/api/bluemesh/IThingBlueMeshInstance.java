// Stand-in for the vendor mesh SDK's entry (ThingHomeSdk.getMeshInstance()).
package com.calverex.smart.sdk.api.bluemesh;

public interface IThingBlueMeshInstance {
    void requestUpgradeInfo(String devId, IRequestUpgradeInfoCallback callback);
}
