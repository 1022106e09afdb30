package com.calverex.smart.theme.open;

public final class R {

    private R() {

    }
}
