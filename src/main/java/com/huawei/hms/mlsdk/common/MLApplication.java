package com.huawei.hms.mlsdk.common;

import android.content.Context;
import android.os.Bundle;

/**
 * The ML Kit's application: the app context that the app's start hands over with initialize, and
 * the app's setting.
 */
public class MLApplication {
    private static final MLApplication INSTANCE = new MLApplication();

    private Context appContext;
    private MLApplicationSetting appSetting;

    private MLApplication() {
    }

    public static MLApplication initialize(Context context) {
        INSTANCE.appContext = context.getApplicationContext();
        INSTANCE.appSetting = MLApplicationSetting.fromResource(INSTANCE.appContext);
        return INSTANCE;
    }

    public static MLApplication getInstance() {
        if (INSTANCE.appContext == null) {
            throw new IllegalStateException("MLApplication is not initialized");
        }
        return INSTANCE;
    }

    public Context getAppContext() {
        return appContext;
    }

    public MLApplicationSetting getAppSetting() {
        return appSetting;
    }

    /** The app's API key, sent as the bearer token of cloud calls. */
    public String getAuthorizationToken() {
        return appSetting.getApiKey();
    }

    public String getAppName() {
        return appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
    }

    /** Tells the apps apart in the analyzer caches. */
    public String getUniqueKey() {
        return appContext.getPackageName();
    }

    /** A fresh bundle of the app's identity, for the remote modules. */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("appid", appSetting.getAppId());
        bundle.putString("packagename", appSetting.getPackageName());
        return bundle;
    }
}
