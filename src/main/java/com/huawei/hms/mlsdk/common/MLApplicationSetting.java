package com.huawei.hms.mlsdk.common;

import android.content.Context;

/**
 * The app's identity for the ML Kit, from its resources: the strings ml_app_id and ml_api_key.
 */
public class MLApplicationSetting {
    private static final String ML_SDK_VERSION = "3.12.0.300";

    private final String appId;
    private final String apiKey;
    private final String packageName;

    private MLApplicationSetting(String appId, String apiKey, String packageName) {
        this.appId = appId;
        this.apiKey = apiKey;
        this.packageName = packageName;
    }

    public static MLApplicationSetting fromResource(Context context) {
        return new MLApplicationSetting(string(context, "ml_app_id"), string(context, "ml_api_key"),
                context.getPackageName());
    }

    private static String string(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    public String getAppId() {
        return appId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getMLSdkVersion() {
        return ML_SDK_VERSION;
    }
}
