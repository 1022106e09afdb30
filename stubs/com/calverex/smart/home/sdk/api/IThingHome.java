// Stand-in for the vendor home SDK's handle on one home.
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.calverex.smart.home.sdk.callback.IGetHomeWetherCallBack;
import com.calverex.smart.home.sdk.callback.IIGetHomeWetherSketchCallBack;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.Map;

public interface IThingHome {
    void getHomeDetail(IThingHomeResultCallback callback);

    void getHomeLocalCache(IThingHomeResultCallback callback);

    void updateHome(String name, double lon, double lat, String geoName, List<String> rooms, boolean rename,
                    IResultCallback callback);

    void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback);

    void getHomeWeatherSketch(double lon, double lat, IIGetHomeWetherSketchCallBack callback);

    void getHomeWeatherDetail(int limit, Map<String, Object> unit, IGetHomeWetherCallBack callback);

    void dismissHome(IResultCallback callback);

    void sortDevInHome(String homeId, List<DeviceAndGroupInHomeBean> list, IResultCallback callback);

    void registerHomeStatusListener(IThingHomeStatusListener listener);

    void unRegisterHomeStatusListener(IThingHomeStatusListener listener);

    void addRoom(String name, IThingRoomResultCallback callback);

    void removeRoom(long roomId, IResultCallback callback);

    void sortRoom(List<Long> idList, IResultCallback callback);

    void createGroup(String productId, String name, List<String> devIds,
                     com.calverex.smart.home.sdk.callback.IThingResultCallback<Long> callback);
}
