package com.calverex.smart.plugin.tuniapirequestmanager;

public final class R {

    private R() {}

    public final static class string {
        public static int app_name = 2131952175;

        private string() {
        }
    }
}
