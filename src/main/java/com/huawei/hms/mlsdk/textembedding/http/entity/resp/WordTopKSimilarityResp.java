package com.huawei.hms.mlsdk.textembedding.http.entity.resp;

import com.huawei.hms.mlsdk.textembedding.http.entity.Response;

import java.util.List;

/**
 * Server reply whose data holds the words most similar to the requested one, most similar first.
 */
public class WordTopKSimilarityResp extends Response {

    private List<String> data;

    public WordTopKSimilarityResp() {
    }

    public WordTopKSimilarityResp(String retMsg, String retCode) {
        super(retMsg, retCode);
    }

    public List<String> getData() {
        return data;
    }
}
