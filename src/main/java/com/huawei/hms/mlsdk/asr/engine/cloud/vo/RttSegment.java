package com.huawei.hms.mlsdk.asr.engine.cloud.vo;

/**
 * One word or sentence that the recognizer returned, with its offsets in milliseconds.
 */
public class RttSegment {
    private final String startTime;
    private final String endTime;
    private final String text;

    public RttSegment(String startTime, String endTime, String text) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.text = text;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getText() {
        return text;
    }
}
