package com.calverex.smart.bluemesh;

public final class R {

    private R() {
    }

    public static final class bool {
        public static int is_need_blemesh_support=2131034162;

        private bool() {
        }
    }

    public static final class drawable {
        public static int bluemesh_group_tip_icon=2131230932;

        public static int bluemesh_icon_device=2131230934;

        public static int bluemesh_icon_device_default=2131230935;

        public static int bluemesh_icon_mesh_warn=2131230937;

        public static int bluemesh_round_shape=2131230938;

        private drawable() {
        }
    }

    public static final class string {
        public static int bluemesh_device_add_group_full=2131952602;

        public static int bluemesh_stop_config=2131952606;

        public static int group_has_unbinded=2131954050;

        public static int mesh_group_full_tip=2131956313;

        public static int thing_mesh_ble_add_device=2131959112;

        public static int thing_mesh_ble_add_group_tip=2131959114;

        public static int thing_mesh_ble_can_add=2131959116;

        public static int thing_mesh_ble_discard=2131959118;

        public static int thing_mesh_ble_group_list_failure=2131959123;

        public static int thing_mesh_ble_group_list_save=2131959124;

        public static int thing_mesh_ble_group_nodevice=2131959125;

        public static int thing_mesh_ble_group_unadmin=2131959127;

        public static int thing_mesh_ble_have_add=2131959128;

        public static int thing_mesh_ble_open_help=2131959133;

        public static int thing_mesh_ble_please_ble_connect=2131959138;

        public static int thing_mesh_ble_scan=2131959140;

        public static int thing_mesh_ble_scan_device=2131959141;

        public static int thing_mesh_ble_status_unadmin=2131959147;

        public static int thing_mesh_ble_unable_alarm=2131959148;

        public static int thing_mesh_ble_user_help_title=2131959149;

        public static int thing_migration_toolbar_title=2131959211;

        public static int thing_panel_confirm_unbind_device=2131959424;

        private string() {
        }
    }
}
