/*
 * Adds two words to the inherited language, set separately as first and second; either stays null
 * until its setter runs.
 */
package com.huawei.hms.mlsdk.textembedding.http.entity.req;

import com.huawei.hms.mlsdk.textembedding.http.entity.RequstBody;

/**
 * Request of wordCosineSimilarity: the two words.
 */
public class WordCosineSimilarityReq extends RequstBody {
    private String firstWord;
    private String secondWord;

    public void setFirstWord(String firstWord) {
        this.firstWord = firstWord;
    }

    public void setSecondWord(String secondWord) {
        this.secondWord = secondWord;
    }
}
