package com.calverex.smart.call.centercontrol.tactic;

public final class R {
  private R() {}

  public static final class attr {
    public static int buttonIcon=2130968791;

    public static int buttonName=2130968793;

    private attr() {
    }
  }

  public static final class drawable {
    public static int calverex_centercontrol_call_icon_accept=2131233103;

    public static int calverex_centercontrol_call_icon_close=2131233104;

    public static int calverex_centercontrol_call_icon_hang_up=2131233105;

    public static int calverex_centercontrol_call_icon_open=2131233106;

    public static int calverex_centercontrol_close_button_bg=2131233107;

    public static int calverex_centercontrol_door_control_close_button_bg=2131233108;

    public static int calverex_centercontrol_door_control_dialog_bg=2131233109;

    public static int calverex_centercontrol_door_control_item_bg=2131233110;

    public static int calverex_centercontrol_door_control_open_button_bg=2131233111;

    public static int calverex_centercontrol_open_button_bg=2131233112;

    private drawable() {
    }
  }

  public static final class id {
    public static int accept_button=2131361813;

    public static int calling_group=2131362199;

    public static int camera_video_view=2131362314;

    public static int circle_progress=2131362402;

    public static int close_door_button=2131362447;

    public static int control_door_button=2131362500;

    public static int hang_up_button=2131363076;

    public static int icon_layout=2131363115;

    public static int iv_icon=2131363382;

    public static int layout_container=2131363616;

    public static int open_door_button=2131364187;

    public static int rv_lock_list=2131364701;

    public static int tv_call_time=2131365306;

    public static int tv_calling_title=2131365307;

    public static int tv_close=2131365327;

    public static int tv_door_name=2131365402;

    public static int tv_lock_title=2131365501;

    public static int tv_name=2131365544;

    public static int tv_open=2131365580;

    public static int tv_waiting_call_tips=2131365809;

    public static int tv_waiting_call_title=2131365810;

    public static int waiting_group=2131365957;

    private id() {
    }
  }

  public static final class layout {
    public static int calverex_activity_call_module=2131559634;

    public static int calverex_centercontrol_call_door_control_button_layout=2131559635;

    public static int calverex_centercontrol_call_fragment_layout=2131559636;

    public static int calverex_centercontrol_call_round_button_layout=2131559637;

    public static int calverex_centercontrol_door_control_dialog_layout=2131559638;

    public static int calverex_centercontrol_door_control_item_layout=2131559639;

    private layout() {
    }
  }

  public static final class string {
    public static int call_accept=2131952644;

    public static int call_already_answered=2131952645;

    public static int call_already_rejected=2131952646;

    public static int call_busy=2131952647;

    public static int call_call_finish=2131952648;

    public static int call_cancel=2131952651;

    public static int call_cancel_error=2131952652;

    public static int call_close_door=2131952653;

    public static int call_close_door_failure=2131952654;

    public static int call_close_door_success=2131952655;

    public static int call_close_door_tip=2131952656;

    public static int call_connecting=2131952657;

    public static int call_control_door=2131952658;

    public static int call_disconnecting=2131952659;

    public static int call_door_cancel=2131952660;

    public static int call_door_confirm=2131952661;

    public static int call_execption=2131952662;

    public static int call_hangup=2131952663;

    public static int call_invalid=2131952664;

    public static int call_iscalling=2131952665;

    public static int call_micro_permissions_title=2131952667;

    public static int call_not_answer=2131952668;

    public static int call_open_door=2131952676;

    public static int call_open_door_failure=2131952677;

    public static int call_open_door_success=2131952678;

    public static int call_open_door_tip=2131952679;

    public static int call_reject=2131952680;

    public static int call_timeout=2131952681;

    public static int call_waiting_accept=2131952682;

    private string() {
    }
  }

  public static final class styleable {
    public static int[] ThingCenterControlDoorControlButton;

    public static int ThingCenterControlDoorControlButton_buttonIcon=0;

    public static int ThingCenterControlDoorControlButton_buttonName=1;

    public static int[] ThingCenterControlRoundButton;

    public static int ThingCenterControlRoundButton_android_drawable=1;

    public static int ThingCenterControlRoundButton_android_text=0;

    private styleable() {
    }

    static {
      ThingCenterControlDoorControlButton = new int[] {
      	2130968791,
      	2130968793
      };
      ThingCenterControlRoundButton = new int[] {
      	16843087,
      	16843161
      };
    }
  }
}
