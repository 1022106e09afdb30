package com.pelrevex.plugin.tuya;

public final class R {
    private R() {
    }

}
