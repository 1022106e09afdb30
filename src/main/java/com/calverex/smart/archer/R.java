package com.calverex.smart.archer;

public final class R {
    private R() {}

    public static final class layout {
        private layout() {}
        public static int def_header = 2131558907;
        public static int def_layout = 2131558908;
    }

    public static final class id {
        private id() {}
        public static int menu_list_layout = 2131363948;
        public static int fl_item          = 2131362926;
        public static int ll_title         = 2131363829;
        public static int def_arrow        = 2131362596;
        public static int def_subTitle     = 2131362597;
        public static int def_title        = 2131362598;
        public static int iv_red_dot       = 2131363503;
    }
}
