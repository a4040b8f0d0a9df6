package com.huawei.hms.mlsdk.aft.cloud.bo;

/**
 * A block that is to be sent again.
 */
public class LongAftBlockUploadResult {
    private String blockId;

    public String getBlockId() {
        return blockId;
    }
}
