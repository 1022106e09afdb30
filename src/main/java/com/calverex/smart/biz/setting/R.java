package com.calverex.smart.biz.setting;

public final class R {
    private R() {
    }
}
