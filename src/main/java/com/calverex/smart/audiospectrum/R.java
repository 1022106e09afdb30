package com.calverex.smart.audiospectrum;

public final class R {
    private R() {
    }

    public static final class raw {
        private raw() {
        }

        public static int workaround_1min = 2131886093;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131952175;
    }
}
