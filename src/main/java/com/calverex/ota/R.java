package com.calverex.ota;

public final class R {
  private R() {}

  public static final class anim {
    public static int ota_update_loading_anim = 0x7f010091;

    private anim() {}
  }

  public static final class attr {
    public static int gradientEndColor = 0x7f040343;
    public static int gradientFromColor = 0x7f040344;
    public static int max = 0x7f0404a3;
    public static int min = 0x7f0404b7;

    private attr() {}
  }

  public static final class color {
    public static int ota_ipc_action_bar_line = 0x7f0602e5;
    public static int ota_ipc_again_color = 0x7f0602e6;
    public static int ota_ipc_backgroud_white = 0x7f0602e7;
    public static int ota_ipc_below_background_white = 0x7f0602e8;
    public static int ota_ipc_bg_color = 0x7f0602e9;
    public static int ota_ipc_bg_color_dark = 0x7f0602ea;
    public static int ota_ipc_firmware_info_gray = 0x7f0602eb;
    public static int ota_ipc_font_black = 0x7f0602ec;
    public static int ota_ipc_hint_color = 0x7f0602ed;
    public static int ota_ipc_info_color = 0x7f0602ee;
    public static int ota_ipc_install_color = 0x7f0602ef;
    public static int ota_ipc_install_finish_color = 0x7f0602f0;
    public static int ota_ipc_manual_ota = 0x7f0602f1;
    public static int ota_ipc_progress_color = 0x7f0602f2;
    public static int ota_progress_end_color = 0x7f0602f5;
    public static int ota_progress_start_color = 0x7f0602f6;
    public static int ota_update_bg = 0x7f0602f7;
    public static int ota_update_color = 0x7f0602f8;
    public static int ota_update_firmware_item_bg = 0x7f0602f9;
    public static int ota_update_firmware_item_bg_dark = 0x7f0602fa;
    public static int ota_update_firmware_text_color1 = 0x7f0602fb;
    public static int ota_update_firmware_text_color1_dark = 0x7f0602fc;
    public static int ota_update_firmware_text_color2 = 0x7f0602fd;
    public static int ota_update_firmware_text_color2_dark = 0x7f0602fe;
    public static int ota_update_status_bar_night_mode_color = 0x7f0602ff;
    public static int ota_update_success_bg_color = 0x7f060300;
    public static int ota_update_title_color = 0x7f060301;
    public static int thing_theme_color_b1 = 0x7f06041d;
    public static int thing_theme_color_b1_2 = 0x7f06041e;
    public static int thing_theme_color_b1_n1 = 0x7f06043b;
    public static int thing_theme_color_b1_n2 = 0x7f06043c;
    public static int thing_theme_color_b1_n3 = 0x7f06043d;
    public static int thing_theme_color_b1_n4 = 0x7f06043e;
    public static int thing_theme_color_b1_n5 = 0x7f06043f;
    public static int thing_theme_color_b1_n6 = 0x7f060440;
    public static int thing_theme_color_b1_n7 = 0x7f060441;
    public static int thing_theme_color_b1_n8 = 0x7f060442;
    public static int thing_theme_color_b2 = 0x7f060444;
    public static int thing_theme_color_b2_2 = 0x7f060445;
    public static int thing_theme_color_b2_n1 = 0x7f060462;
    public static int thing_theme_color_b2_n2 = 0x7f060463;
    public static int thing_theme_color_b2_n3 = 0x7f060464;
    public static int thing_theme_color_b2_n4 = 0x7f060465;
    public static int thing_theme_color_b2_n5 = 0x7f060466;
    public static int thing_theme_color_b2_n6 = 0x7f060467;
    public static int thing_theme_color_b2_n7 = 0x7f060468;
    public static int thing_theme_color_b2_n8 = 0x7f060469;
    public static int thing_theme_color_b3 = 0x7f06046b;
    public static int thing_theme_color_b3_2 = 0x7f06046c;
    public static int thing_theme_color_b3_n1 = 0x7f060489;
    public static int thing_theme_color_b3_n2 = 0x7f06048a;
    public static int thing_theme_color_b3_n3 = 0x7f06048b;
    public static int thing_theme_color_b3_n4 = 0x7f06048c;
    public static int thing_theme_color_b3_n5 = 0x7f06048d;
    public static int thing_theme_color_b3_n6 = 0x7f06048e;
    public static int thing_theme_color_b3_n7 = 0x7f06048f;
    public static int thing_theme_color_b3_n8 = 0x7f060490;
    public static int thing_theme_color_b4 = 0x7f060492;
    public static int thing_theme_color_b4_2 = 0x7f060493;
    public static int thing_theme_color_b4_n1 = 0x7f0604b0;
    public static int thing_theme_color_b4_n2 = 0x7f0604b1;
    public static int thing_theme_color_b4_n3 = 0x7f0604b2;
    public static int thing_theme_color_b4_n4 = 0x7f0604b3;
    public static int thing_theme_color_b4_n5 = 0x7f0604b4;
    public static int thing_theme_color_b4_n6 = 0x7f0604b5;
    public static int thing_theme_color_b4_n7 = 0x7f0604b6;
    public static int thing_theme_color_b4_n8 = 0x7f0604b7;
    public static int thing_theme_color_b5 = 0x7f0604b9;
    public static int thing_theme_color_b5_2 = 0x7f0604ba;
    public static int thing_theme_color_b5_n1 = 0x7f0604d7;
    public static int thing_theme_color_b5_n2 = 0x7f0604d8;
    public static int thing_theme_color_b5_n3 = 0x7f0604d9;
    public static int thing_theme_color_b5_n4 = 0x7f0604da;
    public static int thing_theme_color_b5_n5 = 0x7f0604db;
    public static int thing_theme_color_b5_n6 = 0x7f0604dc;
    public static int thing_theme_color_b5_n7 = 0x7f0604dd;
    public static int thing_theme_color_b5_n8 = 0x7f0604de;
    public static int thing_theme_color_b6 = 0x7f0604e0;
    public static int thing_theme_color_b6_2 = 0x7f0604e1;
    public static int thing_theme_color_b6_n1 = 0x7f0604fe;
    public static int thing_theme_color_b6_n2 = 0x7f0604ff;
    public static int thing_theme_color_b6_n3 = 0x7f060500;
    public static int thing_theme_color_b6_n4 = 0x7f060501;
    public static int thing_theme_color_b6_n5 = 0x7f060502;
    public static int thing_theme_color_b6_n6 = 0x7f060503;
    public static int thing_theme_color_b6_n7 = 0x7f060504;
    public static int thing_theme_color_b6_n8 = 0x7f060505;
    public static int thing_theme_color_m1 = 0x7f060511;
    public static int thing_theme_color_m1_1 = 0x7f060512;
    public static int thing_theme_color_m1_2 = 0x7f06051c;
    public static int thing_theme_color_m1_n1 = 0x7f060539;
    public static int thing_theme_color_m1_n2 = 0x7f06053a;
    public static int thing_theme_color_m1_n3 = 0x7f06053b;
    public static int thing_theme_color_m1_n4 = 0x7f06053c;
    public static int thing_theme_color_m1_n5 = 0x7f06053d;
    public static int thing_theme_color_m1_n6 = 0x7f06053e;
    public static int thing_theme_color_m1_n7 = 0x7f06053f;
    public static int thing_theme_color_m1_n8 = 0x7f060540;
    public static int thing_theme_color_m2 = 0x7f060542;
    public static int thing_theme_color_m2_1 = 0x7f060543;
    public static int thing_theme_color_m2_2 = 0x7f06054d;
    public static int thing_theme_color_m2_n1 = 0x7f06056a;
    public static int thing_theme_color_m2_n2 = 0x7f06056b;
    public static int thing_theme_color_m2_n3 = 0x7f06056c;
    public static int thing_theme_color_m2_n4 = 0x7f06056d;
    public static int thing_theme_color_m2_n5 = 0x7f06056e;
    public static int thing_theme_color_m2_n6 = 0x7f06056f;
    public static int thing_theme_color_m2_n7 = 0x7f060570;
    public static int thing_theme_color_m2_n8 = 0x7f060571;
    public static int thing_theme_color_m3 = 0x7f060573;
    public static int thing_theme_color_m3_1 = 0x7f060574;
    public static int thing_theme_color_m3_2 = 0x7f06057e;
    public static int thing_theme_color_m3_n1 = 0x7f06059b;
    public static int thing_theme_color_m3_n2 = 0x7f06059c;
    public static int thing_theme_color_m3_n3 = 0x7f06059d;
    public static int thing_theme_color_m3_n4 = 0x7f06059e;
    public static int thing_theme_color_m3_n5 = 0x7f06059f;
    public static int thing_theme_color_m3_n6 = 0x7f0605a0;
    public static int thing_theme_color_m3_n7 = 0x7f0605a1;
    public static int thing_theme_color_m3_n8 = 0x7f0605a2;
    public static int thing_theme_color_m4 = 0x7f0605a4;
    public static int thing_theme_color_m4_1 = 0x7f0605a5;
    public static int thing_theme_color_m4_2 = 0x7f0605af;
    public static int thing_theme_color_m4_alpha_10 = 0x7f0605b9;
    public static int thing_theme_color_m4_n1 = 0x7f0605cc;
    public static int thing_theme_color_m4_n2 = 0x7f0605cd;
    public static int thing_theme_color_m4_n3 = 0x7f0605ce;
    public static int thing_theme_color_m4_n4 = 0x7f0605cf;
    public static int thing_theme_color_m4_n5 = 0x7f0605d0;
    public static int thing_theme_color_m4_n6 = 0x7f0605d1;
    public static int thing_theme_color_m4_n7 = 0x7f0605d2;
    public static int thing_theme_color_m4_n8 = 0x7f0605d3;

    private color() {}
  }

  public static final class drawable {
    public static int ota_dark_blue_color = 0x7f080737;
    public static int ota_dark_switch_bg = 0x7f080738;
    public static int ota_gradient_progress_style = 0x7f08073c;
    public static int ota_green_oval_shape = 0x7f08073d;
    public static int ota_icon_warning = 0x7f080741;
    public static int ota_light_gray_round_corner_bg = 0x7f080744;
    public static int ota_loading = 0x7f080745;
    public static int ota_switch_btn_bg_selector = 0x7f080749;
    public static int ota_tick = 0x7f08074a;

    private drawable() {}
  }

  public static final class id {
    public static int action_bar_layout = 0x7f0a0045;
    public static int fl_main_content = 0x7f0a0471;
    public static int ivOtaTipIcon = 0x7f0a05ad;
    public static int iv_loading = 0x7f0a0654;
    public static int line = 0x7f0a0749;
    public static int llOtaTip = 0x7f0a0762;
    public static int ll_latest_version = 0x7f0a07a6;
    public static int ll_ota_upgrade_content_box = 0x7f0a07c2;
    public static int ll_ota_upgrade_page_container = 0x7f0a07c3;
    public static int ll_update_footer = 0x7f0a07fa;
    public static int ota_sb_auto_update = 0x7f0a0969;
    public static int pb_election = 0x7f0a09b8;
    public static int pb_progress = 0x7f0a09bc;
    public static int pb_progress_ = 0x7f0a09bd;
    public static int rl_ota_switch_box = 0x7f0a0ad4;
    public static int rl_ota_update = 0x7f0a0ad5;
    public static int toolbar_top_view = 0x7f0a0d0c;
    public static int tvOtaTipText = 0x7f0a0d5b;
    public static int tv_bottom_message = 0x7f0a0db8;
    public static int tv_description = 0x7f0a0dfd;
    public static int tv_latest_version_info = 0x7f0a0e65;
    public static int tv_latest_version_title = 0x7f0a0e66;
    public static int tv_operation = 0x7f0a0ed0;
    public static int tv_ota_switch_desc = 0x7f0a0ed2;
    public static int tv_ota_switch_title = 0x7f0a0ed3;
    public static int tv_progress_left_text = 0x7f0a0ef3;
    public static int tv_progress_right_text = 0x7f0a0ef4;
    public static int tv_sub_title = 0x7f0a0f6b;
    public static int tv_toolbar_title = 0x7f0a0f9b;
    public static int v_title_down_line = 0x7f0a0fe5;

    private id() {}
  }

  public static final class layout {
    public static int ota_activity_update_ota = 0x7f0d03a8;
    public static int ota_include_upgrade = 0x7f0d03b0;
    public static int ota_toolbar_top_view = 0x7f0d03b3;

    private layout() {}
  }

  public static final class string {
    public static int bluemesh_device_disconnect_tip = 0x7f1303db;
    public static int bluemesh_please_open_bluetooth = 0x7f1303dd;
    public static int current_device_upgrading_alert_content = 0x7f1305a6;
    public static int current_version = 0x7f1305a8;
    public static int dualmode_equipment_network_error = 0x7f130817;
    public static int firmware_info = 0x7f13090f;
    public static int galaxy_link_ota_upgrading_firmware_preparation = 0x7f13092e;
    public static int ota_I_know = 0x7f1313d1;
    public static int ota_auto_update = 0x7f1313d3;
    public static int ota_back_to_home = 0x7f1313d4;
    public static int ota_back_to_home_content = 0x7f1313d5;
    public static int ota_back_to_home_title = 0x7f1313d6;
    public static int ota_download_package = 0x7f1313e5;
    public static int ota_download_remind = 0x7f1313e6;
    public static int ota_downloading_package = 0x7f1313e7;
    public static int ota_downloading_without_dot = 0x7f1313e8;
    public static int ota_failed = 0x7f1313e9;
    public static int ota_firmware_update = 0x7f1313ea;
    public static int ota_firmware_version = 0x7f1313eb;
    public static int ota_go_to_upgrade_detail = 0x7f1313ec;
    public static int ota_has_new_version = 0x7f1313ed;
    public static int ota_install_remind = 0x7f1313ef;
    public static int ota_installing = 0x7f1313f0;
    public static int ota_installing_package = 0x7f1313f1;
    public static int ota_need_upgrade_count = 0x7f1313f3;
    public static int ota_new_firmware = 0x7f1313f4;
    public static int ota_new_firmware_version = 0x7f1313f5;
    public static int ota_new_version = 0x7f1313f6;
    public static int ota_publish_date = 0x7f1313f8;
    public static int ota_remind = 0x7f1313f9;
    public static int ota_still_update = 0x7f1313fe;
    public static int ota_success = 0x7f1313ff;
    public static int ota_update_begin = 0x7f131400;
    public static int ota_update_confirm_cancel_content = 0x7f131401;
    public static int ota_update_confirm_cancel_title = 0x7f131402;
    public static int ota_update_inactivite_warning_txt = 0x7f131403;
    public static int ota_update_nb_upgrading_remind = 0x7f131404;
    public static int ota_update_nb_wait_remind = 0x7f131405;
    public static int ota_update_remind = 0x7f131406;
    public static int ota_update_waiting_for_upgrading = 0x7f131407;
    public static int ota_update_waiting_wake_up = 0x7f131408;
    public static int ota_update_warning = 0x7f131409;
    public static int ota_update_warning_text_can_control = 0x7f13140a;
    public static int ota_update_warning_txt = 0x7f13140b;
    public static int ota_upgrade = 0x7f13140c;
    public static int ota_upgrade_timeout = 0x7f13140d;
    public static int ota_upgrading = 0x7f13140e;
    public static int ota_upgrading_firmware = 0x7f13140f;
    public static int ota_upgrading_to = 0x7f131414;
    public static int ota_wifi_signal_weak_tips = 0x7f131416;
    public static int pid_has_upgrade_title = 0x7f13148a;
    public static int thing_firmware_auto_upgrade_switch_desc = 0x7f131b7c;
    public static int thing_firmware_auto_upgrade_switch_desc_when_possible = 0x7f131b7d;
    public static int thing_firmware_auto_upgrade_switch_open_tip = 0x7f131b7e;
    public static int thing_firmware_auto_upgrade_switch_title = 0x7f131b7f;
    public static int thing_ota_ble_back_tip = 0x7f131e4a;
    public static int thing_ota_ble_push_content = 0x7f131e4d;
    public static int thing_ota_ble_push_title = 0x7f131e4e;

    private string() {}
  }

  public static final class style {
    public static int day_theme = 0x7f14040f;
    public static int ota_activity_theme = 0x7f140458;
    public static int ota_firmware_info_font = 0x7f140459;
    public static int ota_firmware_info_font_below = 0x7f14045a;
    public static int ota_firmware_info_font_hint = 0x7f14045b;

    private style() {}
  }

  public static final class styleable {
    public static int[] DynamicProgressBar = { 0x7f040343, 0x7f040344, 0x7f0404a3, 0x7f0404b7 };
    public static int DynamicProgressBar_gradientEndColor = 0;
    public static int DynamicProgressBar_gradientFromColor = 1;
    public static int DynamicProgressBar_max = 2;
    public static int DynamicProgressBar_min = 3;

    private styleable() {}
  }
}
