package com.huawei.hms.mlsdk.aft.cloud.bo;

/**
 * The answer to a block's metadata: where to upload it. retCode "0" is success; a local failure carries its own code.
 */
public class LongAftBlockUploadMetaResponse {
    private String retCode;
    private String retMsg;
    private LongAftBlockUploadMeta result;

    public LongAftBlockUploadMetaResponse(String retCode) {
        this.retCode = retCode;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public LongAftBlockUploadMeta getResult() {
        return result;
    }
}
