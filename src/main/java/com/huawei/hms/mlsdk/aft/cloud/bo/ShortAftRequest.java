package com.huawei.hms.mlsdk.aft.cloud.bo;

/**
 * A short transcription: the whole audio, Base64, with its config.
 */
public class ShortAftRequest {
    private String content;
    private AudioConfig config;

    public ShortAftRequest(String content, AudioConfig config) {
        this.content = content;
        this.config = config;
    }
}
