/*
 * Carries the audio coding and the transcript options of one request, with its field names used as
 * the JSON keys. Only setters exist, so it is filled field by field and sent as a whole; anything
 * not set keeps the Java default, such as a null encoding or a sample rate of 0.
 */
package com.huawei.hms.mlsdk.aft.cloud.bo;

/**
 * How the audio is coded and what the transcript holds. Field names are the JSON keys.
 */
public class AudioConfig {
    private String encoding;
    private int sampleRate;
    private String languageCode;
    private boolean enablePunctuation;
    private boolean enableWordTimeOffset;
    private boolean enableSentenceTimeOffset;

    public AudioConfig() {
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setEnablePunctuation(boolean enablePunctuation) {
        this.enablePunctuation = enablePunctuation;
    }

    public void setEnableWordTimeOffset(boolean enableWordTimeOffset) {
        this.enableWordTimeOffset = enableWordTimeOffset;
    }

    public void setEnableSentenceTimeOffset(boolean enableSentenceTimeOffset) {
        this.enableSentenceTimeOffset = enableSentenceTimeOffset;
    }
}
