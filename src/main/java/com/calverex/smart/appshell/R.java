package com.calverex.smart.appshell;

public final class R {
    private R() {
    }

    public static final class layout{
        public static int appshell_activity_root = 2131558569;
        public static int appshell_activity_multi_page = 2131558568;
        public static int appshell_nav_bar = 2131558570;
        public static int thing_tab_item_icon = 2131559618;
        public static int thing_tab_item_mixed = 2131559619;

        private layout() {
        }
    }

    public static final class id{
        public static int ll_narbar = 2131363765;
        public static int title = 2131365109;
        public static int fl_main = 2131362928;
        public static int red_point = 2131364429;
        public static int icon = 2131363104;
        public static int tab_divider = 2131365003;
        public static int app_shell_container = 2131362012;
        public static int tab_widget = 2131365004;

        private id() {
        }
    }

    public static final class dimen{
        public static int appshell_min_tab_height = 2131165272;
        public static int thing_appshell_tab_divider = 2131165929;
        public static int thing_appshell_tab_height = 2131165930;


        public static int thing_tab_icon_padding_top = 2131166722;
        public static int thing_tab_icon_padding_bottom = 2131166721;

        public static int thing_tab_icon_size = 2131166723;
        public static int thing_tab_icon_size_big = 2131166724;

        public static int thing_tab_icon_size_big_margin = 2131166725;


        public static int thing_tab_point_top_margin = 2131166729;
        public static int thing_tab_point_top_margin_big = 2131166730;

        public static int thing_tab_point_left_margin = 2131166726;
        public static int thing_tab_point_left_margin_big = 2131166727;

        public static int thing_tab_point_size = 2131166728;

        private dimen() {
        }
    }

    public static final class color{
        public static int appshell_tab_bg = 2131099699;
        public static int appshell_tab_divider = 2131099700;
        public static int appshell_tab_point_color = 2131099701;
        private color() {
        }
    }

    public static final class drawable {
        public static int thing_tab_red_point = 2131233066;
        private drawable() {
        }
    }
}
