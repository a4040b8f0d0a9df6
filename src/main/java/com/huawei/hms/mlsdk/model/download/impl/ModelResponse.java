package com.huawei.hms.mlsdk.model.download.impl;

/**
 * The model service's answer to a model query: its JSON body.
 */
public class ModelResponse {
    private final String responseBody;

    public ModelResponse(String responseBody) {
        this.responseBody = responseBody;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
