package com.calverex.smart.bleota;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int auto_test_bluetooth_devices_add = 2131952290;
        public static int bleconfig_ble_not_open = 2131952590;
        public static int bleconfig_open_gps_tip = 2131952593;
        public static int bleconfig_scan_know_mesh_tip_android = 2131952595;
        public static int bleconfig_scan_unknow_mesh_tip = 2131952596;
        public static int bluemesh_device_disconnect_tip = 2131952603;
        public static int bluemesh_please_open_bluetooth = 2131952605;
        public static int bluetooth_firmware_downloadfailure = 2131952612;
        public static int device_bluetooth_scan = 2131953425;
        public static int device_during_search_tip = 2131953432;
        public static int device_select_for_add = 2131953474;
        public static int firmware_no_update_title = 2131953938;
        public static int ota_ble_update_warning_text = 2131956707;
        public static int thing_ble_bind = 2131958236;
        public static int thing_ble_bound = 2131958237;
        public static int thing_firmware_auto_upgrade_switch_desc_when_possible = 2131958653;
        public static int thing_ota_ble_back_tip = 2131959370;
        public static int thing_ota_ble_content = 2131959371;
        public static int thing_ota_ble_device_connect_timeout_tip = 2131959372;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_CustomDialog_Activity_NoAni = 2132017783;
    }
}
