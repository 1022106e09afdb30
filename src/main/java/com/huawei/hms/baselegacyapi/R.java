package com.huawei.hms.baselegacyapi;

@SuppressWarnings({"all", "unchecked", "cast"})
public final class R {
    private R() {
    }

    public static final class color {
        public static int emui_color_gray_1 = 2131100062;
        public static int emui_color_gray_10 = 2131100063;
        public static int emui_color_gray_7 = 2131100064;
        private color() {
        }
    }
    public static final class id {
        public static int enable_service_text = 2131362765;
        private id() {
        }
    }
    public static final class layout {
        public static int activity_endisable_service = 2131558507;
        private layout() {
        }
    }
    public static final class string {
        public static int hms_apk_not_installed_hints = 2131954130;
        public static int hms_bindfaildlg_message = 2131954131;
        public static int hms_bindfaildlg_title = 2131954132;
        public static int hms_confirm = 2131954133;
        public static int hms_is_spoof = 2131954134;
        public static int hms_spoof_hints = 2131954135;
        private string() {
        }
    }
    public static final class style {
        public static int Base_Translucent = 2132017407;
        private style() {
        }
    }
}
