/*
 * Reply holding a DictionaryVersionVo payload in data next to the inherited return code and
 * message; data stays null until it is set or filled from JSON.
 */
package com.huawei.hms.mlsdk.textembedding.http.entity.resp;

import com.huawei.hms.mlsdk.textembedding.http.entity.Response;

public class DictionaryVersionInformationResp extends Response {

    private DictionaryVersionVo data;

    public DictionaryVersionInformationResp() {
    }

    public DictionaryVersionInformationResp(String retMsg, String retCode) {
        super(retMsg, retCode);
    }

    public DictionaryVersionVo getData() {
        return data;
    }

    public void setData(DictionaryVersionVo data) {
        this.data = data;
    }
}
