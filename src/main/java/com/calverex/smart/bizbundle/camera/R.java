package com.calverex.smart.bizbundle.camera;

public final class R {
    private R() {
    }
}
