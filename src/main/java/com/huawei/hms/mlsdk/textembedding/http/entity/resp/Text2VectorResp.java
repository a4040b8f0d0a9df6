/*
 * Reply whose data is an array of Float values. The getter and setter copy the array, so callers
 * cannot change the stored one, and null passes through unchanged.
 */
package com.huawei.hms.mlsdk.textembedding.http.entity.resp;

import com.huawei.hms.mlsdk.textembedding.http.entity.Response;

public class Text2VectorResp extends Response {

    private Float[] data;

    public Text2VectorResp() {
    }

    public Text2VectorResp(String retMsg, String retCode) {
        super(retMsg, retCode);
    }

    public Float[] getData() {
        if (this.data == null) {
            return null;
        }
        return this.data.clone();
    }

    public void setData(Float[] data) {
        if (data == null) {
            this.data = null;
        } else {
            this.data = data.clone();
        }
    }
}
