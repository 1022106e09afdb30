package com.calverex.smart.pushcenter;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static int push_pop_enter_anim = 2130772126;
        public static int push_pop_exit_anim = 2130772127;
    }

    public static final class attr {
        private attr() {
        }

        public static int maxHeight = 2130969768;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int notification_icon = 2131232546;
        public static int push_alarm_bg = 2131232724;
        public static int push_alarm_bg_shape_pressed = 2131232725;
        public static int push_alarm_btn_bg = 2131232726;
        public static int push_alarm_close = 2131232727;
        public static int push_alarm_icon = 2131232728;
        public static int push_alarm_more = 2131232729;
        public static int push_background_with_shadow = 2131232730;
        public static int push_background_with_shadow1 = 2131232731;
        public static int push_bg_c1 = 2131232732;
        public static int push_bg_c2 = 2131232733;
        public static int push_shape_red_top_redius = 2131232734;
        public static int push_shape_white_redius = 2131232735;
        public static int push_warn_icon = 2131232736;
        public static int pushcenter_pop_rectangle_icon = 2131232737;
    }

    public static final class id {
        private id() {
        }

        public static int btn_jump = 2131362162;
        public static int close = 2131362445;
        public static int id_recycler = 2131363119;
        public static int iv_push_icon = 2131363497;
        public static int ll_alarm_layout = 2131363689;
        public static int ll_alarm_recycler_mask = 2131363690;
        public static int push_alarm_c1 = 2131364378;
        public static int push_alarm_c2 = 2131364379;
        public static int push_alarm_icon = 2131364380;
        public static int push_dialog_container = 2131364381;
        public static int rl_bg = 2131364497;
        public static int rl_content = 2131364515;
        public static int rl_content2 = 2131364516;
        public static int rl_top = 2131364604;
        public static int tv_content = 2131365349;
        public static int tv_more_alarms = 2131365532;
        public static int tv_push_msg = 2131365621;
        public static int tv_push_title = 2131365622;
        public static int tv_title = 2131365776;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_alarm_dialog = 2131558483;
        public static int activity_push_pop_dialog = 2131558539;
        public static int item_alarm_item = 2131559133;
        public static int pushcenter_pop_top = 2131559469;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131952175;
        public static int push_alarm_device = 2131956968;
        public static int push_alarm_event_type = 2131956969;
        public static int push_alarm_family = 2131956970;
        public static int push_alarm_more = 2131956971;
        public static int push_alarm_time = 2131956972;
        public static int push_alarm_view = 2131956973;
        public static int push_channel_common = 2131956974;
        public static int push_channel_doorbell = 2131956976;
        public static int push_channel_longbell = 2131956978;
        public static int push_channel_shortbell = 2131956980;
        public static int thing_ez_status_failed_know = 2131958642;
        public static int thing_messageCenter_change_home = 2131959153;
        public static int thing_messageCenter_deviceRemove_tips = 2131959154;
        public static int thing_messageCenter_deviceShowInHome_tips = 2131959155;
    }

    public static final class style {
        private style() {
        }

        public static int DialogTransparent = 2132017449;
        public static int Theme_CustomDialog_FullDialog = 2132017791;
        public static int take_photo_anim = 2132018278;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] MaxHeightRecyclerView = {2130969768};
        public static int MaxHeightRecyclerView_maxHeight = 0;
    }
}
