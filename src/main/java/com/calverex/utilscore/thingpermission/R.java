package com.calverex.utilscore.thingpermission;

/**
 * 资源类
 */
public final class R {
    private R() {
    }

    public static final class string {

        public static int rationale_ask = 2131957008;
        public static int rationale_ask_again = 2131957009;
        public static int title_settings_dialog = 2131960210;

        private string() {

        }
    }

    public static final class color {
        public static int colorAccent = 2131099799;
        public static int colorPrimary = 2131099818;
        public static int colorPrimaryDark = 2131099819;

        private color() {

        }
    }

    public static final class style {
        public static int ThingPermission = 2132017931;
        public static int ThingPermission_Transparent = 2132017932;

        private style() {

        }
    }
}
