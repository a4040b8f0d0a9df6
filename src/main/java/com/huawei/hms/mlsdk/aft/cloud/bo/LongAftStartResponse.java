package com.huawei.hms.mlsdk.aft.cloud.bo;

/**
 * The answer to the start of a long transcription. retCode "0" is success; a local failure carries its own code.
 */
public class LongAftStartResponse {
    private String retCode;
    private String retMsg;
    private LongAftStartResult result;

    public LongAftStartResponse(String retCode) {
        this.retCode = retCode;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public LongAftStartResult getResult() {
        return result;
    }
}
