package com.huawei.hms.mlsdk.livenessdetection;

public final class R {
    private R() {}
    
    public static final class attr {
        private attr() {}

        public static final int backcolor = 2130968628;
        public static final int showprocessfour = 2130969042;
        public static final int tcpv_animation_duration = 2130969101;
        public static final int tcpv_arc_background_color = 2130969102;
        public static final int tcpv_arc_end_color = 2130969103;
        public static final int tcpv_arc_start_color = 2130969104;
        public static final int tcpv_background_color = 2130969105;
        public static final int tcpv_blank_angle = 2130969106;
        public static final int tcpv_border_width = 2130969107;
        public static final int tcpv_hint_background_color = 2130969108;
        public static final int tcpv_hint_semicircle_rate = 2130969109;
        public static final int tcpv_hint_show = 2130969110;
        public static final int tcpv_hint_text = 2130969111;
        public static final int tcpv_hint_text_color = 2130969112;
        public static final int tcpv_hint_text_padding = 2130969113;
        public static final int tcpv_hint_text_size = 2130969114;
        public static final int tcpv_start_angle = 2130969115;
        public static final int tcpv_total_progress = 2130969116;
    }

    public static final class color {
        private color() {}

        public static final int customviewtextcolor = 2131099717;
        public static final int dialogcolor = 2131099731;
        public static final int dialogcolorblue = 2131099732;
        public static final int progresscolorblue = 2131099819;
        public static final int statecolor = 2131099839;
        public static final int textcolor = 2131099849;
        public static final int texttipcolor = 2131099850;
        public static final int whitebg = 2131099859;
    }

    public static final class drawable {
        private drawable() {}

        public static final int dialogbg = 2131230952;
        public static final int ic_back = 2131230961;
    }

    public static final class id {
        private id() {}

        public static final int IDpreview_view = 2131296259;
        public static final int bg = 2131296335;
        public static final int content = 2131296357;
        public static final int fl_id = 2131296415;
        public static final int img_back = 2131296445;
        public static final int layout_back = 2131296458;
        public static final int masking_bottom = 2131296476;
        public static final int masking_left = 2131296477;
        public static final int masking_right = 2131296478;
        public static final int masking_top = 2131296479;
        public static final int message = 2131296488;
        public static final int mlkit_camera_auto_focus = 2131296514;
        public static final int mlkit_camera_ha_quit = 2131296515;
        public static final int mlkit_camera_picture_ha_begin = 2131296516;
        public static final int mlkit_camera_picture_ha_end = 2131296517;
        public static final int mlkit_camera_preview_ha_begin = 2131296518;
        public static final int mlkit_camera_preview_ha_end = 2131296519;
        public static final int mlkit_liveness_auto_focus = 2131296528;
        public static final int mlkit_liveness_decode = 2131296529;
        public static final int mlkit_liveness_decode_face_ok = 2131296530;
        public static final int mlkit_liveness_decode_failed = 2131296531;
        public static final int mlkit_liveness_decode_low_power = 2131296532;
        public static final int mlkit_liveness_decode_succeeded = 2131296533;
        public static final int mlkit_liveness_end_detect_liveness = 2131296534;
        public static final int mlkit_liveness_quit = 2131296535;
        public static final int mlkit_liveness_rec_failed = 2131296536;
        public static final int mlkit_liveness_restart_preview = 2131296537;
        public static final int mlkit_liveness_start_detect_face = 2131296538;
        public static final int mlkit_liveness_start_detect_liveness = 2131296539;
        public static final int mlkit_liveness_upload_detect_info = 2131296540;
        public static final int preview_container = 2131296568;
        public static final int promptmessage = 2131296572;
        public static final int surfaceviewprogress = 2131296666;
        public static final int tool_bar = 2131296698;
        public static final int tv_title = 2131296709;
        public static final int twoButtonLayout = 2131296710;
    }

    public static final class layout {
        private layout() {}

        public static final int dialog_layout = 2131492915;
        public static final int mlkit_custom_detection_layout = 2131492940;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131820701;
        public static final int mlkit_liveness_detect_backIcon = 2131820845;
        public static final int mlkit_liveness_detect_dialogtips = 2131820846;
        public static final int mlkit_liveness_detect_dialogtipsnext = 2131820847;
        public static final int mlkit_liveness_detect_identifying = 2131820848;
        public static final int mlkit_liveness_detect_name = 2131820849;
        public static final int mlkit_liveness_detect_noface_is_detected = 2131820850;
        public static final int mlkit_liveness_detect_tips = 2131820851;
    }

    public static final class style {
        private style() {}

        public static final int Dialog = 2131886286;
        public static final int text_16_666666 = 2131886602;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] CircleProgressView = {
            2130968628, 2130969042, 2130969101, 2130969102, 2130969103,
            2130969104, 2130969105, 2130969106, 2130969107, 2130969108,
            2130969109, 2130969110, 2130969111, 2130969112, 2130969113,
            2130969114, 2130969115, 2130969116
        };
        public static final int CircleProgressView_backcolor = 0;
        public static final int CircleProgressView_showprocessfour = 1;
        public static final int CircleProgressView_tcpv_animation_duration = 2;
        public static final int CircleProgressView_tcpv_arc_background_color = 3;
        public static final int CircleProgressView_tcpv_arc_end_color = 4;
        public static final int CircleProgressView_tcpv_arc_start_color = 5;
        public static final int CircleProgressView_tcpv_background_color = 6;
        public static final int CircleProgressView_tcpv_blank_angle = 7;
        public static final int CircleProgressView_tcpv_border_width = 8;
        public static final int CircleProgressView_tcpv_hint_background_color = 9;
        public static final int CircleProgressView_tcpv_hint_semicircle_rate = 10;
        public static final int CircleProgressView_tcpv_hint_show = 11;
        public static final int CircleProgressView_tcpv_hint_text = 12;
        public static final int CircleProgressView_tcpv_hint_text_color = 13;
        public static final int CircleProgressView_tcpv_hint_text_padding = 14;
        public static final int CircleProgressView_tcpv_hint_text_size = 15;
        public static final int CircleProgressView_tcpv_start_angle = 16;
        public static final int CircleProgressView_tcpv_total_progress = 17;
    }
}
