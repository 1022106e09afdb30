package com.calverex.smart.thingdevicedetailkit;

public final class R {

    private R() {
    }
}
