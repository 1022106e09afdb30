package com.calverex.smart.event.stat;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 2131952175;

        private string() {
        }
    }
}
