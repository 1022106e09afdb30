package com.calverex.smart.auto.page.track.api;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int black = 2131099718;
        public static int purple_200 = 2131100478;
        public static int purple_500 = 2131100479;
        public static int purple_700 = 2131100480;
        public static int teal_200 = 2131100576;
        public static int teal_700 = 2131100577;
        public static int white = 2131101305;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131952175;
    }
}
