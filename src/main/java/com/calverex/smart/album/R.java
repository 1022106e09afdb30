package com.calverex.smart.album;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int album_catalog_color = 2130968645;
        public static int album_fragment_view_bg = 2130968646;
        public static int album_local_photo_bottom_menu_bg = 2130968647;
        public static int album_motion_empty_text_color = 2130968648;
        public static int album_tool_layout_bg = 2130968649;
        public static int album_tool_title_color = 2130968650;
        public static int album_toolbar_back_icon = 2130968651;
    }

    public static final class color {
        private color() {
        }

        public static int ipc_orange_58 = 2131100218;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int bird_recognition_ing_bg = 2131230923;
        public static int bird_recognition_loading = 2131230924;
        public static int icon_album_bird = 2131232173;
        public static int icon_album_close = 2131232174;
        public static int icon_album_delete = 2131232175;
        public static int icon_album_download = 2131232176;
        public static int icon_album_share = 2131232177;
        public static int loacl_rtsp_detail_ear_bg = 2131232284;
        public static int local_album_choose_full = 2131232285;
        public static int local_album_choose_none_line = 2131232286;
        public static int local_album_circle_mask = 2131232287;
        public static int local_album_delete_orange = 2131232288;
        public static int local_album_delete_write = 2131232289;
        public static int local_album_panorama = 2131232291;
        public static int local_album_share = 2131232292;
        public static int local_album_start = 2131232293;
        public static int local_album_stop = 2131232294;
        public static int local_rtsp_left_detail = 2131232296;
        public static int local_rtsp_left_icon = 2131232297;
        public static int local_rtsp_right_detail = 2131232298;
        public static int local_rtsp_right_icon = 2131232299;
    }

    public static final class id {
        private id() {
        }

        public static int action_choice = 2131361870;
        public static int album_bird_identity = 2131361982;
        public static int album_delete = 2131361984;
        public static int album_download = 2131361985;
        public static int album_empty = 2131361986;
        public static int album_list = 2131361988;
        public static int album_opera = 2131361991;
        public static int album_share = 2131361992;
        public static int album_subtitle = 2131361993;
        public static int album_title = 2131361994;
        public static int album_viewpager2 = 2131361995;
        public static int anim_bird_recognition = 2131362007;
        public static int bird_recognition_layout = 2131362075;
        public static int bird_recognition_loading_layout = 2131362076;
        public static int cl_tool_bar = 2131362425;
        public static int delete_files = 2131362603;
        public static int fl_video_view = 2131362946;
        public static int item_choose = 2131363216;
        public static int iv_bird_recognition_close = 2131363290;
        public static int mg_controller = 2131363981;
        public static int mg_current_time = 2131363982;
        public static int mg_total_time = 2131363983;
        public static int mg_video_cover = 2131363984;
        public static int mg_video_seek_bar = 2131363985;
        public static int mg_video_view = 2131363986;
        public static int photo_thumbnail_bg = 2131364302;
        public static int photo_thumbnail_item = 2131364303;
        public static int rtsp_ear_bg = 2131364652;
        public static int rtsp_ear_icon = 2131364653;
        public static int rtsp_ear_text = 2131364654;
        public static int time_title = 2131365103;
        public static int toolbar_title = 2131365131;
        public static int toolbar_top_view = 2131365132;
        public static int total_time = 2131365138;
        public static int tv_cancel = 2131365316;
        public static int tv_select = 2131365685;
        public static int video_circle_bg = 2131365869;
        public static int view_album_round_video = 2131365896;
        public static int view_album_video = 2131365897;
        public static int view_zoomable_image = 2131365935;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_album_content = 2131558486;
        public static int activity_local_album = 2131558514;
        public static int camera_album_recycle_item_photo = 2131558657;
        public static int camera_album_recycle_item_round_photo = 2131558658;
        public static int camera_album_recycle_item_round_video = 2131558659;
        public static int camera_album_recycle_item_video = 2131558660;
        public static int camera_album_recycle_item_video_v2 = 2131558661;
        public static int photo_thumbnail_item = 2131559457;
        public static int photo_thumbnail_section = 2131559458;
        public static int view_camera_album_round_video = 2131559773;
        public static int view_camera_album_video = 2131559774;
        public static int view_camera_album_video_v2 = 2131559775;
    }

    public static final class menu {
        private menu() {
        }

        public static int camera_localvideo_menu_toolbar = 2131623938;
    }

    public static final class string {
        private string() {
        }

        public static int action_more = 2131951820;
        public static int animal_identify_loading_tips = 2131952146;
        public static int bird_id_no_tips = 2131952573;
        public static int data_updating = 2131953078;
        public static int ipc_album_delete_hint = 2131954820;
        public static int ipc_album_empty = 2131954821;
        public static int ipc_bird_identify_error = 2131954911;
        public static int ipc_confirm_select = 2131955067;
        public static int ipc_errmsg_play_error = 2131955234;
        public static int ipc_motion_data_choose_action = 2131955335;
        public static int ipc_photo_album_title = 2131955490;
        public static int ipc_photo_left_ear = 2131955491;
        public static int ipc_photo_right_ear = 2131955492;
        public static int pps_open_storage = 2131956921;
        public static int scene_buy = 2131957163;
        public static int select_more = 2131957412;
        public static int success = 2131957574;
        public static int thing_camera_time_format = 2131958270;
        public static int thing_cancel = 2131958272;
        public static int thing_delete = 2131958396;
        public static int thing_ez_deselect = 2131958629;
        public static int thing_ez_select_all = 2131958638;
        public static int thing_warm_tips = 2131960116;
    }

    public static final class style {
        private style() {
        }

        public static int Album_ActionBar = 2132017159;
        public static int Album_ActionTitleTextAppearance = 2132017160;
        public static int Album_BlackTheme = 2132017161;
        public static int Album_WhiteTheme = 2132017162;
    }
}
