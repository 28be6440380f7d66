package com.brirolin.core.trouble.shooting;

public final class R {
    private R() {}

    public static final class color {
        public static final int assistant_basic_checked_button_adaptive = 2131099677;

        private color() {}
    }

    public static final class drawable {
        public static final int assistant_background_core_qrcode_agree = 2131230832;
        public static final int assistant_background_core_qrcode_reject = 2131230833;
        public static final int assistant_baseline_adb_24 = 2131230834;
        public static final int assistant_baseline_adb_24_actived = 2131230835;
        public static final int assistant_baseline_add_circle_24 = 2131230836;
        public static final int assistant_baseline_close_24 = 2131230837;
        public static final int assistant_baseline_remove_circle_24 = 2131230838;
        public static final int assistant_baseline_search_24 = 2131230839;
        public static final int assistant_basic_checked_button_style_switch = 2131230840;
        public static final int assistant_basic_checked_button_style_switch_off = 2131230841;
        public static final int assistant_basic_checked_button_style_switch_on = 2131230842;
        public static final int assistant_core_baseline_qr_code_24 = 2131230843;
        public static final int assistant_http_search_background = 2131230844;
        public static final int assistent_scroll_to_end_activated = 2131230845;
        public static final int assistent_scroll_to_end_disabled = 2131230846;
        public static final int background_core_assistant_buffering_threshold = 2131230849;
        public static final int background_core_assistant_card = 2131230850;
        public static final int background_core_assistant_http_detail = 2131230851;
        public static final int background_core_assistant_http_entry = 2131230852;
        public static final int background_core_assistant_item = 2131230853;
        public static final int background_core_assistant_qrcode_permission = 2131230854;
        public static final int background_core_assistant_stop_capture = 2131230855;
        public static final int background_core_assistant_stop_capture_bg = 2131230856;
        public static final int background_core_search_btn_item = 2131230857;
        public static final int baseline_event_note_24 = 2131230858;
        public static final int baseline_event_note_24_activated = 2131230859;
        public static final int baseline_splitscreen_24 = 2131230862;

        private drawable() {}
    }

    public static final class id {
        public static final int agree = 2131296343;
        public static final int audio_noise_reduction_check_box = 2131296353;
        public static final int buffering_threshold_view = 2131296375;
        public static final int close = 2131296408;
        public static final int console_close = 2131296419;
        public static final int console_close_view = 2131296420;
        public static final int console_debug_mode = 2131296421;
        public static final int console_event = 2131296422;
        public static final int console_list_view = 2131296423;
        public static final int console_scroll_to_end = 2131296424;
        public static final int console_scroll_to_end_view = 2131296425;
        public static final int console_view = 2131296426;
        public static final int container = 2131296428;
        public static final int curl = 2131296433;
        public static final int curl_layout = 2131296434;
        public static final int debugging_qrcode = 2131296444;
        public static final int decrease_buffering_threshold = 2131296446;
        public static final int fixed_threshold_adjust_view = 2131296510;
        public static final int force_aec_check_box = 2131296515;
        public static final int force_software_decoding_check_box = 2131296516;
        public static final int http_logging = 2131296536;
        public static final int increase_buffering_threshold = 2131296591;
        public static final int logging_upload = 2131296702;
        public static final int media_capture = 2131296708;
        public static final int qr_code = 2131296800;
        public static final int qr_code_iv = 2131296801;
        public static final int qrcode_layout = 2131296804;
        public static final int reject = 2131296809;
        public static final int search = 2131296854;
        public static final int search_edit = 2131296859;
        public static final int search_layout = 2131296862;
        public static final int stop_capture_media = 2131296909;
        public static final int stop_capture_media_bg = 2131296910;
        public static final int stop_capture_media_tips = 2131296911;
        public static final int text_view = 2131296975;
        public static final int text_view_item = 2131296976;
        public static final int tips1 = 2131296988;
        public static final int title = 2131296989;
        public static final int title_text_view = 2131296996;
        public static final int video_buffering_adaptive_check_box = 2131297111;
        public static final int video_buffering_check_box = 2131297112;
        public static final int video_buffering_threshold = 2131297113;
        public static final int webview = 2131297154;
        public static final int window_position = 2131297161;
        public static final int window_position_view = 2131297162;

        private id() {}
    }

    public static final class layout {
        public static final int activity_debugging_http_detail = 2131492914;
        public static final int activity_debugging_http_list = 2131492915;
        public static final int activity_debugging_qr_code_permission = 2131492916;
        public static final int activity_debugging_qr_code_show = 2131492917;
        public static final int view_assistant_console_item = 2131493139;
        public static final int view_assistant_http_entry_item = 2131493140;
        public static final int view_debugging_assistant = 2131493141;

        private layout() {}
    }

    public static final class string {
        public static final int permission_qr_code_agree = 2131755328;
        public static final int permission_qr_code_refuse = 2131755329;
        public static final int permission_qr_code_title = 2131755330;

        private string() {}
    }
}
