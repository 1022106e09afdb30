package com.calverex.smart.prevent.accidental.touch;

public final class R {
    private R() {
    }
}
