package com.calverex.smart.bizbundle.p2pkit;

public final class R {
    private R() {
    }
}
