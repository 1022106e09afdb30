// Stand-in for the vendor activator SDK's entry (ThingHomeSdk.getActivatorInstance()).
package com.calverex.smart.sdk.api;

import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.home.sdk.builder.ActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingQRCodeActivatorBuilder;

public interface IThingActivatorInstance {
    void getActivatorToken(long homeId, IThingActivatorGetToken callback);

    IThingActivator newActivator(ActivatorBuilder builder);

    IThingActivator newQRCodeDevActivator(ThingQRCodeActivatorBuilder builder);

    IThingCameraDevActivator newCameraDevActivator(ThingCameraActivatorBuilder builder);

    void getActivatorDeviceInfo(String productId, String uuid, String mac,
                                IThingDataCallback<ConfigProductInfoBean> callback);
}
