package com.huawei.hms.mlsdk.aft.cloud.bo;

/**
 * The answer to a long transcription's result query. retCode "0" is success; a local failure carries its own code.
 */
public class LongAftResponse {
    private String retCode;
    private String retMsg;
    private LongAftResult result;

    public LongAftResponse(String retCode) {
        this.retCode = retCode;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public LongAftResult getResult() {
        return result;
    }
}
