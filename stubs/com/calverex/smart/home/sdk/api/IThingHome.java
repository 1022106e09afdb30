// Stand-in for the vendor home SDK's home: one home of the user, asked of the stand-in cloud
// ("sdk.home.<call>" with homeId; see StandInHomeCall). The last detail answered is the local cache.
// Status listeners of the home hear of devices and groups added or removed through notify*.
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.DashBoardBean;
import com.calverex.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.bean.WeatherBean;
import com.calverex.smart.home.sdk.callback.IGetHomeWetherCallBack;
import com.calverex.smart.home.sdk.callback.IIGetHomeWetherSketchCallBack;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.calverex.smart.home.sdk.StandInHomeCall.ok;
import static com.calverex.smart.home.sdk.StandInHomeCall.object;
import static com.calverex.smart.home.sdk.StandInSdkCall.post;

public class IThingHome {
    private static final Map<Long, HomeBean> CACHE = new ConcurrentHashMap<>();
    private static final Map<Long, List<IThingHomeStatusListener>> STATUS_LISTENERS = new ConcurrentHashMap<>();

    private final long homeId;

    public IThingHome(long homeId) {
        this.homeId = homeId;
    }

    public void getHomeDetail(IThingHomeResultCallback callback) {
        object("sdk.home.detail.get", post("homeId", homeId), HomeBean.class, bean -> {
            if (bean != null) {
                CACHE.put(homeId, bean);
            }
            callback.onSuccess(bean);
        }, callback::onError);
    }

    public void getHomeLocalCache(IThingHomeResultCallback callback) {
        HomeBean bean = CACHE.get(homeId);
        if (bean == null) {
            callback.onError("NO_CACHE", "home " + homeId + " has not been loaded");
        } else {
            callback.onSuccess(bean);
        }
    }

    public void updateHome(String name, double lon, double lat, String geoName, List<String> rooms, boolean overWriteRoom, IResultCallback callback) {
        ok("sdk.home.update", post("homeId", homeId, "name", name, "lon", lon, "lat", lat, "geoName", geoName,
                "rooms", rooms, "overWriteRoom", overWriteRoom), callback);
    }

    public void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback) {
        ok("sdk.home.update", post("homeId", homeId, "name", name, "lon", lon, "lat", lat, "geoName", geoName), callback);
    }

    public void getHomeWeatherSketch(double lon, double lat, IIGetHomeWetherSketchCallBack callback) {
        object("sdk.home.weather.sketch", post("homeId", homeId, "lon", lon, "lat", lat), WeatherBean.class,
                callback::onSuccess, callback::onFailure);
    }

    public void getHomeWeatherDetail(int limit, Map<String, Object> unit, IGetHomeWetherCallBack callback) {
        com.calverex.smart.home.sdk.StandInHomeCall.list("sdk.home.weather.detail", post("homeId", homeId, "limit", limit, "unit", unit),
                DashBoardBean.class, callback::onSuccess, callback::onFailure);
    }

    public void dismissHome(IResultCallback callback) {
        ok("sdk.home.dismiss", post("homeId", homeId), new IResultCallback() {
            @Override
            public void onSuccess() {
                CACHE.remove(homeId);
                callback.onSuccess();
            }

            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }
        });
    }

    public void sortDevInHome(String homeId, List<DeviceAndGroupInHomeBean> list, IResultCallback callback) {
        ok("sdk.home.device.sort", post("homeId", homeId, "list", list), callback);
    }

    public void registerHomeStatusListener(IThingHomeStatusListener listener) {
        STATUS_LISTENERS.computeIfAbsent(homeId, id -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void unRegisterHomeStatusListener(IThingHomeStatusListener listener) {
        List<IThingHomeStatusListener> list = STATUS_LISTENERS.get(homeId);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** The cloud's side: a device was added to the home. */
    public void notifyDeviceAdded(String devId) {
        for (IThingHomeStatusListener listener : STATUS_LISTENERS.getOrDefault(homeId, new CopyOnWriteArrayList<>())) {
            listener.onDeviceAdded(devId);
        }
    }

    public void addRoom(String name, IThingRoomResultCallback callback) {
        object("sdk.home.room.add", post("homeId", homeId, "name", name), RoomBean.class, callback::onSuccess, callback::onError);
    }

    public void removeRoom(long roomId, IResultCallback callback) {
        ok("sdk.home.room.remove", post("homeId", homeId, "roomId", roomId), callback);
    }

    public void sortRoom(List<Long> roomIds, IResultCallback callback) {
        ok("sdk.home.room.sort", post("homeId", homeId, "roomIds", roomIds), callback);
    }
}
