// Stand-in for the vendor activator SDK's pairing of a device by the QR code it shows.
package com.calverex.smart.home.sdk.builder;

import android.content.Context;

import com.calverex.smart.sdk.api.IThingSmartActivatorListener;

public class ThingQRCodeActivatorBuilder {
    private String uuid;
    private long homeId;
    private Context context;
    private long timeOut;
    private IThingSmartActivatorListener listener;

    public ThingQRCodeActivatorBuilder setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public ThingQRCodeActivatorBuilder setHomeId(long homeId) {
        this.homeId = homeId;
        return this;
    }

    public ThingQRCodeActivatorBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public ThingQRCodeActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public ThingQRCodeActivatorBuilder setListener(IThingSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public long getHomeId() {
        return homeId;
    }

    public Context getContext() {
        return context;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public IThingSmartActivatorListener getListener() {
        return listener;
    }
}
