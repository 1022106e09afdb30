package com.calverex.smart.plugin.tuniaudiodetectmanager;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 2131952175;

        private string() {
        }
    }
}
