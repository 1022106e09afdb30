package com.calverex.smart.browser;

public final class R {

    private R() {
    }

    public static final class id {
        public static int action_bar_layout=2131361861;

        public static int browser_layout=2131362092;

        public static int hybridWebView=2131363097;

        public static int thing_hb_error_image=2131365075;

        public static int thing_hb_loading_bg=2131365076;

        public static int thing_hb_loading_progress=2131365077;

        public static int thing_hb_loading_text=2131365078;

        public static int thing_hb_navi=2131365079;

        public static int thing_hb_navi_next=2131365080;

        public static int thing_hb_navi_pre=2131365081;

        public static int thing_hb_navi_refresh=2131365082;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_browser=2131558488;

        private layout() {
        }
    }

    public static final class string {
        public static int panel_wb_warning=2131956782;

        public static int panel_wb_warning_content=2131956783;

        public static int panel_wb_warning_open_app_failure=2131956784;

        private string() {
        }
    }
}
