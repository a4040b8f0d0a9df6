/*
 * Adds the sentence to the inherited language; both need setting before the body is serialized,
 * since an unset field stays null.
 */
package com.huawei.hms.mlsdk.textembedding.http.entity.req;

import com.huawei.hms.mlsdk.textembedding.http.entity.RequstBody;

/**
 * Request of sentence2Vector: the sentence.
 */
public class Sentence2VectorReq extends RequstBody {
    private String sentence;

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }
}
