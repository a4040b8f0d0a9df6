package com.huawei.hms.mlsdk.handkeypoint;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int emui_color_gray_1 = 0x7f060059;

        public static final int emui_color_gray_10 = 0x7f06005a;

        public static final int emui_color_gray_7 = 0x7f06005b;

        private color() {
        }
    }

    public static final class id {
        public static final int enable_service_text = 0x7f090086;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 0x7f0c001c;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f11009d;

        public static final int hms_bindfaildlg_message = 0x7f110109;

        public static final int hms_bindfaildlg_title = 0x7f11010a;

        public static final int hms_confirm = 0x7f11010b;

        private string() {
        }
    }

}
