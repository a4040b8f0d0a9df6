package com.huawei.hms.mlsdk.aft.cloud.bo;

/**
 * The answer to a short transcription. retCode "0" is success; a local failure carries its own code.
 */
public class ShortAftResponse {
    private String retCode;
    private String retMsg;
    private ShortAftResult result;

    public ShortAftResponse(String retCode) {
        this.retCode = retCode;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public ShortAftResult getResult() {
        return result;
    }
}
