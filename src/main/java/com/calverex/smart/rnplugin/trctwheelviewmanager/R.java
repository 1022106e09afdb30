package com.calverex.smart.rnplugin.trctwheelviewmanager;

public final class R {

    private R() {}
    
    public static final class array {

        private array() {}

        public static int PanelWheelArrayDefault = 2130903041;
    }

    public static final class attr {

        private attr() {}

        public static int wheel_atmospheric = 2130970719;
        public static int wheel_curtain = 2130970720;
        public static int wheel_curtain_color = 2130970721;
        public static int wheel_curved = 2130970722;
        public static int wheel_cyclic = 2130970723;
        public static int wheel_data = 2130970724;
        public static int wheel_font_path = 2130970725;
        public static int wheel_indicator = 2130970726;
        public static int wheel_indicator_color = 2130970727;
        public static int wheel_indicator_size = 2130970728;
        public static int wheel_item_align = 2130970729;
        public static int wheel_item_space = 2130970730;
        public static int wheel_item_text_color = 2130970731;
        public static int wheel_item_text_size = 2130970732;
        public static int wheel_maximum_width_text = 2130970733;
        public static int wheel_maximum_width_text_position = 2130970734;
        public static int wheel_same_width = 2130970735;
        public static int wheel_selected_item_position = 2130970736;
        public static int wheel_selected_item_text_color = 2130970737;
        public static int wheel_visible_item_count = 2130970738;
    }

    public static final class color {

        private color() {}

        public static int primary_button_bg_color = 2131100462;
    }

    public static final class dimen {

        private dimen() {}

        public static int panel_wheel_indicator_size = 2131165814;
        public static int panel_wheel_item_space = 2131165815;
        public static int panel_wheel_item_text_size = 2131165816;
    }

    public static final class id {

        private id() {}

        public static int center = 2131362350;
        public static int left = 2131363635;
        public static int right = 2131364451;
    }

    public static final class string {

        private string() {}

        public static int app_name = 2131952175;
    }

    public static final class styleable {

        private styleable() {}

        public static int PanelWheelPicker_wheel_atmospheric;
        public static int PanelWheelPicker_wheel_curtain = 1;
        public static int PanelWheelPicker_wheel_curtain_color = 2;
        public static int PanelWheelPicker_wheel_curved = 3;
        public static int PanelWheelPicker_wheel_cyclic = 4;
        public static int PanelWheelPicker_wheel_data = 5;
        public static int PanelWheelPicker_wheel_font_path = 6;
        public static int PanelWheelPicker_wheel_indicator = 7;
        public static int PanelWheelPicker_wheel_indicator_color = 8;
        public static int PanelWheelPicker_wheel_indicator_size = 9;
        public static int PanelWheelPicker_wheel_item_align = 10;
        public static int PanelWheelPicker_wheel_item_space = 11;
        public static int PanelWheelPicker_wheel_item_text_color = 12;
        public static int PanelWheelPicker_wheel_item_text_size = 13;
        public static int PanelWheelPicker_wheel_maximum_width_text = 14;
        public static int PanelWheelPicker_wheel_maximum_width_text_position = 15;
        public static int PanelWheelPicker_wheel_same_width = 16;
        public static int PanelWheelPicker_wheel_selected_item_position = 17;
        public static int PanelWheelPicker_wheel_selected_item_text_color = 18;
        public static int PanelWheelPicker_wheel_visible_item_count = 19;

        public static int[] PanelWheelPicker = {
            2130970719,
            2130970720,
            2130970721,
            2130970722,
            2130970723,
            2130970724,
            2130970725,
            2130970726,
            2130970727,
            2130970728,
            2130970729,
            2130970730,
            2130970731,
            2130970732,
            2130970733,
            2130970734,
            2130970735,
            2130970736,
            2130970737,
            2130970738
        };
    }
    
}
