package com.calverex.smart.push.api;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131952175;
        public static int honor_app_id = 2131954353;
        public static int meizu_app_id = 2131956303;
        public static int meizu_app_key = 2131956304;
        public static int mi_app_id = 2131956364;
        public static int mi_app_key = 2131956365;
        public static int oppo_app_id = 2131956685;
        public static int oppo_app_key = 2131956686;
        public static int oppo_app_secret = 2131956687;
        public static int push_channel_common = 2131956974;
        public static int push_channel_default = 2131956975;
        public static int push_channel_doorbell = 2131956976;
        public static int push_channel_longbell = 2131956978;
        public static int push_channel_shortbell = 2131956980;
        public static int push_channel_warnbell = 2131956981;
        public static int vivo_app_id = 2131960501;
        public static int vivo_app_key = 2131960502;
        public static int xg_access_id = 2131960723;
        public static int xg_access_key = 2131960724;
    }
}
