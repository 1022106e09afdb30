package com.calverex.smart.scan;

public final class R {

    private R() {}
    
    public static final class bool {

        private bool() {}

        public static int is_activator_zigbee_sub_qr_support = 2131034142;
    }
    
    public static final class string {

        private string() {}

        public static int Confirm = 2131951631;

        public static int got_it = 2131954020;

        public static int thing_activator_ez_notice_confirm = 2131957757;
        public static int thing_activator_get_params_error = 2131957782;
        public static int thing_activator_is_not_support_type_device = 2131957794;

        public static int thing_app_cer_check_failed = 2131958134;

        public static int thing_cancel = 2131958272;

        public static int thing_dev_qrcode_not_support = 2131958409;

        public static int thing_scanning_fail = 2131959625;
        public static int thing_scanning_skip = 2131959627;

        public static int thing_zigbee_device_not_support = 2131960150;
    }
    
}
