// Stand-in for the vendor OTA SDK's single upgrade of a device (or a mesh node).
package com.calverex.smart.sdk.api;

public interface IThingOta {
    void getOtaInfo(IGetOtaInfoCallback callback);

    void setOtaListener(IOtaListener listener);

    void startOta();

    void onDestroy();
}
