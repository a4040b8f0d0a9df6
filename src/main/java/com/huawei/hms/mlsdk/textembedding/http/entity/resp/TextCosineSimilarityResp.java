/*
 * Reply carrying a single Float value. data is boxed, so getData returns null until it is set, and
 * the setter's primitive float cannot clear it.
 */
package com.huawei.hms.mlsdk.textembedding.http.entity.resp;

import com.huawei.hms.mlsdk.textembedding.http.entity.Response;

public class TextCosineSimilarityResp extends Response {
    private Float data;

    public TextCosineSimilarityResp() {
    }

    public TextCosineSimilarityResp(String retMsg, String retCode) {
        super(retMsg, retCode);
    }

    public Float getData() {
        return this.data;
    }

    public void setData(float data) {
        this.data = data;
    }
}
