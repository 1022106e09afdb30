package com.calverex.smart.event.analysis.sdk;

public final class R {
    private R() {
    }
}
