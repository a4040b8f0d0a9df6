/*
 * Holds a short transcription's answer, the text with its word and sentence segments, in the same
 * Segment type the app's result uses, so the lists can pass to MLRemoteAftResult unchanged.
 */
package com.huawei.hms.mlsdk.aft.cloud.bo;

import com.huawei.hms.mlsdk.aft.cloud.MLRemoteAftResult;
import java.util.List;

/**
 * A short transcription's text, with its words and sentences.
 */
public class ShortAftResult {
    private String text;
    private List<MLRemoteAftResult.Segment> words;
    private List<MLRemoteAftResult.Segment> sentences;

    public String getText() {
        return text;
    }

    public List<MLRemoteAftResult.Segment> getWords() {
        return words;
    }

    public List<MLRemoteAftResult.Segment> getSentences() {
        return sentences;
    }
}
