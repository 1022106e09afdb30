package com.calverex.smart.activator.input.wifi;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int anim_config_wifi_progress = 0x7f010013;
    }

    public static final class drawable {
        private drawable() {}

        public static int activator_bg_freq_item_bottom_corner = 0x7f08006a;
        public static int activator_bg_freq_item_corner = 0x7f08006b;
        public static int activator_bg_freq_item_top_corner = 0x7f08006c;
        public static int activator_dialog_page_bg_shape = 0x7f080071;
        public static int activator_freq_refresh = 0x7f080072;
        public static int bleconfig_bg_device_not_find = 0x7f0800d3;
        public static int config_choose_wifi_input_password_hide = 0x7f0803c0;
        public static int config_choose_wifi_input_password_look = 0x7f0803c2;
        public static int config_wifi_pwd_lock = 0x7f0803f7;
        public static int config_wifi_rssi_0 = 0x7f0803f8;
        public static int config_wifi_rssi_1 = 0x7f0803f9;
        public static int config_wifi_rssi_2 = 0x7f0803fa;
        public static int config_wifi_rssi_3 = 0x7f0803fb;
        public static int config_wifi_rssi_4 = 0x7f0803fc;
        public static int icon_ble_connect_title_tip = 0x7f0805b5;
        public static int icon_ble_connect_title_tip_bg = 0x7f0805b6;
        public static int icon_refresh_wifi = 0x7f0805e3;
        public static int icon_right_arrow = 0x7f0805e4;
    }

    public static final class id {
        private id() {}

        public static int action_ble_activator_tip = 0x7f0a004a;
        public static int action_ble_activator_tip_back = 0x7f0a004b;
        public static int action_fragment_freq_list_to_fragment_manual_input = 0x7f0a005f;
        public static int action_fragment_freq_list_to_fragment_pwd_input = 0x7f0a0060;
        public static int action_go_hotspot_list = 0x7f0a0061;
        public static int action_go_matter_wifi_list = 0x7f0a0062;
        public static int action_go_wifi_freq = 0x7f0a0063;
        public static int action_go_wifi_password_input = 0x7f0a0064;
        public static int activator_wifi_input_navigation = 0x7f0a0092;
        public static int btnDoneNext = 0x7f0a014e;
        public static int btnNext = 0x7f0a0151;
        public static int chooseAndInputWifiView = 0x7f0a0258;
        public static int container = 0x7f0a02b9;
        public static int divide_view = 0x7f0a0379;
        public static int divider_line = 0x7f0a037f;
        public static int etPassword = 0x7f0a03ea;
        public static int fl_toolbar = 0x7f0a047f;
        public static int fragment_ap_hotspot_list = 0x7f0a0494;
        public static int fragment_ble_activator_tip = 0x7f0a0495;
        public static int fragment_manual_input = 0x7f0a049f;
        public static int fragment_pwd_input = 0x7f0a04a1;
        public static int fragment_wifi_freq_list = 0x7f0a04ab;
        public static int fragment_wifiinput_home = 0x7f0a04ac;
        public static int fragment_wifilist_failure_tip = 0x7f0a04ad;
        public static int iMvback = 0x7f0a051a;
        public static int iconLock = 0x7f0a0524;
        public static int iconWifi = 0x7f0a0528;
        public static int imvble = 0x7f0a056e;
        public static int ivSwitch = 0x7f0a05b7;
        public static int iv_lock = 0x7f0a0657;
        public static int iv_refresh = 0x7f0a06b0;
        public static int iv_refresh_wifi = 0x7f0a06b2;
        public static int leftActionIcon = 0x7f0a0734;
        public static int ll_left = 0x7f0a07a7;
        public static int ll_manual_input = 0x7f0a07ad;
        public static int ll_middle = 0x7f0a07b3;
        public static int ll_refresh = 0x7f0a07d4;
        public static int ll_second_title = 0x7f0a07e0;
        public static int nav_host_wifiinput_fragment = 0x7f0a0915;
        public static int recyclerview = 0x7f0a0a4b;
        public static int rightActionIcon = 0x7f0a0a64;
        public static int right_iv = 0x7f0a0a74;
        public static int rl_skip_wifi = 0x7f0a0af0;
        public static int rvWifiList = 0x7f0a0b38;
        public static int scroll_view = 0x7f0a0bad;
        public static int toolbar = 0x7f0a0d04;
        public static int tvBleConnect = 0x7f0a0d2e;
        public static int tvConfirm = 0x7f0a0d34;
        public static int tvPwdError = 0x7f0a0d5e;
        public static int tvSkip = 0x7f0a0d71;
        public static int tvSubtitle = 0x7f0a0d76;
        public static int tvTitle = 0x7f0a0d83;
        public static int tvTitleDes = 0x7f0a0d84;
        public static int tvWifiName = 0x7f0a0d86;
        public static int tvWifiTitle = 0x7f0a0d87;
        public static int tvWifiTitleDes = 0x7f0a0d88;
        public static int tv_24g_title = 0x7f0a0d8b;
        public static int tv_5g_tag = 0x7f0a0d8d;
        public static int tv_choose_other_hotspot = 0x7f0a0dcd;
        public static int tv_cotent = 0x7f0a0de7;
        public static int tv_no_wifi = 0x7f0a0ebc;
        public static int tv_not_find_wifi = 0x7f0a0ec0;
        public static int tv_refresh = 0x7f0a0f02;
        public static int tv_skip_wifi_content = 0x7f0a0f54;
        public static int tv_skip_wifi_title = 0x7f0a0f55;
        public static int tv_title = 0x7f0a0f90;
    }

    public static final class layout {
        private layout() {}

        public static int activator_activity_input_wifi_new = 0x7f0d001e;
        public static int activator_fragment_device_wifi_list = 0x7f0d0038;
        public static int activator_fragment_wifi_password_input = 0x7f0d003d;
        public static int activator_recycle_wifi_list_item = 0x7f0d004d;
        public static int fragment_plugplay_ble_activator_tip = 0x7f0d029a;
        public static int fragment_plugplay_wifilist_failure_tip = 0x7f0d029b;
        public static int fragment_wifi_freq_type_list = 0x7f0d02a9;
        public static int fragment_wifi_manual_input = 0x7f0d02aa;
        public static int fragment_wifiinput_home = 0x7f0d02ab;
        public static int item_matter_wifi_refresh_quest = 0x7f0d02e8;
        public static int item_wifi_freq_refresh = 0x7f0d0303;
        public static int item_wifi_freq_type = 0x7f0d0304;
    }

    public static final class navigation {
        private navigation() {}

        public static int activator_wifi_input_navigation = 0x7f100001;
    }

    public static final class string {
        private string() {}

        public static int activator_24g_wifi_title = 0x7f1300ef;
        public static int activator_5g_wifi_title = 0x7f1300f0;
        public static int activator_manual_input = 0x7f1300fe;
        public static int activator_wifi_not_available_please_change = 0x7f13010a;
        public static int cancel = 0x7f130458;
        public static int choose_other_hotspot = 0x7f1304b0;
        public static int choose_wifi_connect_in_app = 0x7f1304b2;
        public static int choose_wifi_match_prefix_connect = 0x7f1304b3;
        public static int click_5g_wifi_toast_content = 0x7f1304b7;
        public static int config_connect_fail_title = 0x7f13052c;
        public static int config_wifi_connect_fail_tip = 0x7f13056a;
        public static int config_wifi_continue = 0x7f13056c;
        public static int config_wifi_input_wifi_password_tip = 0x7f130571;
        public static int current_wifi_name = 0x7f1305aa;
        public static int input_24g_wifi = 0x7f130c0e;
        public static int matter_device_wifi_sub_title = 0x7f131248;
        public static int no_available_wifi = 0x7f13138a;
        public static int no_find_wifi = 0x7f131390;
        public static int open_wifi_no_password_content = 0x7f1313c9;
        public static int open_wifi_no_password_title = 0x7f1313ca;
        public static int setup = 0x7f1316de;
        public static int skip_wifi_config = 0x7f1316f8;
        public static int skip_wifi_content = 0x7f1316f9;
        public static int thing_activactor_plugplay_bleconnect = 0x7f131787;
        public static int thing_activator_ble_alert_desc = 0x7f1317b9;
        public static int thing_activator_ble_alert_title = 0x7f1317ba;
        public static int thing_activator_check_wifi_name_correct = 0x7f1317cb;
        public static int thing_activator_config_wifipwd_error_tip = 0x7f1317d6;
        public static int thing_activator_input_wifi_title = 0x7f13181f;
        public static int thing_activator_input_wifi_title_des = 0x7f131820;
        public static int thing_activator_no_wifi_content = 0x7f13186c;
        public static int thing_activator_passwd_input_desc = 0x7f13189c;
        public static int thing_activator_passwd_input_title = 0x7f13189d;
        public static int thing_activator_passwd_wrong_input_desc = 0x7f13189e;
        public static int thing_activator_passwd_wrong_input_title = 0x7f13189f;
        public static int thing_activator_skip_not_wifi_device = 0x7f1318d9;
        public static int thing_activator_still_continue = 0x7f1318db;
        public static int thing_activator_wifi_input_alert_desc = 0x7f1318ef;
        public static int thing_activator_wifi_input_alert_title = 0x7f1318f0;
        public static int thing_activator_wifi_list_ble_connect = 0x7f1318f1;
        public static int thing_activator_wifi_list_desc = 0x7f1318f2;
        public static int thing_activator_wifi_list_empty_desc = 0x7f1318f3;
        public static int thing_activator_wifi_list_empty_title = 0x7f1318f4;
        public static int thing_activator_wifi_list_title = 0x7f1318f5;
        public static int thing_add_network_nocode = 0x7f13192d;
        public static int thing_add_network_nocode_goon = 0x7f13192e;
        public static int thing_ap_connect_go = 0x7f131972;
        public static int thing_cancel = 0x7f131a00;
        public static int thing_config_dev_pwd_length_over_tip = 0x7f131a1c;
        public static int thing_detect_network_status = 0x7f131a88;
        public static int thing_ez_current_no_wifi = 0x7f131b62;
        public static int thing_notify_location_setup = 0x7f131e33;
        public static int thing_simple_confirm_title = 0x7f132052;
        public static int ty_activator_input_wifi_title = 0x7f1321f4;
        public static int vo_close = 0x7f1322c0;
        public static int wifi_name_contain_blank_content = 0x7f132383;
        public static int wifi_ssid_empty = 0x7f132387;
        public static int wifi_to_reopen_permission_location = 0x7f13238e;
    }
}
