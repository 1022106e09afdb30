package com.calverex.smart.bizbundle.googlepay;

public final class R {
    private R() {
    }
}
