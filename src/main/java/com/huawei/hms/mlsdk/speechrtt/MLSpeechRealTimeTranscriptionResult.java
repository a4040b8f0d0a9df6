package com.huawei.hms.mlsdk.speechrtt;

/**
 * One recognized word or sentence with its start and end offsets in the audio, in milliseconds.
 */
public class MLSpeechRealTimeTranscriptionResult {
    private final String startTime;
    private final String endTime;
    private final String text;

    public MLSpeechRealTimeTranscriptionResult(String startTime, String endTime, String text) {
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
