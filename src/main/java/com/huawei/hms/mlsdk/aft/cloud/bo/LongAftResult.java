package com.huawei.hms.mlsdk.aft.cloud.bo;

import com.huawei.hms.mlsdk.aft.cloud.MLRemoteAftResult;
import java.util.List;

/**
 * A long transcription's result so far: its text, sentences, progress in percent, and whether to ask again.
 */
public class LongAftResult {
    private String text;
    private List<MLRemoteAftResult.Segment> sentences;
    private Double process;
    private boolean retryFlag;

    public String getText() {
        return text;
    }

    public List<MLRemoteAftResult.Segment> getSentences() {
        return sentences;
    }

    public Double getProcess() {
        return process;
    }

    public boolean isRetryFlag() {
        return retryFlag;
    }
}
