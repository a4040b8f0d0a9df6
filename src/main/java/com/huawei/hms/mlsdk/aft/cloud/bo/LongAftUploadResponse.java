package com.huawei.hms.mlsdk.aft.cloud.bo;

/**
 * The answer to the completion of the file: whether its blocks verify. retCode "0" is success; a local failure carries its own code.
 */
public class LongAftUploadResponse {
    private String retCode;
    private String retMsg;
    private LongAftUploadResult result;

    public LongAftUploadResponse(String retCode) {
        this.retCode = retCode;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public LongAftUploadResult getResult() {
        return result;
    }
}
