package com.calverex.smart.plugin.tuniappinfomanager;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {
    }

    public static final class bool {
        public static int is_child_privacy_enable = 2131034147;
        public static int is_scene_support = 2131034175;
        public static int is_support_home_manager = 2131034184;
        public static int is_third_sdk_enable = 2131034190;

        private bool() {
        }
    }

    public static final class integer {
        public static int appId = 2131427332;

        private integer() {
        }
    }

    public static final class string {
        public static int app_name = 2131952175;
        public static int app_scheme = 2131952188;
        public static int home_adv_room_tab = 2131954221;
        public static int login_privacy_content = 2131956230;
        public static int login_privacy_content_ch = 2131956232;
        public static int login_privacy_content_cn = 2131956233;
        public static int login_privacy_content_full = 2131956234;
        public static int login_privacy_title = 2131956236;
        public static int privacy = 2131956950;
        public static int service_agreement = 2131957449;
        public static int thing_agree = 2131958096;
        public static int thing_disagree = 2131958552;
        public static int thing_home_nav_family = 2131958765;
        public static int thing_home_nav_intelligence = 2131958766;
        public static int thing_home_nav_light_scene = 2131958767;
        public static int thing_home_nav_mall = 2131958768;
        public static int thing_home_nav_me = 2131958769;
        public static int thing_home_nav_scene = 2131958770;
        public static int thing_privacy_children_policy = 2131959530;
        public static int thing_splash_user_privacy_url = 2131960019;
        public static int third_sdk_service_content = 2131960178;

        private string() {
        }
    }
}
