/*
 * Opens a long transcription by describing the whole file: its byte count, audio length, two
 * hashes and the AudioConfig. Only setters exist, and the config is stored by reference, so
 * changing that AudioConfig before sending changes this request too.
 */
package com.huawei.hms.mlsdk.aft.cloud.bo;

/**
 * The start of a long transcription: the file's size, length, hashes and config.
 */
public class LongAftStartRequest {
    private long contentLength;
    private long audioLength;
    private String contentHash;
    private String contentMD5;
    private AudioConfig config;

    public LongAftStartRequest() {
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setAudioLength(long audioLength) {
        this.audioLength = audioLength;
    }

    public void setContentHash(String contentHash) {
        this.contentHash = contentHash;
    }

    public void setContentMD5(String contentMD5) {
        this.contentMD5 = contentMD5;
    }

    public void setConfig(AudioConfig config) {
        this.config = config;
    }
}
