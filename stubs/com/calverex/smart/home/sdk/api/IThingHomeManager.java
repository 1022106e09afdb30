// Stand-in for the vendor home SDK's home manager ("sdk.home.<call>"; see StandInHomeCall): the
// user's homes; the change listeners hear of homes created or joined here.
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.calverex.smart.home.sdk.StandInHomeCall.list;
import static com.calverex.smart.home.sdk.StandInHomeCall.object;
import static com.calverex.smart.home.sdk.StandInHomeCall.ok;
import static com.calverex.smart.home.sdk.StandInSdkCall.post;

public class IThingHomeManager {
    private final List<IThingHomeChangeListener> listeners = new CopyOnWriteArrayList<>();

    public void createHome(String name, double lon, double lat, String geoName, List<String> rooms, IThingHomeResultCallback callback) {
        object("sdk.home.create", post("name", name, "lon", lon, "lat", lat, "geoName", geoName, "rooms", rooms), HomeBean.class,
                bean -> {
                    callback.onSuccess(bean);
                    if (bean != null) {
                        for (IThingHomeChangeListener listener : listeners) {
                            listener.onHomeAdded(bean.getHomeId());
                        }
                    }
                }, callback::onError);
    }

    public void queryHomeList(IThingGetHomeListCallback callback) {
        list("sdk.home.list", post(), HomeBean.class, callback::onSuccess, callback::onError);
    }

    public void joinHomeByInviteCode(String code, IResultCallback callback) {
        ok("sdk.home.join", post("code", code), callback);
    }

    public void registerThingHomeChangeListener(IThingHomeChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterThingHomeChangeListener(IThingHomeChangeListener listener) {
        listeners.remove(listener);
    }
}
