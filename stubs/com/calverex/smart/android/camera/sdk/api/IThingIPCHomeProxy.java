// Stand-in for the vendor camera SDK (no registry serves it): the camera SDK's view of the home SDK.
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.android.user.api.ICommonConfigCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

public interface IThingIPCHomeProxy {
    interface DataInstance {
        DeviceBean getDeviceBean(String devId);
    }

    interface UserInstance {
        /** Asks the cloud (API "thing.m.app.common.config") for the app's common config. */
        void getCommonServices(ICommonConfigCallback callback);
    }

    DataInstance getDataInstance();

    UserInstance getUserInstance();
}
