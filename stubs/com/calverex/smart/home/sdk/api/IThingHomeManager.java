// Stand-in for the vendor home SDK's manager of the user's homes.
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

public interface IThingHomeManager {
    void createHome(String name, double lon, double lat, String geoName, List<String> rooms,
                    IThingHomeResultCallback callback);

    void queryHomeList(IThingGetHomeListCallback callback);

    void joinHomeByInviteCode(String code, IResultCallback callback);

    void registerThingHomeChangeListener(IThingHomeChangeListener listener);

    void unRegisterThingHomeChangeListener(IThingHomeChangeListener listener);
}
