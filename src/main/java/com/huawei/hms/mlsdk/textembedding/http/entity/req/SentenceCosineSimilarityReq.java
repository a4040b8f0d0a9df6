/*
 * Adds two sentences to the inherited language; each has its own setter and stays null until set,
 * so a full request needs both setters and setLanguage called.
 */
package com.huawei.hms.mlsdk.textembedding.http.entity.req;

import com.huawei.hms.mlsdk.textembedding.http.entity.RequstBody;

/**
 * Request of sentenceCosineSimilarity: the two sentences.
 */
public class SentenceCosineSimilarityReq extends RequstBody {
    private String firstSentence;
    private String secondSentence;

    public void setFirstSentence(String firstSentence) {
        this.firstSentence = firstSentence;
    }

    public void setSecondSentence(String secondSentence) {
        this.secondSentence = secondSentence;
    }
}
