package com.valritix.vbrrretail;

import android.app.Application;

import com.huawei.hms.mlsdk.common.MLApplication;

/**
 * The app's start: hands the app context to the ML Kit.
 */
public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MLApplication.initialize(this);
    }
}
