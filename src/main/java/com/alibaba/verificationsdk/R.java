package com.alibaba.verificationsdk;

public final class R {

    public static final class attr {
        public static final int ali_vsdk_loading_type = 2130968619;
    }

    public static final class drawable {
        public static final int ali_vsdk_back = 2131230839;
        public static final int ali_vsdk_background = 2131230840;
        public static final int ali_vsdk_ball = 2131230841;
        public static final int ali_vsdk_ball_pressed = 2131230842;
        public static final int ali_vsdk_button = 2131230843;
        public static final int ali_vsdk_button_icon_dengdai = 2131230844;
        public static final int ali_vsdk_frame = 2131230845;
        public static final int ali_vsdk_frame1 = 2131230846;
        public static final int ali_vsdk_ic_back = 2131230847;
        public static final int ali_vsdk_ic_back_selected = 2131230848;
        public static final int ali_vsdk_lock_default = 2131230849;
        public static final int ali_vsdk_lock_success = 2131230850;
        public static final int ali_vsdk_logo = 2131230851;
        public static final int ali_vsdk_rect_blue = 2131230852;
        public static final int ali_vsdk_rect_gray = 2131230853;
        public static final int ali_vsdk_shadu_icon_dengdai = 2131230854;
        public static final int ali_vsdk_shadu_icon_dengdai_center = 2131230855;
    }

    public static final class id {
        public static final int btn_call = 2131296338;
        public static final int btn_submit = 2131296348;
        public static final int cancel = 2131296355;
        public static final int check_login_loading = 2131296391;
        public static final int code = 2131296404;
        public static final int code_et = 2131296405;
        public static final int code_layout = 2131296406;
        public static final int content = 2131296414;
        public static final int left_top_image = 2131296639;
        public static final int left_top_layout = 2131296640;
        public static final int left_top_text = 2131296641;
        public static final int logo = 2131296682;
        public static final int message = 2131296693;
        public static final int number = 2131296720;
        public static final int number_et = 2131296721;
        public static final int number_layout = 2131296722;
        public static final int ok = 2131296723;
        public static final int root = 2131296807;
        public static final int submit = 2131296874;
        public static final int submit_loading = 2131296877;
        public static final int submit_tx = 2131296878;
        public static final int subtitle = 2131296882;
        public static final int tips = 2131296930;
        public static final int tips_sub = 2131296931;
        public static final int title = 2131296932;
        public static final int title_layout = 2131296935;
        public static final int title_text = 2131296939;
        public static final int verify_send_code = 2131297059;
    }

    public static final class layout {
        public static final int ali_vsdk_activity_verify = 2131427394;
        public static final int ali_vsdk_activity_verify_call = 2131427395;
        public static final int ali_vsdk_activity_verify_nocaptcha = 2131427396;
        public static final int ali_vsdk_activity_verify_sms = 2131427397;
        public static final int ali_vsdk_call_tips = 2131427398;
    }

    public static final class raw {
        public static final int keep = 2131558400;
    }

    public static final class string {
        public static final int ali_vsdk_network_error = 2131623968;
        public static final int ali_vsdk_refresh = 2131623969;
        public static final int ali_vsdk_tips = 2131623970;
        public static final int ali_vsdk_tips_finish = 2131623971;
        public static final int ali_vsdk_tips_sub = 2131623972;
        public static final int ali_vsdk_titlebar_back = 2131623973;
        public static final int ali_vsdk_titlebar_name = 2131623974;
        public static final int ali_vsdk_verify_call_calling = 2131623975;
        public static final int ali_vsdk_verify_call_dialog_cancel = 2131623976;
        public static final int ali_vsdk_verify_call_dialog_ok = 2131623977;
        public static final int ali_vsdk_verify_call_goto_tips = 2131623978;
        public static final int ali_vsdk_verify_call_recall = 2131623979;
        public static final int ali_vsdk_verify_call_title = 2131623980;
        public static final int ali_vsdk_verify_code = 2131623981;
        public static final int ali_vsdk_verify_error = 2131623982;
        public static final int ali_vsdk_verify_error_call = 2131623983;
        public static final int ali_vsdk_verify_in_progress = 2131623984;
        public static final int ali_vsdk_verify_no_code = 2131623985;
        public static final int ali_vsdk_verify_number = 2131623986;
        public static final int ali_vsdk_verify_sms_send_code = 2131623987;
        public static final int ali_vsdk_verify_sms_subtitle = 2131623988;
        public static final int ali_vsdk_verify_sms_timeout = 2131623989;
        public static final int ali_vsdk_verify_sms_title = 2131623990;
        public static final int ali_vsdk_verify_sms_use_call = 2131623991;
        public static final int ali_vsdk_verify_submit = 2131623992;
    }

    public static final class styleable {
        public static final int ALiLoaddingView_ali_vsdk_loading_type = 0;
        public static final int[] ALiLoaddingView = {2130968619};
    }
}
