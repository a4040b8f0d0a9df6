package com.huawei.hms.mlsdk.aft.cloud.bo;

import java.util.List;

/**
 * Whether the uploaded blocks rebuild the file, and which blocks to send again if not.
 */
public class LongAftUploadResult {
    private boolean verifyResult;
    private List<LongAftBlockUploadResult> blockResults;

    public boolean getVerifyResult() {
        return verifyResult;
    }

    public List<LongAftBlockUploadResult> getBlockResults() {
        return blockResults;
    }
}
