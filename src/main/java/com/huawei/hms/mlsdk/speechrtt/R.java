package com.huawei.hms.mlsdk.speechrtt;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131820701;

        private string() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2132017155;

        private xml() {
        }
    }
}
