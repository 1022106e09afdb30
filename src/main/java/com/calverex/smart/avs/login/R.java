package com.calverex.smart.avs.login;

public final class R {
    private R() {
    }

    public static final class layout {
        private layout() {
        }

        public static int avs_login_empty_activity = 2131558571;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131952175;
    }
}
