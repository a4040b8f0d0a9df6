package com.huawei.hms.mlsdk.aft.cloud.bo;

import java.util.Map;

/**
 * How to upload a block: the method, the URL and the headers to send.
 */
public class MetaInfo {
    private String method;
    private String url;
    private Map<String, String> headers;

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
