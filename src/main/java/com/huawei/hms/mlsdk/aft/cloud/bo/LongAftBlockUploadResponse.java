package com.huawei.hms.mlsdk.aft.cloud.bo;

/**
 * The answer to an uploaded block's completion. retCode "0" is success.
 */
public class LongAftBlockUploadResponse {
    private String retCode;
    private String retMsg;

    public LongAftBlockUploadResponse(String retCode) {
        this.retCode = retCode;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }
}
