package com.huawei.hms.mlsdk.aft.network.http.client;

import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLApplicationSetting;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers of the transcription service's calls: the app's id, its API key as the bearer token,
 * its package, and the JSON content type.
 */
public final class HeaderFactory {
    private final Map<String, String> headers;

    private HeaderFactory(Map<String, String> headers) {
        this.headers = headers;
    }

    /** A mutable map: each call adds its request id. */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public static class Builder {
        public HeaderFactory build() {
            MLApplicationSetting setting = MLApplication.getInstance().getAppSetting();
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            headers.put("appId", setting.getAppId());
            headers.put("Authorization", "Bearer " + MLApplication.getInstance().getAuthorizationToken());
            headers.put("X-Package-Name", setting.getPackageName());
            return new HeaderFactory(headers);
        }
    }
}
