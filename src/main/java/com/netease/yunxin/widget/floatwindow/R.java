package com.netease.yunxin.widget.floatwindow;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131099718;
        public static int colorActivityBackground = 2131099800;
        public static int colorWhite = 2131099822;
        public static int color_1bbf52 = 2131099837;
        public static int color_232529 = 2131099839;
        public static int color_292933 = 2131099842;
        public static int color_4c000000 = 2131099850;
        public static int color_537ff4 = 2131099851;
        public static int color_53c3f3 = 2131099852;
        public static int color_59f20cc = 2131099853;
        public static int color_5E6471 = 2131099854;
        public static int color_60cfa7 = 2131099855;
        public static int color_666666 = 2131099857;
        public static int color_854fe2 = 2131099863;
        public static int color_activity_blue_bg = 2131099880;
        public static int color_b3b3b3 = 2131099881;
        public static int color_be65d9 = 2131099883;
        public static int color_black_333333 = 2131099884;
        public static int color_blue_0888ff = 2131099885;
        public static int color_c2364b = 2131099886;
        public static int color_cccccc = 2131099887;
        public static int color_d9e1e1e1 = 2131099889;
        public static int color_e6e7eb = 2131099892;
        public static int color_e9749d = 2131099893;
        public static int color_f2f7fc = 2131099894;
        public static int color_f5455e = 2131099895;
        public static int color_f9b751 = 2131099896;
        public static int color_gray_alpha40 = 2131099898;
        public static int color_gray_d9d9d9 = 2131099899;
        public static int color_grey_999999 = 2131099900;
        public static int color_grey_d0d0d0 = 2131099901;
        public static int color_red_f04c62 = 2131099906;
        public static int login_color_btn_disable = 2131100256;
        public static int login_color_btn_enable = 2131100257;
        public static int split_line_grey_color_d9d9d9 = 2131100559;
        public static int t_av_chat_setting_bar = 2131100575;
        public static int transparent = 2131101198;
        public static int video_call_peer_close_cameral_text_color = 2131101288;
        public static int video_call_peer_close_cameral_text_shadow = 2131101289;
        public static int white = 2131101305;
        private color() {
        }
    }
    public static final class drawable {
        public static int floating_window_phone_bg = 2131232042;
        public static int icon_call_phone = 2131232184;
        public static int shape_call_floating_window_video_bg = 2131232901;
        public static int t_avchat_avatar_default = 2131232969;
        private drawable() {
        }
    }
    public static final class id {
        public static int audioBg = 2131362025;
        public static int cardView = 2131362327;
        public static int floatAudioGroup = 2131362950;
        public static int ivAvatar = 2131363228;
        public static int ivPhoneIcon = 2131363246;
        public static int tvAudioTip = 2131365162;
        public static int videoBg = 2131365864;
        public static int videoViewSmall = 2131365867;
        private id() {
        }
    }
    public static final class layout {
        public static int view_floating_window = 2131559782;
        private layout() {
        }
    }
    public static final class string {
        public static int ui_float_permission_hint = 2131960413;
        public static int ui_float_permission_hint_harmony = 2131960414;
        public static int ui_floating_window_audio_call = 2131960415;
        public static int ui_permission_bluetooth = 2131960416;
        public static int ui_permission_camera = 2131960417;
        public static int ui_permission_camera_reason = 2131960418;
        public static int ui_permission_mic_reason = 2131960419;
        public static int ui_permission_microphone = 2131960420;
        public static int ui_permission_separator = 2131960421;
        public static int ui_permission_tips = 2131960422;
        public static int ui_permission_title = 2131960423;
        private string() {
        }
    }
}
