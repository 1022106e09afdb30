package com.calverex.smart.sdktrackcontrol;

public final class R {
    private R() {
    }
}
