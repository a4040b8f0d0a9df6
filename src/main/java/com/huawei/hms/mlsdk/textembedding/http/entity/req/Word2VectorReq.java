/*
 * Adds one word to the inherited language; until it is set, the word stays null.
 */
package com.huawei.hms.mlsdk.textembedding.http.entity.req;

import com.huawei.hms.mlsdk.textembedding.http.entity.RequstBody;

/**
 * Request of word2Vector: the word.
 */
public class Word2VectorReq extends RequstBody {
    private String word;

    public void setWord(String word) {
        this.word = word;
    }
}
