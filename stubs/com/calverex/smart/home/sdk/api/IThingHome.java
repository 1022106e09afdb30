// Stand-in for the vendor home SDK's home: one home of the user, asked of the stand-in cloud
// (API "sdk.home.detail.get" with homeId).
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.StandInSdkCall;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

public class IThingHome {
    private final long homeId;

    public IThingHome(long homeId) {
        this.homeId = homeId;
    }

    public void getHomeDetail(IThingHomeResultCallback callback) {
        StandInSdkCall.object("sdk.home.detail.get", StandInSdkCall.post("homeId", homeId), HomeBean.class,
                new IThingDataCallback<HomeBean>() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        callback.onError(errorCode, errorMsg);
                    }
                });
    }
}
