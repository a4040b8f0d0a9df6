package com.huawei.hms.mlsdk.textembedding;

public final class R {

    private R() {
    }

    public static final class string {


        public static final int app_name = 2131820701;


        private string() {
        }
    }

}
