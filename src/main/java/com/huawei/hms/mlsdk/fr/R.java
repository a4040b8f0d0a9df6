package com.huawei.hms.mlsdk.fr;

public final class R {

    public static final class color {
        public static final int emui_color_gray_1 = 2131099737;
        public static final int emui_color_gray_10 = 2131099738;
        public static final int emui_color_gray_7 = 2131099739;

        private color() {
        }
    }

    public static final class id {
        public static final int enable_service_text = 2131296390;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131492892;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820701;
        public static final int hms_bindfaildlg_message = 2131820809;
        public static final int hms_bindfaildlg_title = 2131820810;
        public static final int hms_confirm = 2131820811;

        private string() {
        }
    }

    private R() {
    }
}
